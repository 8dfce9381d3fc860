/*
 * Wraps a context to post and cancel notifications through a NotificationManager that is fetched
 * on first use. On Android 8.0 and later it registers the default channel each time it is
 * constructed, so CHANNEL_DEFAULT exists before any notification names it.
 */
package com.alrovia.fresh.notifications.helpers;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.alrovia.fresh.R;

public class NotificationHelper extends ContextWrapper {

    public static final String CHANNEL_DEFAULT = "default";

    private NotificationManager mManager;

    public NotificationHelper(@NonNull Context context) {
        super(context);
        // Channels exist only from API 26; on earlier versions NotificationCompat.Builder ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerChannels();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerChannel(@NonNull String id, @StringRes int name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, getString(name), importance);
        // Creating a channel with an id that already exists does not add a second one, so repeated
        // construction keeps a single default channel.
        getManager().createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerChannels() {
        registerChannel(CHANNEL_DEFAULT, R.string.notification_channel_default, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public void cancel(int id) {
        getManager().cancel(id);
    }

    @NonNull
    public NotificationManager getManager() {
        // The manager is fetched on the first call and reused on every later call.
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public void notify(int id, @NonNull Notification notification) {
        getManager().notify(id, notification);
    }

}
