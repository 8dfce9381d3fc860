/*
 * Checks that the wrapper's ListView and GridView make room for an always-visible fast scroller by
 * padding the side where the vertical scrollbar sits by the scrollbar's width. They must give that
 * padding back when setPaddingFromScroller(false) is called and leave the other sides as set. The
 * last test builds both views from one attribute set to check that the XML path turns the
 * behaviour on too.
 */
package com.telratro.wrapper.widget;

import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FastScrollPaddingTest {

    @Test
    public void listViewPadsTheRightSideForAnAlwaysVisibleScrollerAndDropsItWhenOff() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // Distinct top and bottom values let the test check that those sides survive both the
        // padding and its removal.
        list.setPadding(0, 4, 0, 6);

        list.setFastScrollAlwaysVisible(true);
        int width = list.getVerticalScrollbarWidth();
        // A positive width rules out a match by accident, since a zero width would equal the zero
        // right padding set above.
        assertTrue(width > 0);
        assertEquals(width, list.getPaddingRight());
        assertEquals(0, list.getPaddingLeft());
        assertEquals(4, list.getPaddingTop());

        list.setPaddingFromScroller(false);
        assertEquals(0, list.getPaddingRight());
        assertEquals(6, list.getPaddingBottom());
    }

    @Test
    public void gridViewPadsTheLeftSideWhenTheScrollbarIsOnTheLeft() {
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        // With the scrollbar on the left, the padding must move to the left side and the right
        // must stay 0.
        grid.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);

        grid.setFastScrollAlwaysVisible(true);
        assertTrue(grid.getPaddingLeft() > 0);
        assertEquals(grid.getVerticalScrollbarWidth(), grid.getPaddingLeft());
        assertEquals(0, grid.getPaddingRight());

        grid.setPaddingFromScroller(false);
        assertEquals(0, grid.getPaddingLeft());
    }

    @Test
    public void viewsBuiltFromXmlKeepTheScrollerPaddingTheAttributeTurnedOn() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.fastScrollAlwaysVisible, "true")
                .addAttribute(android.R.attr.paddingLeft, "9px")
                .addAttribute(android.R.attr.paddingRight, "3px")
                .build();
        // Both views get the same attributes: fast scroller always visible, 9 px left and 3 px
        // right padding.
        AbsListView[] views = {
                new ListView(RuntimeEnvironment.getApplication(), attrs),
                new GridView(RuntimeEnvironment.getApplication(), attrs)};
        assertTrue(((ListView) views[0]).isPaddingFromScroller());
        assertTrue(((GridView) views[1]).isPaddingFromScroller());
        for (AbsListView view : views) {
            assertEquals(9, view.getPaddingLeft());
            // The 9 px left padding is kept, while the 3 px right padding is expected to be
            // replaced by the scrollbar width, not added to it.
            assertEquals(view.getVerticalScrollbarWidth(), view.getPaddingRight());
        }
    }
}
