/*
 * Adapts StartApp full-screen ads to MoPub's custom interstitial contract. loadInterstitial checks
 * for an Activity context and the app and developer IDs, initialises the SDK once for this class,
 * reads the exitAd flag and starts an asynchronous load with this object as event listener;
 * onReceiveAd or onFailedToReceiveAd then report the outcome. showInterstitial either goes through
 * the SDK's back-press handling when exitAd is set or shows the ad with this object as display
 * listener, whose callbacks report shown and dismissed. onInvalidate closes the ad if one was
 * created.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.util.Map;

public class StartAppInterstitial extends CustomEventInterstitial implements AdDisplayListener, AdEventListener {

    private static boolean sInitialized = false;
    public static final String APP_ID_KEY = "appID";
    public static final String DEVELOPER_ID_KEY = "developerID";
    public static final String EXIT_AD_KEY = "exitAd";

    private CustomEventInterstitialListener mInterstitialListener;
    private StartAppAd mStartAppAd;
    /**
     * Read during loading and used only in showInterstitial; "TRUE" counts as true, while a
     * missing key counts as false.
     */
    private boolean mExitAd;

    public StartAppInterstitial() {
    }

    @Override
    protected void loadInterstitial(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;
        if (context instanceof Activity) {
            if (extrasAreValid(serverExtras)) {
                final String appID = serverExtras.get(APP_ID_KEY);
                final String developerID = serverExtras.get(DEVELOPER_ID_KEY);
                mExitAd = Boolean.parseBoolean(serverExtras.get(EXIT_AD_KEY));

                // Shared by all instances of this class, so the IDs from the first valid load are
                // the ones passed to init.
                if (!sInitialized) {
                    StartAppAd.init(context, developerID, appID);
                    sInitialized = true;
                }

                mStartAppAd = new StartAppAd(context);
                mStartAppAd.loadAd(this);
            } else {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        // mStartAppAd stays null if loading was rejected, so close is called only on an ad that
        // was created.
        if (mStartAppAd != null) {
            mStartAppAd.close();
        }
    }

    @Override
    protected void showInterstitial() {
        if (mExitAd) {
            // In exit-ad mode the ad goes through the SDK's back-press handling instead of showAd,
            // and no display listener is passed on this path.
            mStartAppAd.onBackPressed();
        } else {
            mStartAppAd.showAd(this);
        }
    }

    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        return serverExtras.containsKey(APP_ID_KEY) && serverExtras.containsKey(DEVELOPER_ID_KEY);
    }

    @Override
    public void onFailedToReceiveAd(final Ad ad) {
        // Every load failure is reported as a no-fill, whatever the SDK's reason.
        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void onReceiveAd(final Ad ad) {
        mInterstitialListener.onInterstitialLoaded();
    }

    @Override
    public void adDisplayed(final Ad ad) {
        mInterstitialListener.onInterstitialShown();
    }

    @Override
    public void adHidden(final Ad ad) {
        mInterstitialListener.onInterstitialDismissed();
    }

}
