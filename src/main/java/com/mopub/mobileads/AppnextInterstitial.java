/*
 * Adapts the Appnext SDK to MoPub's custom interstitial contract. loadInterstitial needs an
 * Activity context and an app ID in the server extras. It then builds an Appnext instance and
 * registers this same object for all five Appnext callbacks before setting the app ID; no separate
 * load call is made here. Each SDK callback is forwarded to the stored MoPub listener, so
 * loadInterstitial must run before showInterstitial or any callback.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.appnext.appnextsdk.OnAdLoadInterface;
import com.appnext.appnextsdk.PopupClickedInterface;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.appnext.appnextsdk.PopupOpenedInterface;

import java.util.Map;

public class AppnextInterstitial extends CustomEventInterstitial implements OnAdLoadInterface, NoAdsInterface, PopupOpenedInterface, PopupClickedInterface, PopupClosedInterface {

    public static final String APP_ID_KEY = "appID";

    /**
     * Stored before any check so the failure paths and later SDK callbacks all report to it.
     */
    private CustomEventInterstitialListener mInterstitialListener;
    private Appnext mAppnext;

    public AppnextInterstitial() {
    }

    @Override
    protected void loadInterstitial(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;
        if (context instanceof Activity) {
            if (extrasAreValid(serverExtras)) {
                final String appID = serverExtras.get(APP_ID_KEY);

                // All callbacks are registered before the app ID is set, the last step of a
                // successful load.
                mAppnext = new Appnext(context);
                mAppnext.setAdLoadInterface(this);
                mAppnext.setNoAdsInterface(this);
                mAppnext.setPopupOpenedInterface(this);
                mAppnext.setPopupClickedCallback(this);
                mAppnext.setPopupClosedCallback(this);
                mAppnext.setAppID(appID);
            } else {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
    }

    @Override
    protected void showInterstitial() {
        // mAppnext is assigned only on the valid-extras path, so this requires a successful
        // loadInterstitial first.
        mAppnext.showBubble();
    }

    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        // Only the key's presence is checked; an ID mapped to null or an empty string still
        // passes.
        return serverExtras.containsKey(APP_ID_KEY);
    }

    @Override
    public void popupClosed() {
        mInterstitialListener.onInterstitialDismissed();
    }

    @Override
    public void popupClicked() {
        mInterstitialListener.onInterstitialClicked();
    }

    @Override
    public void popupOpened() {
        mInterstitialListener.onInterstitialShown();
    }

    @Override
    public void noAds() {
        // Having no ads to show is reported as a no-fill rather than a configuration error.
        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void adLoaded() {
        mInterstitialListener.onInterstitialLoaded();
    }

}
