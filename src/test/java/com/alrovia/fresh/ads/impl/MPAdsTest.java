/*
 * Checks the MoPub ad code inside a running MainActivity: the interstitial's load, show and reload
 * cycle, that taps and deletes on list rows reach the right item while the lists sit behind
 * MoPubRecyclerAdapter, and MPBanner's load. Both permissions are granted before each test so the
 * activity starts without the permissions dialog. Listener callbacks are appended in order to
 * mEvents, so assertions compare whole callback sequences.
 */
package com.alrovia.fresh.ads.impl;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrovia.fresh.R;
import com.alrovia.fresh.activities.MainActivity;
import com.alrovia.fresh.ads.interfaces.Banner;
import com.alrovia.fresh.ads.interfaces.Interstitial;
import com.alrovia.fresh.events.Bus;
import com.alrovia.fresh.events.Event;
import com.alrovia.fresh.fragments.EditSmsFragment;
import com.alrovia.fresh.fragments.ScheduledFragment;
import com.alrovia.fresh.fragments.SentFragment;
import com.alrovia.fresh.fragments.bases.BaseRecyclerFragment;
import com.alrovia.fresh.managers.SentDatabase;
import com.alrovia.fresh.managers.SmsDatabase;
import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.models.SentSMS;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interstitial of MainActivity, the lists behind the native-ad adapter, MPBanner. */
@RunWith(RobolectricTestRunner.class)
public class MPAdsTest {

    /**
     * Callback names in arrival order, shared by the interstitial and banner tests; JUnit makes a
     * new instance per test, so it starts empty.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before public void grant() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
    }

    @Test public void interstitialLoadsAtStartShowsAfterSchedulingAndReloads() throws Exception {
        MainActivity activity = start();
        // The field is read by reflection under its exact name, so renaming it in MainActivity
        // breaks this test.
        Field field = MainActivity.class.getDeclaredField("mInterstitial");
        field.setAccessible(true);
        Interstitial interstitial = (Interstitial) field.get(activity);
        // The interstitial must already be loaded by startup, before any scheduling.
        assertTrue(interstitial.isReady());
        interstitial.setListener(new Interstitial.Listener() {
            @Override public void onInterstitialClicked(Interstitial i) { mEvents.add("clicked"); }
            @Override public void onInterstitialDismissed(Interstitial i) { mEvents.add("dismissed"); }
            @Override public void onInterstitialFailed(Interstitial i) { mEvents.add("failed"); }
            @Override public void onInterstitialLoaded(Interstitial i) { mEvents.add("loaded"); }
            @Override public void onInterstitialShown(Interstitial i) { mEvents.add("shown"); }
        });

        // Posting SMS_SCHEDULED on the bus is what triggers showing the interstitial.
        Bus.post(Event.SMS_SCHEDULED);
        idle();

        // Expected order: shown, then dismissed, then a fresh load that leaves it ready again.
        assertEquals(Arrays.asList("shown", "dismissed", "loaded"), mEvents);
        assertTrue(interstitial.isReady());
    }

    @Test public void listRowsInTheNativeAdapterReachTheirItems() {
        SMS first = sms("first");
        SMS second = sms("second");
        // Rows are stored before the activity starts so that the first list load includes them.
        SmsDatabase.add(first);
        SmsDatabase.add(second);
        SentDatabase.add(sms("kept"));
        SentDatabase.add(sms("deleted"));
        MainActivity activity = start();

        RecyclerView scheduled = page(activity, ScheduledFragment.class).getRecyclerView();
        assertTrue(scheduled.getAdapter() instanceof MoPubRecyclerAdapter);
        // Finding the row by its text rather than by index avoids counting any ad slots the native
        // adapter inserts between items.
        row(scheduled, second.realmGet$message()).performClick();
        idle();
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(form instanceof EditSmsFragment);
        // The form carries the chosen SMS as a Parcelable argument under the key sms; matching ids
        // show that the click was mapped through the adapter to the right item.
        SMS edited = form.getArguments().getParcelable("sms");
        assertEquals(second.realmGet$id(), edited.realmGet$id());

        activity.onBackPressed();
        idle();
        RecyclerView sent = page(activity, SentFragment.class).getRecyclerView();
        assertTrue(sent.getAdapter() instanceof MoPubRecyclerAdapter);
        // Deletes the row showing deleted, again located by its text; the remaining store must
        // then hold only kept.
        row(sent, "deleted").findViewById(R.id.buttonDelete).performClick();
        idle();
        List<SentSMS> left = SentDatabase.get();
        assertEquals(1, left.size());
        assertEquals("kept", left.get(0).realmGet$message());
    }

    @Test public void bannerReportsLoadedAndHoldsTheBannerView() {
        MPBanner banner = new MPBanner(start());
        banner.setListener(new Banner.Listener() {
            @Override public void onBannerClicked(Banner b) { mEvents.add("clicked"); }
            @Override public void onBannerFailed(Banner b) { mEvents.add("failed"); }
            @Override public void onBannerLoaded(Banner b) { mEvents.add("loaded"); }
        });

        // load reports within the call here, so mEvents is checked right after it with no looper
        // idle.
        banner.load("banner");

        assertEquals(Arrays.asList("loaded"), mEvents);
        assertTrue(banner.isReady());
        // The banner holds exactly one child, the MoPubView it loaded.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof MoPubView);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SMS sms(String message) {
        SMS sms = new SMS();
        sms.realmSet$message(message);
        // The send time is an hour ahead of now, so the message is still pending when the lists
        // load.
        sms.realmSet$sendDate(new Date(System.currentTimeMillis() + 3600_000L));
        return sms;
    }

    private static <T extends BaseRecyclerFragment> T page(MainActivity activity, Class<T> type) {
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The pager pages are child fragments of the main fragment; the first one of the requested
        // type is returned.
        for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row view that shows the message, found through the wrapping adapter's positions. */
    private static View row(RecyclerView list, String message) {
        // Positions run over the wrapping adapter's count, so ad slots are included in the scan.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (message.contentEquals(((TextView) row.findViewById(R.id.textMessage)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + message);
    }
}
