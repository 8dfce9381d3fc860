/*
 * Tests SmsDatabase against Realm: storing with next dates and an alarm, replacing by id, delete
 * and clear, Realm instance counts, and lookups by next send date and next task date. Each SMS
 * gets one recipient and a send date offset from now.
 */
package com.alrovia.fresh.managers;

import android.app.AlarmManager;
import android.content.Context;

import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.receivers.BroadcastReceiver;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsDatabaseTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static SMS sms(String message, long sendIn) {
        SMS sms = new SMS();
        sms.message = message;
        sms.sendDate = new Date(System.currentTimeMillis() + sendIn);
        sms.recipients.add(new Recipient(1, "Ann", "555"));
        return sms;
    }

    @Test public void addAndScheduleStoresNextDatesAndSetsAlarmForNextTask() {
        Context context = RuntimeEnvironment.getApplication();
        SMS sms = sms("Hi", 3 * DAY);
        // With a one-day reminder and sending in 3 days, the expected next reminder is sendDate −
        // DAY, two days from now.
        sms.remindType = SMS.REMIND_TYPE_1DAY;

        SmsDatabase.addAndSchedule(context, sms);

        SMS stored = SmsDatabase.get().get(0);
        assertEquals(sms.sendDate, stored.nextSendDate);
        assertEquals(new Date(sms.sendDate.getTime() - DAY), stored.nextRemindDate);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The next alarm on the shadow AlarmManager must fire at the stored SMS's next task date
        // and carry ACTION_TASK from the app's own BroadcastReceiver.
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(stored.getNextTaskDate().getTime(), alarm.triggerAtTime);
        assertEquals(BroadcastReceiver.ACTION_TASK,
                shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test public void addWithStoredIdReplacesIt() {
        SMS first = sms("First", DAY);
        SmsDatabase.add(first);
        SMS edited = sms("Edited", DAY);
        // Copying the stored id makes the second add replace the first record, leaving one record
        // holding "Edited".
        edited.id = first.id;

        SmsDatabase.add(edited);

        assertEquals(1, SmsDatabase.get().size());
        assertEquals("Edited", SmsDatabase.get().get(0).message);
    }

    @Test public void deleteAndClearRemoveStoredSms() {
        SmsDatabase.add(sms("A", DAY));
        SmsDatabase.add(sms("B", DAY));

        // Only B remains after removing index 0, so index 0 was A.
        SmsDatabase.delete(SmsDatabase.get().get(0));
        assertEquals(1, SmsDatabase.get().size());
        assertEquals("B", SmsDatabase.get().get(0).message);

        SmsDatabase.clear();
        assertTrue(SmsDatabase.get().isEmpty());
    }

    @Test public void writesCloseTheRealmInstancesTheyOpen() {
        SmsDatabase.add(sms("A", DAY));
        SMS stored = SmsDatabase.get().get(0);
        // The count is taken after a read; the add, delete and clear that follow must leave it
        // unchanged.
        int open = Realm.getLocalInstanceCount(Realm.getDefaultConfiguration());

        SmsDatabase.add(sms("B", DAY));
        SmsDatabase.delete(stored);
        SmsDatabase.clear();

        assertEquals(open, Realm.getLocalInstanceCount(Realm.getDefaultConfiguration()));
    }

    @Test public void findsByNextSendDateAndByNextTaskDate() {
        SMS reminded = sms("Reminded", 3 * DAY);
        reminded.remindType = SMS.REMIND_TYPE_2DAYS;
        // Next dates are calculated before storing. "Reminded" sends in 3 days with a 2-day
        // reminder, so its next reminder is one day from now. "Plain" has no reminder, so its next
        // task is its send date.
        reminded.calculateNextDates();
        SMS plain = sms("Plain", 2 * DAY);
        plain.calculateNextDates();
        SmsDatabase.add(reminded);
        SmsDatabase.add(plain);

        assertEquals("Reminded", SmsDatabase.getByNextSendDate(reminded.sendDate).get(0).message);
        // A reminder date does not match by next send date, but it matches by next task date. The
        // plain SMS's send date matches exactly one record by task date.
        assertTrue(SmsDatabase.getByNextSendDate(reminded.nextRemindDate).isEmpty());
        assertEquals("Reminded", SmsDatabase.getByNextTaskDate(reminded.nextRemindDate).get(0).message);
        assertEquals(1, SmsDatabase.getByNextTaskDate(plain.sendDate).size());
        assertEquals("Plain", SmsDatabase.getByNextTaskDate(plain.sendDate).get(0).message);
    }
}
