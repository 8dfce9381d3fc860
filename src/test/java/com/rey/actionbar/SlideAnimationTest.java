/*
 * Checks SlideAnimation with a linear interpolator over 300 ms from start time 0, so the progress
 * at time t is t / 300. Sliding in works on the view's height through the top margin and ends
 * visible. Sliding out works on its width through the left margin and ends gone with the margin
 * reset. The view is measured at 100 by 40, so the sizes the animation reads are known.
 */
package com.rey.actionbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SlideAnimationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A 100 x 40 view, measured, in parent with the given params. */
    private View child(ViewGroup parent, ViewGroup.LayoutParams params) {
        // Measured with EXACTLY specs, so the measured size is 100 x 40 regardless of the parent.
        View view = new View(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        parent.addView(view, params);
        return view;
    }

    /** Starts a linear 300 ms slide at time 0. */
    private static SlideAnimation slide(View view, byte type, byte margin) {
        SlideAnimation animation = new SlideAnimation(view, 300, type, margin);
        animation.setInterpolator(new LinearInterpolator());
        // A fixed start time makes getTransformation(t) give progress t / 300.
        animation.setStartTime(0);
        return animation;
    }

    @Test
    public void slidingInStartsHiddenByItsHeightAndEndsVisibleAtMarginZero() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 40);
        View bar = child(new LinearLayout(context), params);

        SlideAnimation animation = slide(bar, SlideAnimation.SLIDE_IN, SlideAnimation.MARGIN_TOP);
        // The constructor already sets the margin to minus the 40-pixel height and hides the view,
        // before any frame runs.
        assertEquals(-40, params.topMargin);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        animation.getTransformation(150, new Transformation());
        // Halfway, 150 / 300 of the way from -40 to 0, gives -20.
        assertEquals(-20, params.topMargin);
        animation.getTransformation(300, new Transformation());
        assertEquals(0, params.topMargin);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void slidingOutMovesTheViewOffByItsWidthThenHidesIt() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 40);
        View menu = child(new RelativeLayout(context), params);

        SlideAnimation animation = slide(menu, SlideAnimation.SLIDE_OUT, SlideAnimation.MARGIN_LEFT);
        assertEquals(View.VISIBLE, menu.getVisibility());
        animation.getTransformation(225, new Transformation());
        // 225 / 300 = 0.75 of the 100-pixel width gives -75.
        assertEquals(-75, params.leftMargin);
        animation.getTransformation(300, new Transformation());
        assertEquals(View.GONE, menu.getVisibility());
        // At the end the view is gone and its margin is back to 0.
        assertEquals(0, params.leftMargin);
    }
}
