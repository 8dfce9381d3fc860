package com.alrovia.fresh.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.alrovia.fresh.managers.SentDatabase;
import com.alrovia.fresh.managers.SmsDatabase;
import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.notifications.ConfirmNotification;
import com.alrovia.fresh.notifications.ReminderNotification;
import com.alrovia.fresh.notifications.SentNotification;
import com.alrovia.fresh.utils.SmsUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BroadcastReceiver extends android.content.BroadcastReceiver {
    public static final String EXTRA_SMS = "sms";
    public static final String EXTRA_DATE = "date";
    public static final String ACTION_TASK = "com.alrovia.fresh.ACTION_TASK";
    public static final String ACTION_CANCEL = "com.alrovia.fresh.ACTION_CANCEL";
    public static final String ACTION_SEND = "com.alrovia.fresh.ACTION_SEND";
    private static final int REQUEST_CODE = 1389;
    private static final Comparator<SMS> SORT_NEXT = (sms, nextSMS) -> Long.compare(sms.getNextTaskDate().getTime(), nextSMS.getNextTaskDate().getTime());

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // On boot completed
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            this.onReceiveBootCompletedIntent(context);
        }

        // On cancel sms
        if (ACTION_CANCEL.equals(action)) {
            this.onReceiveCancelIntent(context, intent);
        }

        // On send sms
        if (ACTION_SEND.equals(action)) {
            this.onReceiveSendIntent(context, intent);
        }

        // On auto send sms
        if (ACTION_TASK.equals(action)) {
            this.onReceiveTaskIntent(context, intent);
        }
    }

    /**
     * When the boot completed intent received, refresh the next scheduled tasks.
     *
     * @param context The context
     */
    protected void onReceiveBootCompletedIntent(@NonNull Context context) {
        BroadcastReceiver.scheduleNextTask(context);
    }

    /**
     * Handle cancel intents.
     *
     * @param context The context
     * @param intent The data
     */
    protected void onReceiveCancelIntent(@NonNull Context context, @NonNull Intent intent) {
        SMS sms = intent.getParcelableExtra(BroadcastReceiver.EXTRA_SMS);
        if (sms == null) {
            return;
        }
        ConfirmNotification notification = new ConfirmNotification(context, sms);
        notification.hide();
    }

    /**
     * Handle send intents.
     *
     * @param context The context
     * @param intent The data
     */
    protected void onReceiveSendIntent(@NonNull Context context, @NonNull  Intent intent)
    {
        SMS sms = intent.getParcelableExtra(BroadcastReceiver.EXTRA_SMS);
        if (sms == null) {
            return;
        }
        // Hide confirm notification
        ConfirmNotification notification = new ConfirmNotification(context, sms);
        notification.hide();
        // Send message; the alarm task has already stored the SMS with its next dates
        this.onSendMessage(context, sms);
    }

    /**
     * When tasks are waiting to be executed, this will execute them.
     * @param context The context
     * @param intent The data
     */
    protected void onReceiveTaskIntent(@NonNull Context context, @NonNull Intent intent)
    {
        final Realm realm = Realm.getDefaultInstance();
        final RealmResults<SMS> results = SmsDatabase.getByNextTaskDate(new Date(intent.getLongExtra(BroadcastReceiver.EXTRA_DATE, 0)));

        // Copy realm data
        final List<SMS> smsList = Stream.of(results)
                .map(realm::copyFromRealm)
                .toList();
        realm.close();
        // The SMS due to be sent that ask for confirmation, chosen before the steps below change
        // their dates
        final List<SMS> confirmList = Stream.of(smsList)
                .filterNot(SMS::hasNextRemindDate)
                .filter(SMS::realmGet$confirm)
                .toList();
        // Pass through checks and save to database
        Stream.of(smsList)
                .map(sms -> this.parseMessage(context, sms))
                .forEach(SmsDatabase::add);
        // Show confirm notifications
        Stream.of(confirmList)
                .map(sms -> new ConfirmNotification(context, sms))
                .forEach(ConfirmNotification::show);
        // Schedule the next task
        BroadcastReceiver.scheduleNextTask(context);
    }

    /**
     * Create an intent.
     *
     * @param context The context
     * @param date The date to execute
     * @return The intent object
     */
    @NonNull
    private static PendingIntent getTaskIntent(@NonNull Context context, @Nullable Date date) {
        Intent intent = new Intent(BroadcastReceiver.ACTION_TASK);
        if (date != null) {
            intent.putExtra(BroadcastReceiver.EXTRA_DATE, date.getTime());
        }
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Parse a message object to determine the different steps of the scheduling
     * process.
     *
     * @param context The context
     * @param sms The message
     * @return The parsed message
     */
    @NonNull
    private SMS parseMessage(@NonNull Context context, @NonNull SMS sms) {
        if (sms.hasNextRemindDate()) {
            return this.onRemindMessage(context, sms);
        }
        sms.calculateNextDates();
        return !sms.realmGet$confirm() ?
                this.onSendMessage(context, sms) :
                sms;
    }

    /**
     * When a message is to be sent within a certain time frame.
     *
     * @param context The context
     * @param sms The message
     * @return The parsed message
     */
    @NonNull
    protected SMS onRemindMessage(@NonNull Context context, @NonNull SMS sms) {
        /* Send notification for reminder */
        ReminderNotification notification = new ReminderNotification(context, sms);
        notification.show();
        // Update the message
        sms.realmSet$nextRemindDate(null);
        return sms;
    }

    /**
     * When a message is to be sent to the receiver.
     *
     * @param context The context
     * @param sms The message
     * @return The parsed message
     */
    @NonNull
    protected SMS onSendMessage(@NonNull Context context, @NonNull SMS sms) {
        /* Send the message */
        SmsUtils.send(sms);
        /* Send notification of sent message */
        SentNotification notification = new SentNotification(context, sms);
        notification.show();
        /* Add to history */
        SentDatabase.add(sms);
        return sms;
    }

    /**
     * Schedule the next message task.
     *
     * @param context The context
     */
    public static void scheduleNextTask(@NonNull Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Cancel last schedule
        alarmManager.cancel(BroadcastReceiver.getTaskIntent(context, null));
        // Check for non-timed messages to fix
        RealmResults<SMS> results = SmsDatabase.get();
        // Delete all non-timed
        Stream.of(results)
                .filterNot(SMS::hasNextSendDate)
                .forEach(SmsDatabase::delete);
        // Set the next scheduled task
        Date date = Stream.of(results)
                .filter(SMS::hasNextSendDate)
                .sorted(SORT_NEXT)
                .map(SMS::getNextTaskDate)
                .findFirst().orElse(null);
        if (date == null) {
            return;
        }
        PendingIntent intent = BroadcastReceiver.getTaskIntent(context, date);
        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), intent);
    }
}
