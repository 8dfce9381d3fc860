// Stand-in for the MoPub SDK's interstitial: draws nothing and reaches no network.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

    private InterstitialAdListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Reports loaded at once, on the calling thread.
     */
    public void load() {
        mReady = true;
        if (mListener != null) {
            mListener.onInterstitialLoaded(this);
        }
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Once loaded, reports shown and then dismissed, both on the calling thread.
     */
    public boolean show() {
        if (!mReady) {
            return false;
        }
        mReady = false;
        if (mListener != null) {
            mListener.onInterstitialShown(this);
        }
        if (mListener != null) {
            mListener.onInterstitialDismissed(this);
        }
        return true;
    }

    /**
     * Ends the callbacks.
     */
    public void destroy() {
        mListener = null;
        mReady = false;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

}
