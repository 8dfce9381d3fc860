// Stand-in for the StartApp SDK's interstitial: draws nothing and reaches no network.
package com.startapp.android.publish;

import android.content.Context;
import android.text.TextUtils;

public class StartAppAd extends Ad {

    /**
     * The app ID of the last init; a load without one fails.
     */
    private static String sAppId;

    private boolean mLoaded;

    public StartAppAd(Context context) {
    }

    public static void init(Context context, String developerId, String appId) {
        sAppId = appId;
    }

    /**
     * Answers at once, on the calling thread: received when init was given a non-empty app ID,
     * failed otherwise.
     */
    public void loadAd(AdEventListener listener) {
        mLoaded = !TextUtils.isEmpty(sAppId);
        if (mLoaded) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this);
        }
    }

    /**
     * Once loaded, reports displayed and then hidden, both on the calling thread.
     */
    public boolean showAd(AdDisplayListener listener) {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        listener.adDisplayed(this);
        listener.adHidden(this);
        return true;
    }

    /**
     * Shows a loaded ad as an exit ad, with no listener to tell.
     */
    public void onBackPressed() {
        mLoaded = false;
    }

    public void close() {
        mLoaded = false;
    }

}
