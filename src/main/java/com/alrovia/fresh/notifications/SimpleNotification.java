/*
 * Shows a general notification with an id, title and text chosen by the caller, and opens the
 * app's launch activity when tapped. Callers set the title and text through chained setters and
 * then call show. build reads the fields at that moment, so a setter called after show has no
 * effect until the next show. Subclasses change the result by overriding onPrepareNotification.
 */
package com.alrovia.fresh.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;

import com.alrovia.fresh.R;
import com.alrovia.fresh.notifications.bases.BaseNotification;

public class SimpleNotification extends BaseNotification {

    private CharSequence mText;
    private CharSequence mTitle;

    public SimpleNotification(@NonNull Context context, int id) {
        super(context, id);
    }

    @NonNull
    protected PendingIntent getContentIntent() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    @NonNull
    @Override
    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_DEFAULT)
            .setContentIntent(getContentIntent())
            .setContentText(mText)
            .setContentTitle(mTitle)
            .setLargeIcon(getLargeIcon())
            .setSmallIcon(R.drawable.ic_stat_logo);
        // This runs after all the defaults are set, so an override can replace any of them.
        onPrepareNotification(builder);
        return builder.build();
    }

    public SimpleNotification setText(CharSequence text) {
        mText = text;
        return this;
    }

    /**
     * getText keeps any styling in the string resource, unlike getString.
     */
    public SimpleNotification setText(@StringRes int resId) {
        return setText(getText(resId));
    }

    public SimpleNotification setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public SimpleNotification setTitle(@StringRes int resId) {
        return setTitle(getText(resId));
    }

    protected void onPrepareNotification(@NonNull NotificationCompat.Builder builder) { }

}
