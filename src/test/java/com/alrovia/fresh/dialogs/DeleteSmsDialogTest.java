/*
 * Before each test, stores two scheduled SMS one and two days out, starts MainActivity, and taps
 * the delete button on the row showing Doomed to open the confirmation dialog. Yes must remove
 * that SMS from the store and the list and move the next alarm to the kept SMS's time; No must
 * keep both and leave the alarm at Doomed's time. The row's RecyclerView is captured during setup
 * so each test can read its item count after the dialog closes.
 */
package com.alrovia.fresh.dialogs;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrovia.fresh.R;
import com.alrovia.fresh.activities.MainActivity;
import com.alrovia.fresh.managers.SmsDatabase;
import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The delete button of a Scheduled row and its Yes/No dialog. */
@RunWith(RobolectricTestRunner.class)
public class DeleteSmsDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SMS doomed;
    private SMS kept;
    private RecyclerView list;

    @Before public void openDialogForFirstSms() {
        // Doomed sends sooner, so its time is the next scheduled alarm until it is deleted.
        doomed = store("Doomed", 1);
        kept = store("Kept", 2);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // The text view is found by a depth-first search of the whole window.
        View row = find(activity.getWindow().getDecorView(), "Doomed");
        // Climbs from the message text to the first ancestor containing the delete button, which
        // is the row itself, whose parent is the list.
        while (row.findViewById(R.id.buttonDelete) == null) {
            row = (View) row.getParent();
        }
        list = (RecyclerView) row.getParent();
        row.findViewById(R.id.buttonDelete).performClick();
        idle();
    }

    @Test public void yesDeletesTheSmsAndMovesTheAlarm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals(1, SmsDatabase.get().size());
        assertEquals(kept.realmGet$id(), SmsDatabase.get().get(0).realmGet$id());
        assertEquals(1, list.getAdapter().getItemCount());
        // peekNextScheduledAlarm gives the earliest pending alarm, which must now be the kept
        // SMS's nextSendDate.
        assertEquals(kept.realmGet$nextSendDate().getTime(), nextAlarm());
    }

    @Test public void noKeepsTheSms() {
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle();

        assertEquals(2, SmsDatabase.get().size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(doomed.realmGet$nextSendDate().getTime(), nextAlarm());
    }

    private static SMS store(String message, int days) {
        SMS sms = new SMS();
        sms.realmSet$message(message);
        sms.realmGet$recipients().add(new Recipient(1, "Ann", "5551"));
        // days * 86400000L milliseconds puts the send date that many whole days ahead, computed as
        // a long product.
        sms.realmSet$sendDate(new Date(System.currentTimeMillis() + days * 86400000L));
        // addAndSchedule stores the SMS and registers an alarm, which the shadow AlarmManager
        // records.
        SmsDatabase.addAndSchedule(RuntimeEnvironment.getApplication(), sms);
        return sms;
    }

    private static MaterialDialog dialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private long nextAlarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().triggerAtTime;
    }

    /**
     * Returns the first match in child order, or null when no TextView has exactly this text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
