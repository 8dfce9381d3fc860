// Stand-in for the MobileCore SDK's offerwall: draws nothing and reaches no network.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MobileCore {

    /**
     * The developer hash of the last init; refreshing without one finds no offers.
     */
    private static String sDeveloperHash;
    private static OnReadyListener sOfferwallReadyListener;

    public static void init(Activity activity, String developerHash, LOG_TYPE logType, AD_UNITS adUnit) {
        sDeveloperHash = developerHash;
    }

    public static void setOfferwallReadyListener(OnReadyListener listener) {
        sOfferwallReadyListener = listener;
    }

    /**
     * Reports the offerwall ready at once, on the calling thread, when init was given a non-empty
     * developer hash; otherwise reports nothing.
     */
    public static void refreshOffers() {
        if (!TextUtils.isEmpty(sDeveloperHash) && sOfferwallReadyListener != null) {
            sOfferwallReadyListener.onReady(AD_UNITS.OFFERWALL);
        }
    }

    /**
     * Reports the offerwall closed through a task posted to the main Looper, so the caller's own
     * code after this call runs first.
     */
    public static void showOfferWall(Activity activity, final CallbackResponse callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                callback.onConfirmation(CallbackResponse.TYPE.BACK);
            }
        });
    }

    public enum LOG_TYPE {
        PRODUCTION
    }

    public enum AD_UNITS {
        OFFERWALL
    }

}
