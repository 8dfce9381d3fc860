// Stand-in for the AppBrain SDK's MoPub interstitial adapter: draws nothing and reaches no
// network.
package com.appbrain.mediation;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class MoPubInterstitial extends CustomEventInterstitial {

    private CustomEventInterstitialListener mListener;

    /**
     * Reports loaded at once, on the calling thread.
     */
    @Override protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mListener = customEventInterstitialListener;
        mListener.onInterstitialLoaded();
    }

    /**
     * Reports shown and then dismissed, both on the calling thread.
     */
    @Override protected void showInterstitial() {
        if (mListener != null) {
            mListener.onInterstitialShown();
            mListener.onInterstitialDismissed();
        }
    }

    /**
     * Ends the callbacks.
     */
    @Override protected void onInvalidate() {
        mListener = null;
    }

}
