/*
 * Builds the notice that an SMS went out, naming its recipients. Tapping it opens the main
 * activity with the show-sent action and removes the notification. It reuses the hash of the SMS
 * id as its notification id, so it replaces a confirm or reminder notification for the same SMS.
 */
package com.alrovia.fresh.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.alrovia.fresh.R;
import com.alrovia.fresh.activities.MainActivity;
import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.notifications.bases.BaseNotification;

public class SentNotification extends BaseNotification {

    private SMS sms;

    public SentNotification(@NonNull Context context, @NonNull SMS sms) {
        super(context, sms.realmGet$id().hashCode());
        this.sms = sms;
    }

    @NonNull
    protected PendingIntent getContentIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(MainActivity.ACTION_SHOW_SENT);

        // Every sent notification uses request code 0 and the same action, so they all share one
        // PendingIntent; the intent carries no per-SMS extras.
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    @NonNull
    protected String getContentText() {
        // The labels, joined by ", ", fill the single argument of sms_sent_text.
        String names = TextUtils.join(", ", Stream.of(sms.realmGet$recipients()).map(Recipient::getLabel).toList());
        return getString(R.string.sms_sent_text, names);
    }

    @Override
    @NonNull
    public Notification build() {
        return new NotificationCompat.Builder(this, CHANNEL_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(getContentIntent())
            .setContentText(getContentText())
            .setContentTitle(getString(R.string.sms_sent))
            .setLargeIcon(getLargeIcon())
            .setSmallIcon(R.drawable.ic_stat_logo)
            .build();
    }

}
