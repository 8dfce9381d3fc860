/*
 * Drives CircularProgressBar under Robolectric through layout attributes, setters, touch events,
 * saved state and drawing, and checks the progress, marker, colour and listener reports it gives
 * back. Every test builds its bar with fromLayout, so all share one known geometry in which the
 * thumb, at the starting progress 0.25, sits at (184, 100). The shared listener appends
 * "before>after " to heard, so a test reads the whole sequence of reported changes from that one
 * string.
 */
package com.rey.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CircularProgressBarTest {

    /**
     * JUnit creates a new test instance for each test method, so heard starts empty in every test.
     */
    private String heard = "";
    // A field, because the view keeps its listener only weakly
    private final CircularProgressBar.OnProgressChangedListener listener =
            (before, after) -> heard += before + ">" + after + " ";

    /**
     * From layout attributes (a thumb drawable but no pressed one), laid out 200 x 200: centre
     * (100, 100), radius 84 with the 32 px thumb.
     */
    private static CircularProgressBar fromLayout(boolean touchEnabled) {
        // The radius in the comment above is half the 200 px side less half the 32 px thumb: 100 -
        // 16 = 84. With centre (100, 100), progress 0.25 then lands at (184, 100) and 0.5 at (100,
        // 184).
        CircularProgressBar bar = new CircularProgressBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.progress, "0.25")
                        .addAttribute(R.attr.marker_progress, "0.5")
                        .addAttribute(R.attr.progress_color, "#ff0000")
                        .addAttribute(R.attr.thumbDrawable, "@drawable/logo")
                        .addAttribute(R.attr.progress_touch_enabled, String.valueOf(touchEnabled))
                        .build());
        // An exact 200 px spec fixes the size regardless of any parent, and layout must follow
        // measure before touch coordinates mean anything.
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        bar.measure(spec, spec);
        bar.layout(0, 0, 200, 200);
        return bar;
    }

    /**
     * Returns the dispatch result, which is true only when the view consumed the event; the
     * disabled case depends on getting false here.
     */
    private static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void attributesApplyAndSetProgressWrapsAndTellsTheListenerOfChanges() {
        CircularProgressBar bar = fromLayout(false);
        assertEquals(0.5f, bar.getMarkerProgress(), 0f);
        assertEquals(Color.RED, bar.getProgressColor());
        bar.setOnProgressChangedListener(listener);

        // 1.75 is expected to wrap to 0.75, reported as 0.25>0.75; the following set to 0.75 then
        // leaves the value unchanged and must add nothing to heard.
        bar.setProgress(1.75f);
        bar.setProgress(0.75f);

        assertEquals(0.75f, bar.getProgress(), 0f);
        assertEquals("0.25>0.75 ", heard);
    }

    @Test
    public void draggingTheThumbMovesTheProgressOnlyWhenTouchIsEnabled() {
        // At progress 0.25 the thumb sits at the circle's right (184, 100); drag it to the bottom.
        CircularProgressBar disabled = fromLayout(false);
        // With touch disabled, the bar must decline the down event, and the later move must leave
        // progress at 0.25.
        assertFalse(touch(disabled, MotionEvent.ACTION_DOWN, 184, 100));
        touch(disabled, MotionEvent.ACTION_MOVE, 100, 184);
        assertEquals(0.25f, disabled.getProgress(), 0f);

        CircularProgressBar enabled = fromLayout(true);
        // The down event on the thumb must be consumed for the view to receive the move and up
        // events that follow.
        assertTrue(touch(enabled, MotionEvent.ACTION_DOWN, 184, 100));
        touch(enabled, MotionEvent.ACTION_MOVE, 100, 184);
        touch(enabled, MotionEvent.ACTION_UP, 100, 184);
        // The point (100, 184) is half a turn from the top, so progress 0.5; the small tolerance
        // allows for rounding in the angle math.
        assertEquals(0.5f, enabled.getProgress(), 1e-4f);
    }

    @Test
    public void progressAndMarkerSurviveSaveAndRestoreThroughAParcel() {
        CircularProgressBar bar = fromLayout(false);
        // Hierarchy state is saved and restored only for views with an id, and it is matched by
        // that id, so both bars need the same one.
        bar.setId(1);
        bar.setProgress(0.4f);
        bar.setMarkerProgress(0.7f);
        SparseArray<Parcelable> saved = new SparseArray<>();
        bar.saveHierarchyState(saved);
        // Writing to a real Parcel and rewinding to position 0 makes the state go through
        // marshalling rather than staying in memory.
        Parcel parcel = Parcel.obtain();
        parcel.writeSparseArray((SparseArray) saved);
        parcel.setDataPosition(0);

        CircularProgressBar other = fromLayout(false);
        other.setId(1);
        // The class loader is needed to unmarshal the view's own saved-state Parcelable.
        other.restoreHierarchyState(parcel.readSparseArray(getClass().getClassLoader()));
        assertEquals(0.4f, other.getProgress(), 0f);
        assertEquals(0.7f, other.getMarkerProgress(), 0f);
    }

    @Test
    public void progressOfOneStaysAFullCircle() {
        CircularProgressBar bar = fromLayout(false);
        bar.setOnProgressChangedListener(listener);
        // Unlike 1.75, exactly 1 must stay 1 and not wrap to 0, and the listener must report it as
        // 0.25>1.0.
        bar.setProgress(1f);
        assertEquals(1f, bar.getProgress(), 0f);
        assertEquals("0.25>1.0 ", heard);
    }

    @Test
    public void aPressedThumbWithoutAPressedDrawableIsDrawn() {
        CircularProgressBar bar = fromLayout(true);
        assertTrue(touch(bar, MotionEvent.ACTION_DOWN, 184, 100));
        // The test passes as long as drawing with the thumb pressed, and no pressed drawable given
        // in fromLayout, completes without an exception.
        bar.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }
}
