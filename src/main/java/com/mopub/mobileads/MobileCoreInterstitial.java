/*
 * Adapts the MobileCore offerwall to MoPub's custom interstitial contract. loadInterstitial
 * rejects pre-Gingerbread devices and non-Activity contexts, initialises the SDK once per process
 * with the developer hash, registers this object as the offerwall ready listener and refreshes
 * offers; onReady then reports the load. showInterstitial opens the offerwall on the Activity
 * saved during loading and reports it shown at once, and the confirmation callback reports
 * dismissal. onInvalidate clears the ready listener.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnReadyListener;

import java.util.Map;

public class MobileCoreInterstitial extends CustomEventInterstitial implements CallbackResponse, OnReadyListener {

    private static final String DEVELOPER_HASH_KEY = "developerHash";

    /**
     * Static, so it is shared by every instance: only the first successful load calls init, and a
     * different developer hash seen later is not applied.
     */
    private static boolean sInited = false;

    private CustomEventInterstitialListener mInterstitialListener;
    private Activity mActivity;

    public MobileCoreInterstitial() {
    }

    @Override
    protected void loadInterstitial(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;

        // API doesn't support Froyo and earlier
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // Old platform versions get INTERNAL_ERROR, not a configuration error, since no server
            // setting can fix them.
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        } else if (context instanceof Activity) {
            if (extrasAreValid(serverExtras)) {
                final String developerHash = serverExtras.get(DEVELOPER_HASH_KEY);
                mActivity = (Activity) context;
                if (!sInited) {
                    MobileCore.init(mActivity, developerHash, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.OFFERWALL);
                    sInited = true;
                }
                MobileCore.setOfferwallReadyListener(this);
                MobileCore.refreshOffers();
            } else {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        // Detaches this instance so the SDK no longer calls onReady on it after invalidation.
        MobileCore.setOfferwallReadyListener(null);
    }

    @Override
    protected void showInterstitial() {
        MobileCore.showOfferWall(mActivity, this);
        // Shown is reported right after the call, not from an SDK callback.
        mInterstitialListener.onInterstitialShown();
    }

    private boolean extrasAreValid(final Map<String, String> extras) {
        return extras.containsKey(DEVELOPER_HASH_KEY);
    }

    @Override
    public void onConfirmation(final com.ironsource.mobilcore.CallbackResponse.TYPE type) {
        // Every confirmation type is treated as the offerwall being dismissed.
        mInterstitialListener.onInterstitialDismissed();
    }

    @Override
    public void onReady(final MobileCore.AD_UNITS adUnit) {
        // Ready notices for other ad units are ignored, so only the offerwall completes the load.
        if (adUnit.equals(MobileCore.AD_UNITS.OFFERWALL)) {
            mInterstitialListener.onInterstitialLoaded();
        }
    }

}
