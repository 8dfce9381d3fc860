package com.telratro.lrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * RecyclerView with a centered progress indicator; one of the two is shown at a time. It starts
 * with the progress shown.
 */
public class LRecyclerView extends FrameLayout {
    private final RecyclerView mRecyclerView;
    private final ProgressBar mProgressBar;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setVisibility(GONE);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @NonNull
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    /**
     * Shows the list and hides the progress, fading when animate is true.
     */
    public void showRecycler(boolean animate) {
        show(mRecyclerView, mProgressBar, animate);
    }

    /**
     * Shows the progress and hides the list, fading when animate is true.
     */
    public void showProgress(boolean animate) {
        show(mProgressBar, mRecyclerView, animate);
    }

    private static void show(View in, View out, boolean animate) {
        in.animate().cancel();
        out.animate().cancel();

        if (!animate) {
            in.setAlpha(1f);
            in.setVisibility(VISIBLE);
            out.setVisibility(GONE);
            return;
        }

        // A view already shown keeps its alpha, so repeated calls do not flicker.
        if (in.getVisibility() != VISIBLE) {
            in.setAlpha(0f);
            in.setVisibility(VISIBLE);
        }
        in.animate().alpha(1f);
        out.animate().alpha(0f).withEndAction(() -> out.setVisibility(GONE));
    }
}
