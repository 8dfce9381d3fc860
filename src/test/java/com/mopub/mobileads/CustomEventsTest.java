/*
 * Drives the MoPub custom event adapters as MoPub would. Each one loads with a context, a listener
 * and server extras, and interstitials then show. A Recorder listener collects callbacks as
 * strings in order, so one list comparison checks both which callbacks came and their sequence.
 * The cases cover a successful load and show, bad configuration and no fill. The SDK init calls in
 * a test run before any adapter that needs them.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custom events as MoPub drives them: load, then show; bad configuration; no fill. */
@RunWith(RobolectricTestRunner.class)
public class CustomEventsTest {

    /**
     * A Robolectric Activity built through setup, shared as the context for the adapters in each
     * test.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test public void interstitialsLoadAndShowFromAnActivity() {
        StartAppAd.init(mActivity, "d", "app");
        MobileCore.init(mActivity, "hash", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.OFFERWALL);
        assertLoadsAndShows(new StartAppInterstitial(), extras("appID", "app", "developerID", "d"));
        assertLoadsAndShows(new MobileCoreInterstitial(), extras("developerHash", "hash"));
        assertLoadsAndShows(new AppnextInterstitial(), extras("appID", "app"));
        // AppBrain loads with an empty extras map.
        assertLoadsAndShows(new AppBrainInterstitial(), extras());
    }

    @Test public void startAppBannerLoadsItsViewFromAnActivity() {
        StartAppAd.init(mActivity, "d", "app");
        Recorder recorder = new Recorder();

        new StartAppBanner().loadBanner(mActivity, recorder, null, extras("appID", "app", "developerID", "d"));

        assertEquals(Collections.singletonList("loaded"), recorder.events);
        // The banner view handed to the listener is a ViewGroup whose first child is the StartApp
        // Banner.
        assertTrue(((ViewGroup) recorder.banner).getChildAt(0)
                instanceof com.startapp.android.publish.banner.Banner);
    }

    /**
     * Four adapters are each tried twice, once with the application context and once with a
     * required extra missing, so eight failures are expected.
     */
    @Test public void missingExtrasOrNonActivityContextIsAConfigurationError() {
        Context application = mActivity.getApplicationContext();
        Map<String, String> startApp = extras("appID", "app", "developerID", "d");
        Map<String, String> appIdOnly = extras("appID", "app");
        Recorder recorder = new Recorder();

        new StartAppInterstitial().loadInterstitial(application, recorder, null, startApp);
        new StartAppInterstitial().loadInterstitial(mActivity, recorder, null, appIdOnly);
        new StartAppBanner().loadBanner(application, recorder, null, startApp);
        new StartAppBanner().loadBanner(mActivity, recorder, null, appIdOnly);
        new MobileCoreInterstitial().loadInterstitial(application, recorder, null, extras("developerHash", "hash"));
        new MobileCoreInterstitial().loadInterstitial(mActivity, recorder, null, extras());
        new AppnextInterstitial().loadInterstitial(application, recorder, null, appIdOnly);
        new AppnextInterstitial().loadInterstitial(mActivity, recorder, null, extras());

        assertEquals(Collections.nCopies(8, "failed ADAPTER_CONFIGURATION_ERROR"), recorder.events);
    }

    @Test public void noFillIsReportedAsNetworkNoFill() {
        // Empty ids make the load come back with no ad rather than a configuration error.
        StartAppAd.init(mActivity, "", "");
        Recorder recorder = new Recorder();

        new StartAppInterstitial().loadInterstitial(mActivity, recorder, null, extras("appID", "", "developerID", ""));
        new AppnextInterstitial().loadInterstitial(mActivity, recorder, null, extras("appID", ""));

        assertEquals(Collections.nCopies(2, "failed NETWORK_NO_FILL"), recorder.events);
    }

    private void assertLoadsAndShows(CustomEventInterstitial event, Map<String, String> serverExtras) {
        Recorder recorder = new Recorder();
        // The local extras passed are an empty map.
        event.loadInterstitial(mActivity, recorder, new HashMap<>(), serverExtras);
        event.showInterstitial();
        // Runs callbacks posted to the main looper, such as the dismiss, before the events are
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(event.getClass().getSimpleName(),
                Arrays.asList("loaded", "shown", "dismissed"), recorder.events);
    }

    /**
     * Reads the arguments as key, value pairs. An odd count makes the last keysAndValues[i + 1]
     * throw.
     */
    private static Map<String, String> extras(String... keysAndValues) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    /** What an adapter reports to MoPub, in order. */
    private static class Recorder implements CustomEventInterstitial.CustomEventInterstitialListener,
            CustomEventBanner.CustomEventBannerListener {
        final List<String> events = new ArrayList<>();
        /**
         * Holds the last banner view passed to onBannerLoaded.
         */
        View banner;

        @Override public void onInterstitialLoaded() { events.add("loaded"); }
        @Override public void onInterstitialFailed(MoPubErrorCode errorCode) { events.add("failed " + errorCode); }
        @Override public void onInterstitialShown() { events.add("shown"); }
        @Override public void onInterstitialClicked() { events.add("clicked"); }
        @Override public void onInterstitialDismissed() { events.add("dismissed"); }
        @Override public void onBannerLoaded(View bannerView) { banner = bannerView; events.add("loaded"); }
        @Override public void onBannerFailed(MoPubErrorCode errorCode) { events.add("failed " + errorCode); }
    }
}
