/*
 * MoPub-backed Interstitial that creates the MoPub interstitial on the first load, forwards its
 * callbacks to the Interstitial base, and tracks whether the ad is on screen. After each dismissal
 * it loads the next ad automatically, so a single load call keeps ads coming for repeated shows
 * until destroy.
 */
package com.alrovia.fresh.ads.impl;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alrovia.fresh.ads.interfaces.Interstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MPInterstitial extends Interstitial {

    private MoPubInterstitial mInterstitial;
    /**
     * True between the shown and dismissed callbacks; also cleared on destroy.
     */
    private boolean mIsShown;
    private final MoPubInterstitial.InterstitialAdListener mListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override public void onInterstitialClicked(MoPubInterstitial interstitial) {
            MPInterstitial.this.onInterstitialClicked();
        }

        @Override public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            mIsShown = false;
            MPInterstitial.this.onInterstitialDismissed();
            // Reloading here prepares the next ad, so a later readiness check, such as the one in
            // MainActivity, can succeed.
            interstitial.load();
        }

        @Override public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            MPInterstitial.this.onInterstitialFailed();
        }

        @Override public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            MPInterstitial.this.onInterstitialLoaded();
        }

        @Override public void onInterstitialShown(MoPubInterstitial interstitial) {
            mIsShown = true;
            MPInterstitial.this.onInterstitialShown();
        }
    };

    public MPInterstitial(@NonNull Activity activity) {
        super(activity);
    }

    @NonNull protected MoPubInterstitial onCreateInterstitial(@NonNull Activity activity, @NonNull String adUnitId) {
        return new MoPubInterstitial(activity, adUnitId);
    }

    @Override protected void onDestroyInterstitial() {
        if (mInterstitial == null) {
            return;
        }
        mInterstitial.destroy();
        mInterstitial = null;
        mIsShown = false;
    }

    @Override protected void onLoadInterstitial(@NonNull Activity activity, @NonNull String adUnitId) {
        if (mInterstitial == null) {
            mInterstitial = onCreateInterstitial(activity, adUnitId);
        }
        // The listener is attached on every load, including reloads of an existing instance;
        // adUnitId is used only when creating, so later calls keep the first unit.
        mInterstitial.setInterstitialAdListener(mListener);
        mInterstitial.load();
    }

    @Override protected void onShowInterstitial(@NonNull Activity activity) {
        // Showing before the ad has loaded does nothing.
        if (isReady()) {
            mInterstitial.show();
        }
    }

    @Override public boolean isReady() {
        return mInterstitial != null && mInterstitial.isReady();
    }

    @Override public boolean isShown() {
        // Reports false once the instance has been destroyed.
        return mInterstitial != null && mIsShown;
    }

}
