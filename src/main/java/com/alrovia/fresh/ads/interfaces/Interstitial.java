/*
 * An abstract full-screen ad tied to the Activity passed to the constructor. load and show become
 * onLoadInterstitial and onShowInterstitial with that activity, and both are skipped once the ad
 * is destroyed. Subclasses report loaded, shown, clicked, dismissed and failed events through
 * protected methods, each forwarded to the one listener if one is set. destroy runs
 * onDestroyInterstitial first and then sets the destroyed flag.
 */
package com.alrovia.fresh.ads.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public abstract class Interstitial {
    /**
     * Kept for the object's lifetime; it resolves string units and is handed to every load and
     * show hook.
     */
    private Activity mActivity;
    private boolean mDestroyed;
    private Interstitial.Listener mListener;

    public Interstitial(@NonNull Activity activity) {
        this.mActivity = activity;
    }

    protected void onInterstitialClicked() {
        if (this.mListener != null) {
            this.mListener.onInterstitialClicked(this);
        }

    }

    protected void onInterstitialDismissed() {
        if (this.mListener != null) {
            this.mListener.onInterstitialDismissed(this);
        }

    }

    protected void onInterstitialFailed() {
        if (this.mListener != null) {
            this.mListener.onInterstitialFailed(this);
        }

    }

    protected void onInterstitialLoaded() {
        if (this.mListener != null) {
            this.mListener.onInterstitialLoaded(this);
        }

    }

    protected void onInterstitialShown() {
        if (this.mListener != null) {
            this.mListener.onInterstitialShown(this);
        }

    }

    protected abstract void onDestroyInterstitial();

    protected abstract void onLoadInterstitial(@NonNull Activity activity, @NonNull String unit);

    protected abstract void onShowInterstitial(@NonNull Activity activity);

    public void destroy() {
        this.onDestroyInterstitial();
        this.mDestroyed = true;
    }

    public boolean isDestroyed() {
        return this.mDestroyed;
    }

    public abstract boolean isReady();

    public abstract boolean isShown();

    public void load(@StringRes int unit) {
        this.load(this.mActivity.getString(unit));
    }

    /**
     * Only the destroyed flag is checked, so each repeated call reaches the subclass.
     */
    public void load(@NonNull String unit) {
        if (!this.isDestroyed()) {
            this.onLoadInterstitial(this.mActivity, unit);
        }

    }

    public void pause() {
    }

    public void resume() {
    }

    public void setListener(Interstitial.Listener listener) {
        this.mListener = listener;
    }

    /**
     * Does not consult isReady; whether showing an unloaded ad does anything is left to
     * onShowInterstitial.
     */
    public void show() {
        if (!this.isDestroyed()) {
            this.onShowInterstitial(this.mActivity);
        }

    }

    /**
     * The listener is replaced before showing, so the shown, clicked and dismissed events go to
     * the new listener. The replacement happens even if the ad is destroyed and show then does
     * nothing.
     */
    public void show(Interstitial.Listener listener) {
        this.setListener(listener);
        this.show();
    }

    public interface Listener {
        void onInterstitialClicked(@NonNull Interstitial interstitial);

        void onInterstitialDismissed(@NonNull Interstitial interstitial);

        void onInterstitialFailed(@NonNull Interstitial interstitial);

        void onInterstitialLoaded(@NonNull Interstitial interstitial);

        void onInterstitialShown(@NonNull Interstitial interstitial);
    }
}
