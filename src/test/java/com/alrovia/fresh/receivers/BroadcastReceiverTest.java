/*
 * Drives BroadcastReceiver through Robolectric the way the system would, by sending the alarm's
 * PendingIntent, the notification action intents and a BOOT_COMPLETED broadcast. The receiver's
 * effects are then read back. Sent texts come from ShadowSmsManager, notifications from the shadow
 * NotificationManager keyed by the SMS id's hashCode, and records from SentDatabase and
 * SmsDatabase. The next alarm comes from the shadow AlarmManager. The store helper writes next
 * dates directly, and scheduleNextTask must run before fireAlarm, because fireAlarm sends
 * whichever alarm is scheduled next.
 */
package com.alrovia.fresh.receivers;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;

import com.alrovia.fresh.R;
import com.alrovia.fresh.activities.MainActivity;
import com.alrovia.fresh.activities.bases.BaseMainActivity;
import com.alrovia.fresh.managers.SentDatabase;
import com.alrovia.fresh.managers.SmsDatabase;
import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Proxy;

import static com.alrovia.fresh.models.SMS.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The receiver as the system drives it: the alarm's PendingIntent, the notification actions and
 * BOOT_COMPLETED. Each SMS is stored as it stands when its next task is due (the task a second
 * ago), and the alarm scheduleNextTask sets for it is fired.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverTest {
    /**
     * 200 characters, longer than one SMS, so it goes out as a multipart message.
     */
    private static final String LONG = new String(new char[200]).replace('\0', 'x');

    private final Application app = RuntimeEnvironment.getApplication();
    private final Recipient ann = new Recipient(1, "Ann", "5551");
    private final Recipient bob = new Recipient(2, "Bob", "5552");
    /**
     * Set once per test instance, one second in the past, so a task stored at due is already due
     * when its alarm fires.
     */
    private final DateTime due = new DateTime().minusSeconds(1);
    private ShadowSmsManager smsManager;

    /**
     * Runs before each test so that every send reaches the stubbed SMS service and the shadow's
     * last-sent records start empty.
     */
    @Before public void telephony() throws Exception {
        // A phone has the SMS service that SmsManager.divideMessage asks for; the host here has none.
        Class<? extends IInterface> iSms =
                Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface.class);
        // Each call on the stub returns a fresh Binder for asBinder, 0 for int methods, false for
        // boolean methods and null for anything else.
        Object service = Proxy.newProxyInstance(iSms.getClassLoader(), new Class<?>[] {iSms},
                (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : null);
        ShadowServiceManager.addBinderService("isms", iSms, (IInterface) service);
        smsManager = shadowOf(SmsManager.getDefault());
        // The default SmsManager outlives a test
        smsManager.clearLastSentTextMessageParams();
        smsManager.clearLastSentMultipartTextMessageParams();
    }

    @Test public void remindTimeNotifiesEachReminderWithoutSendingOrPrompting() throws Exception {
        // Its reminder is at due and its send a day later, and it is weekly with confirm set.
        SMS day = store("a", due.plusDays(1), due, REPEAT_TYPE_WEEKLY, REMIND_TYPE_1DAY, true, ann);
        SMS days = store("b", due.plusDays(2), due, REPEAT_TYPE_NEVER, REMIND_TYPE_2DAYS, false, ann);
        SMS week = store("c", due.plusWeeks(1), due, REPEAT_TYPE_NEVER, REMIND_TYPE_1WEEK, false, ann);
        BroadcastReceiver.scheduleNextTask(app);
        // The alarm is set for the earliest task, which is all three reminders at due.
        assertEquals(due.getMillis(), alarm().triggerAtTime);

        fireAlarm();

        assertEquals(reminder(R.string.reminder_1day), text(day));
        assertEquals(reminder(R.string.reminder_2days), text(days));
        assertEquals(reminder(R.string.reminder_1week), text(week));
        // A reminder carries no actions, even for a confirm SMS.
        assertNull(notification(day).actions);
        assertNull(smsManager.getLastSentTextMessageParams());
        // Once the reminders are done, the earliest task left is the weekly SMS's send one day on.
        assertEquals(due.plusDays(1).getMillis(), alarm().triggerAtTime);
    }

    @Test public void sendTimeSendsToEachRecipientNotifiesRecordsAndMovesOn() throws Exception {
        // Two recipients: Ann gets the first part of the run and Bob the last, so Bob's multipart
        // send is the last one recorded.
        SMS once = store(LONG, due, null, REPEAT_TYPE_NEVER, REMIND_TYPE_NEVER, false, ann, bob);
        SMS daily = store("Hi", due, null, REPEAT_TYPE_EVERYDAY, REMIND_TYPE_NEVER, false, ann);
        BroadcastReceiver.scheduleNextTask(app);

        fireAlarm();

        ShadowSmsManager.TextMultipartParams multipart = smsManager.getLastSentMultipartTextMessageParams();
        assertEquals("5552", multipart.getDestinationAddress());
        assertEquals(LONG, String.join("", multipart.getParts()));
        // The last single-part send is daily's "Hi" to Ann, sent after once.
        assertEquals("5551", smsManager.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Hi", smsManager.getLastSentTextMessageParams().getText());
        assertEquals(app.getString(R.string.sms_sent_text, "Ann, Bob"), text(once));
        // One sent record per SMS, not per recipient: three sends give two records.
        assertEquals(2, SentDatabase.get().size());
        // The non-repeating SMS is removed after sending, and only daily remains.
        assertEquals(1, SmsDatabase.get().size());
        assertEquals(daily.realmGet$id(), SmsDatabase.get().get(0).realmGet$id());
        assertEquals(due.plusDays(1).getMillis(), alarm().triggerAtTime);
    }

    @Test public void sendTimeOfConfirmSmsWithReminderPromptsInsteadOfSending() throws Exception {
        SMS weekly = store("Hi", due, null, REPEAT_TYPE_WEEKLY, REMIND_TYPE_1DAY, true, ann);
        BroadcastReceiver.scheduleNextTask(app);

        fireAlarm();

        // A confirm SMS with a reminder type gets a prompt at send time instead of a send.
        Notification prompt = notification(weekly);
        assertEquals(app.getString(R.string.confirm_send), title(weekly));
        assertEquals(app.getString(R.string.confirm), prompt.actions[0].title.toString());
        assertEquals(app.getString(R.string.cancel), prompt.actions[1].title.toString());
        assertNull(smsManager.getLastSentTextMessageParams());
        assertEquals(0, SentDatabase.get().size());
        // The next reminder, a day before the next weekly send
        assertEquals(due.plusDays(6).getMillis(), alarm().triggerAtTime);
    }

    @Test public void promptSendActionSendsNotifiesAndRecords() throws Exception {
        SMS weekly = prompted(REPEAT_TYPE_WEEKLY);

        // actions[0] is the confirm action, and idle runs the broadcast it delivers.
        notification(weekly).actions[0].actionIntent.send();
        idle();

        assertEquals("5551", smsManager.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(app.getString(R.string.sms_sent), title(weekly));
        assertEquals(1, SentDatabase.get().size());
        // After the confirmed send, the weekly SMS moves on one week.
        assertEquals(due.plusWeeks(1).toDate(), SmsDatabase.get().get(0).realmGet$nextSendDate());
    }

    @Test public void promptSendActionLeavesNoFinishedSmsInTheStore() throws Exception {
        SMS once = prompted(REPEAT_TYPE_NEVER);

        notification(once).actions[0].actionIntent.send();
        idle();

        // A non-repeating SMS has no next date after its send, so it is deleted.
        assertEquals(0, SmsDatabase.get().size());
    }

    @Test public void promptCancelActionHidesPromptAndSendsNothing() throws Exception {
        SMS once = prompted(REPEAT_TYPE_NEVER);

        // actions[1] is the cancel action.
        notification(once).actions[1].actionIntent.send();
        idle();

        assertNull(notification(once));
        assertNull(smsManager.getLastSentTextMessageParams());
        assertEquals(0, SentDatabase.get().size());
    }

    @Test public void bootCompletedSetsAlarmForEarliestTaskAndDropsFinishedSms() {
        // a: sent after b but reminded before it; c: nothing left to do
        store("a", due.plusDays(3), due.plusDays(2), REPEAT_TYPE_NEVER, REMIND_TYPE_1DAY, false, ann);
        store("b", due.plusDays(2).plusHours(1), null, REPEAT_TYPE_NEVER, REMIND_TYPE_NEVER, false, ann);
        store("c", null, null, REPEAT_TYPE_NEVER, REMIND_TYPE_NEVER, false, ann);

        // Goes through the application like a system broadcast, and idle lets the receiver run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertEquals(due.plusDays(2).getMillis(), alarm.triggerAtTime);
        Intent task = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's intent carries the task date as EXTRA_DATE, here a's reminder.
        assertEquals(due.plusDays(2).getMillis(), task.getLongExtra(BroadcastReceiver.EXTRA_DATE, 0));
        // c has no next send or remind date, so it is dropped and a and b remain.
        assertEquals(2, SmsDatabase.get().size());
    }

    @Test public void sentNotificationOpensTheSentTab() throws Exception {
        SMS once = store("Hi", due, null, REPEAT_TYPE_NEVER, REMIND_TYPE_NEVER, false, ann);
        BroadcastReceiver.scheduleNextTask(app);
        fireAlarm();

        notification(once).contentIntent.send();
        // The content intent started an activity, and Robolectric keeps it for inspection.
        Intent open = shadowOf(app).getNextStartedActivity();

        assertEquals(BaseMainActivity.ACTION_SHOW_SENT, open.getAction());
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // MainActivity is built with the two permissions granted before setup.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle();
        // Page 1 of the pager is the one the ACTION_SHOW_SENT intent selects.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pagerView)).getCurrentItem());
    }

    /** Stores an SMS with these next dates (its send date being its next send date). */
    private SMS store(String message, DateTime send, DateTime remind, int repeat, int remindType,
                      boolean confirm, Recipient... recipients) {
        SMS sms = new SMS();
        sms.realmSet$message(message);
        for (Recipient recipient : recipients) {
            sms.realmGet$recipients().add(recipient);
        }
        // Without a send, sendDate is still set, to a day before due, and nextSendDate stays null.
        sms.realmSet$sendDate(send == null ? due.minusDays(1).toDate() : send.toDate());
        sms.realmSet$nextSendDate(send == null ? null : send.toDate());
        sms.realmSet$nextRemindDate(remind == null ? null : remind.toDate());
        sms.realmSet$repeatType(repeat);
        // The end date is always a month after due, beyond every task here.
        sms.realmSet$endDate(due.plusMonths(1).toDate());
        sms.realmSet$remindType(remindType);
        sms.realmSet$confirm(confirm);
        SmsDatabase.add(sms);
        return sms;
    }

    /** A confirm SMS, due now, after its alarm has shown the prompt. */
    private SMS prompted(int repeat) throws Exception {
        // No reminder type, so the prompt depends only on confirm being set.
        SMS sms = store("Hi", due, null, repeat, REMIND_TYPE_NEVER, true, ann);
        BroadcastReceiver.scheduleNextTask(app);
        fireAlarm();
        return sms;
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        // Gives the alarm that would fire first among those scheduled.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private void fireAlarm() throws PendingIntent.CanceledException {
        // Sends the scheduled PendingIntent the way the alarm would, then runs the main looper so
        // the receiver handles it.
        alarm().operation.send();
        idle();
    }

    private Notification notification(SMS sms) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by the hashCode of the SMS id, which assumes the receiver
        // posts under that id. null means none is shown.
        return shadowOf(manager).getNotification(sms.realmGet$id().hashCode());
    }

    private String text(SMS sms) {
        return notification(sms).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private String title(SMS sms) {
        return notification(sms).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private String reminder(int when) {
        // The reminder text is reminder_text formatted with the string for how far ahead the send
        // is.
        return app.getString(R.string.reminder_text, app.getString(when));
    }

    private static void idle() {
        // Runs everything queued on the main looper, which includes the broadcasts sent above.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
