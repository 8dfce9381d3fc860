/*
 * Robolectric tests for MainActivity's scheduled and sent pages, checking what their lists show.
 * Each test first puts records into the store through SmsDatabase, or through a Realm transaction
 * for sent entries, and then starts the activity. It finds the page fragment among the child
 * fragments of the fragment in R.id.content and reads text views in the rows. After each change to
 * the store, the main looper is idled so that queued UI work has run before anything is asserted.
 */
package com.alrovia.fresh.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrovia.fresh.R;
import com.alrovia.fresh.activities.MainActivity;
import com.alrovia.fresh.activities.bases.BaseMainActivity;
import com.alrovia.fresh.managers.SentDatabase;
import com.alrovia.fresh.managers.SmsDatabase;
import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.models.SentSMS;
import com.telratro.lrecyclerview.LRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * One hour in milliseconds, 60 × 60 × 1000 = 3,600,000, used to place send dates relative to
     * now.
     */
    private static final long HOUR = 3600_000L;

    /**
     * Runs before each test and grants contacts and SMS permissions on the shadow application, so
     * MainActivity starts with both already held.
     */
    @Before public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
    }

    @Test public void scheduledListShowsRowsWithAddHintAndFollowsStore() {
        // The date is one day ahead, so the message is in the future when the page loads.
        SMS sms = sms("Happy birthday", System.currentTimeMillis() + 24 * HOUR);
        sms.realmGet$recipients().add(new Recipient(1, "Ann", "+100"));
        // This recipient has an empty name, and the row later shows it by number: "Ann, +200"
        // rather than a blank entry.
        sms.realmGet$recipients().add(new Recipient(2, "", "+200"));
        SmsDatabase.add(sms);
        // A null intent starts MainActivity with no action, and the scheduled page is expected
        // among its child fragments.
        View page = page(start(null), ScheduledFragment.class);

        RecyclerView list = shownList(page);
        View row = list.getChildAt(0);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(sms.realmGet$sendDate()), text(row, R.id.textDate));
        assertEquals("Happy birthday", text(row, R.id.textMessage));
        assertEquals("Ann, +200", text(row, R.id.textRecipients));
        String[] hints = page.getResources().getStringArray(R.array.add_hints);
        // Which of the add_hints is shown is not fixed, so the test only checks that the text is
        // one of them once the list has rows.
        assertTrue(Arrays.asList(hints).contains(text(page, R.id.textAdd)));

        // A second SMS is added after the page is already showing, and idling lets the list take
        // the store change without a restart.
        SmsDatabase.add(sms("Call mum", System.currentTimeMillis() + 2 * HOUR));
        idle();
        List<String> shown = messages(list);
        assertEquals(2, shown.size());
        assertTrue(shown.contains("Call mum"));
    }

    @Test public void emptyScheduledListShowsNoSmsHintUntilSmsIsAdded() {
        View page = page(start(null), ScheduledFragment.class);

        // With nothing stored, the list has no rows and the add text is the fixed hint_no_sms
        // string rather than one of add_hints.
        assertEquals(0, shownList(page).getChildCount());
        assertEquals(page.getResources().getString(R.string.hint_no_sms), text(page, R.id.textAdd));

        SmsDatabase.add(sms("Call mum", System.currentTimeMillis() + 2 * HOUR));
        idle();
        String[] hints = page.getResources().getStringArray(R.array.add_hints);
        assertTrue(Arrays.asList(hints).contains(text(page, R.id.textAdd)));
    }

    @Test public void sentListIsNewestFirstAndDeleteRemovesEntry() {
        long now = System.currentTimeMillis();
        addSent("older", now - 2 * HOUR);
        addSent("newer", now - HOUR);
        // ACTION_SHOW_SENT on the launch intent makes the sent page, not the scheduled one, the
        // page this test looks for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(BaseMainActivity.ACTION_SHOW_SENT);
        RecyclerView list = shownList(page(start(intent), SentFragment.class));
        // Newest first: "newer" (now − 1 h) comes before "older" (now − 2 h).
        assertEquals(Arrays.asList("newer", "older"), messages(list));

        // Row 0 is "newer", so deleting it must leave only "older" both in SentDatabase and in the
        // visible list.
        list.getChildAt(0).findViewById(R.id.buttonDelete).performClick();
        idle();
        assertEquals(1, SentDatabase.get().size());
        assertEquals("older", SentDatabase.get().get(0).realmGet$message());
        assertEquals(Arrays.asList("older"), messages(list));
    }

    private static SMS sms(String message, long sendDate) {
        SMS sms = new SMS();
        sms.realmSet$message(message);
        sms.realmSet$sendDate(new Date(sendDate));
        return sms;
    }

    private static void addSent(String message, long sendDate) {
        SentSMS sent = new SentSMS(sms(message, sendDate));
        // The send date is set again on the SentSMS after construction, so the stored time is the
        // given one and the list order can be set by the test.
        sent.realmSet$sendDate(new Date(sendDate));
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(sent));
    }

    private static MainActivity start(Intent intent) {
        // setup() drives the activity through its start-up lifecycle, and the extra idle then runs
        // anything the fragments posted while starting.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Searches only the child fragments of the fragment in R.id.content, returns the view of the
     * first one of the requested type, and fails the test with the type name if none is there.
     */
    private static View page(MainActivity activity, Class<? extends Fragment> type) {
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The first results have replaced the progress by the list. */
    private static RecyclerView shownList(View page) {
        // Checks each direct child of the LRecyclerView: any ProgressBar must be GONE, and the
        // inner RecyclerView must be VISIBLE.
        LRecyclerView view = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ProgressBar) {
                assertEquals(View.GONE, view.getChildAt(i).getVisibility());
            }
        }
        assertEquals(View.VISIBLE, view.getRecyclerView().getVisibility());
        return view.getRecyclerView();
    }

    /**
     * Reads textMessage from each laid-out child in on-screen order, so the result reflects what
     * is displayed, not what the adapter holds.
     */
    private static List<String> messages(RecyclerView list) {
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            messages.add(text(list.getChildAt(i), R.id.textMessage));
        }
        return messages;
    }

    /**
     * If the id is missing, findViewById gives null and getText throws a NullPointerException,
     * which fails the test.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task queued on the main looper, including those posted by earlier tasks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
