/*
 * Builds an ask-before-sending notification for one stored SMS, showing its recipients and message
 * with Confirm and Cancel actions that broadcast the SMS to the app's receiver. The notification
 * id is the hash of the SMS id, so showing it again for the same SMS replaces the earlier
 * notification, and the reminder and sent notifications use the same id.
 */
package com.alrovia.fresh.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.alrovia.fresh.R;
import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.notifications.bases.BaseNotification;
import com.alrovia.fresh.receivers.BroadcastReceiver;

public class ConfirmNotification extends BaseNotification {

    private SMS sms;

    public ConfirmNotification(@NonNull Context context, @NonNull SMS sms) {
        // Hashing the SMS id gives a stable int; two SMS whose ids hash alike would share one
        // notification slot.
        super(context, sms.realmGet$id().hashCode());
        this.sms = sms;
    }

    @NonNull
    protected PendingIntent getCancelIntent() {
        Intent intent = new Intent(this, BroadcastReceiver.class);
        intent.putExtra(BroadcastReceiver.EXTRA_SMS, sms);
        // Send and cancel share the request code mId but differ in action, so they stay two
        // separate PendingIntents.
        intent.setAction(BroadcastReceiver.ACTION_CANCEL);

        // Request code per SMS so each notification keeps its own extras
        return PendingIntent.getBroadcast(this, mId, intent, 0);
    }

    @NonNull
    protected String getContentText() {
        // Recipient labels are joined with commas, e.g. labels Home and Work give "Home, Work",
        // which fills the first argument of confirm_text while the message fills the second.
        String names = TextUtils.join(", ", Stream.of(sms.realmGet$recipients()).map(Recipient::getLabel).toList());
        String message = sms.realmGet$message();
        return getString(R.string.confirm_text, names, message);
    }

    @NonNull
    protected PendingIntent getSendIntent() {
        Intent intent = new Intent(this, BroadcastReceiver.class);
        intent.putExtra(BroadcastReceiver.EXTRA_SMS, sms);
        intent.setAction(BroadcastReceiver.ACTION_SEND);

        // Request code per SMS so each notification keeps its own extras
        return PendingIntent.getBroadcast(this, mId, intent, 0);
    }

    @Override
    @NonNull
    public Notification build() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return new NotificationCompat.Builder(this, CHANNEL_DEFAULT)
            .setContentText(getContentText())
            .setContentTitle(getString(R.string.confirm_send))
            .setLargeIcon(getLargeIcon())
            .setSmallIcon(R.drawable.ic_stat_logo)
            .setSound(uri)
            .addAction(0, getString(R.string.confirm), getSendIntent())
            .addAction(0, getString(R.string.cancel), getCancelIntent())
            .build();
    }

}
