/*
 * Pairs an existing RecyclerView adapter with a subclass-built adapter of type T that places
 * native ads among its items, and tracks a three-value lifecycle. load acts only in IDLE: it calls
 * onLoadAds and then moves to LOADED, so further loads are ignored until clear returns the state
 * to IDLE. destroy moves to DESTROYED.
 */
package com.alrovia.fresh.ads.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;

public abstract class NativeAdapter<T extends RecyclerView.Adapter> {
    private Activity mActivity;
    private RecyclerView.Adapter mOriginal;
    private State mState;

    public NativeAdapter(@NonNull Activity activity, @NonNull RecyclerView.Adapter original) {
        this.mState = State.IDLE;
        this.mActivity = activity;
        this.mOriginal = original;
    }

    protected abstract void onClearAds();

    protected abstract void onDestroyAdapter();

    protected abstract void onLoadAds(@NonNull Activity activity, @NonNull String unit);

    /**
     * Sets IDLE whatever the current state, so a later load calls onLoadAds again.
     */
    public void clear() {
        this.onClearAds();
        this.mState = State.IDLE;
    }

    public void destroy() {
        this.onDestroyAdapter();
        this.mState = State.DESTROYED;
    }

    @NonNull
    public abstract T getAdapter();

    @NonNull
    public RecyclerView.Adapter getOriginalAdapter() {
        return this.mOriginal;
    }

    @NonNull
    public State getState() {
        return this.mState;
    }

    public abstract boolean isAd(int position);

    public boolean isDestroyed() {
        return this.mState == State.DESTROYED;
    }

    public void load(@StringRes int unit) {
        this.load(this.mActivity.getString(unit));
    }

    /**
     * LOADED is set as soon as onLoadAds returns, not when ads actually arrive.
     */
    public void load(@NonNull String unit) {
        if (this.mState == State.IDLE) {
            this.onLoadAds(this.mActivity, unit);
            this.mState = State.LOADED;
        }

    }

    public enum State {
        DESTROYED,
        IDLE,
        LOADED
    }
}
