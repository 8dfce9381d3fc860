/*
 * Tests the lifecycle guards of the ad types on a bare Activity: a native adapter loads once until
 * cleared and never after destroy, and a destroyed interstitial or banner ignores load and show.
 * The counter mCalls tallies load calls in the first test and listener callbacks in the second.
 */
package com.alrovia.fresh.ads.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alrovia.fresh.adapters.MoPubFastItemAdapter;
import com.alrovia.fresh.ads.impl.MPBanner;
import com.alrovia.fresh.ads.impl.MPInterstitial;
import com.alrovia.fresh.ads.impl.MPNativeRecycler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lifecycle rules of the ad base classes, through the app's MoPub implementations. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * A bare platform Activity, created and resumed by setup, serves as the context for every ad
     * object here.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private int mCalls;

    @Test public void nativeAdapterLoadsOnceUntilClearAndNotAfterDestroy() {
        // The anonymous subclass counts each time the base class actually reaches onLoadAds, then
        // lets the real load proceed.
        NativeAdapter<?> adapter = new MPNativeRecycler(mActivity, new MoPubFastItemAdapter<>()) {
            @Override protected void onLoadAds(@NonNull Activity activity, @NonNull String unit) {
                mCalls++;
                super.onLoadAds(activity, unit);
            }
        };

        adapter.load("native");
        // A second load of the same unit before clear does not reach onLoadAds again.
        adapter.load("native");
        assertEquals(1, mCalls);
        // clear resets the loaded state, so the next load reaches onLoadAds.
        adapter.clear();
        adapter.load("native");
        assertEquals(2, mCalls);

        adapter.destroy();
        adapter.load("native");
        assertEquals(2, mCalls);
        assertTrue(adapter.isDestroyed());
    }

    @Test public void destroyedInterstitialNeitherLoadsNorShows() {
        Interstitial interstitial = new MPInterstitial(mActivity);
        interstitial.load("interstitial");
        interstitial.destroy();
        // The listener is attached after destroy, so any counted callback could only come from the
        // calls below.
        interstitial.setListener(new Interstitial.Listener() {
            @Override public void onInterstitialClicked(@NonNull Interstitial i) { mCalls++; }
            @Override public void onInterstitialDismissed(@NonNull Interstitial i) { mCalls++; }
            @Override public void onInterstitialFailed(@NonNull Interstitial i) { mCalls++; }
            @Override public void onInterstitialLoaded(@NonNull Interstitial i) { mCalls++; }
            @Override public void onInterstitialShown(@NonNull Interstitial i) { mCalls++; }
        });

        interstitial.load("interstitial");
        interstitial.show();

        assertEquals(0, mCalls);
        assertFalse(interstitial.isReady());
        assertFalse(interstitial.isShown());
    }

    @Test public void destroyedBannerDoesNotLoad() {
        Banner banner = new MPBanner(mActivity);
        banner.destroy();

        banner.load("banner");

        assertEquals(0, banner.getChildCount());
        assertFalse(banner.isReady());
    }
}
