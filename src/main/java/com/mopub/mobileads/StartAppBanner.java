/*
 * Builds a StartApp banner for MoPub's custom banner contract. loadBanner needs an Activity
 * context plus app and developer IDs, initialises the StartApp SDK once for this class, creates
 * either a standard-only or a default banner view based on the onlyStandard extra, wraps it in a
 * FrameLayout sized 320 by 50 dp and passes the wrapper to the listener as loaded right away.
 * onInvalidate detaches the wrapper from whatever parent it was added to.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.common.util.Dips;
import com.mopub.common.util.Views;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;

import java.util.Map;

public class StartAppBanner extends CustomEventBanner {

    /**
     * This flag belongs to this class only; StartAppInterstitial keeps its own, so each class may
     * call StartAppAd.init once per process.
     */
    private static boolean sInitialized = false;
    public static final String APP_ID_KEY = "appID";
    public static final String DEVELOPER_ID_KEY = "developerID";
    public static final String ONLY_STANDARD_KEY = "onlyStandard";

    private CustomEventBannerListener mBannerListener;
    private ViewGroup mBannerView;

    public StartAppBanner() {
    }

    @Override
    protected void loadBanner(final Context context, final CustomEventBannerListener customEventBannerListener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        mBannerListener = customEventBannerListener;
        if (context instanceof Activity) {
            if (extrasAreValid(serverExtras)) {
                final String appID = serverExtras.get(APP_ID_KEY);
                final String developerID = serverExtras.get(DEVELOPER_ID_KEY);
                // parseBoolean is true only for "true" in any case; a missing key gives null and
                // so false, which picks the default Banner.
                final boolean onlyStandard = Boolean.parseBoolean(serverExtras.get(ONLY_STANDARD_KEY));

                if (!sInitialized) {
                    StartAppAd.init(context, developerID, appID);
                    sInitialized = true;
                }

                View banner;
                if (onlyStandard) {
                    banner = new BannerStandard(context);
                } else {
                    banner = new Banner(context);
                }

                mBannerView = new FrameLayout(context);
                mBannerView.setLayoutParams(getLayoutParams(context));
                mBannerView.addView(banner);
                // Reported loaded synchronously, without waiting for the SDK to fill the banner.
                mBannerListener.onBannerLoaded(mBannerView);
            } else {
                mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } else {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        // Null when loading failed or never ran, so there is nothing to remove.
        if (mBannerView != null) {
            Views.removeFromParent(mBannerView);
        }
    }

    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        return serverExtras.containsKey(APP_ID_KEY) && serverExtras.containsKey(DEVELOPER_ID_KEY);
    }

    private FrameLayout.LayoutParams getLayoutParams(final Context context) {
        // 320 by 50 density-independent units become pixels for this display; on a density-2.0
        // screen that is 640 by 100 pixels.
        int width = Dips.asIntPixels(320.0f, context);
        int height = Dips.asIntPixels(50.0f, context);
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL);
    }

}
