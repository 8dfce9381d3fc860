/*
 * A ListView that can replace the padding on its vertical scrollbar side with the scrollbar width,
 * so rows do not sit under an always-visible fast scroller. setPaddingFromScroller stores the flag
 * and recomputes the padding at once. setFastScrollAlwaysVisible turns the flag on when showing
 * the scroller. Both return without doing anything below Honeycomb.
 */
package com.telratro.wrapper.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class ListView extends android.widget.ListView {

    private boolean mPaddingFromScroller;

    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void recomputePaddingFromScroller() {
        int currentPaddingLeft = getPaddingLeft();
        int currentPaddingTop = getPaddingTop();
        int currentPaddingRight = getPaddingRight();
        int currentPaddingBottom = getPaddingBottom();

        // With the flag off, the left and right padding are both set to zero and only the top and
        // bottom padding are kept.
        if (!mPaddingFromScroller) {
            setPadding(0, currentPaddingTop, 0, currentPaddingBottom);
            return;
        }

        int scrollerWidth = getVerticalScrollbarWidth();

        // Only the scrollbar side changes: with a left-side scrollbar 12 wide and padding 4,0,4,0,
        // the result is 12,0,4,0.
        if (getVerticalScrollbarPosition() != View.SCROLLBAR_POSITION_LEFT) {
            setPadding(currentPaddingLeft, currentPaddingTop, scrollerWidth, currentPaddingBottom);
        } else {
            setPadding(scrollerWidth, currentPaddingTop, currentPaddingRight, currentPaddingBottom);
        }
    }

    public boolean isPaddingFromScroller() {
        return mPaddingFromScroller;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void setFastScrollAlwaysVisible(boolean alwaysShow) {
        // Below Honeycomb even the superclass call is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        super.setFastScrollAlwaysVisible(alwaysShow);

        // Hiding the fast scroller leaves the padding flag and the current padding unchanged.
        if (alwaysShow) {
            setPaddingFromScroller(true);
        }
    }

    public void setPaddingFromScroller(boolean paddingFromScroller) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        this.mPaddingFromScroller = paddingFromScroller;

        recomputePaddingFromScroller();
    }

}
