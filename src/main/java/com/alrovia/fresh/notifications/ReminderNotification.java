/*
 * Builds a reminder notification for one SMS, with text picked by the SMS's remind type. It is
 * posted under the same id as the other notifications for that SMS, so it takes their place. It
 * has no actions and no tap target.
 */
package com.alrovia.fresh.notifications;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.alrovia.fresh.R;
import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.notifications.bases.BaseNotification;

public class ReminderNotification extends BaseNotification {

    private SMS sms;

    public ReminderNotification(@NonNull Context context, @NonNull SMS sms) {
        super(context, sms.realmGet$id().hashCode());
        this.sms = sms;
    }

    @NonNull
    protected String getContentText() {
        // The phrase chosen for the remind type is passed as the only argument of reminder_text.
        String text = null;
        // A remindType other than these three leaves text null when it is formatted.
        switch (sms.realmGet$remindType()) {
            case SMS.REMIND_TYPE_1DAY:
                text = getString(R.string.reminder_1day);
                break;
            case SMS.REMIND_TYPE_2DAYS:
                text = getString(R.string.reminder_2days);
                break;
            case SMS.REMIND_TYPE_1WEEK:
                text = getString(R.string.reminder_1week);
                break;
        }
        return getString(R.string.reminder_text, text);
    }

    @Override
    @NonNull
    public Notification build() {
        // A new notification is built on each show, so a changed remind type appears the next time
        // it is shown.
        return new NotificationCompat.Builder(this, CHANNEL_DEFAULT)
            .setContentText(getContentText())
            .setContentTitle(getString(R.string.reminder_title))
            .setLargeIcon(getLargeIcon())
            .setSmallIcon(R.drawable.ic_stat_logo)
            .build();
    }

}
