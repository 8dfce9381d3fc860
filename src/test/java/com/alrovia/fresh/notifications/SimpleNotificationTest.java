/*
 * Shows a SimpleNotification under id 7 with Robolectric's shadow NotificationManager, then reads
 * back the posted Notification. It checks the title and text extras, the PendingIntent that opens
 * MainActivity with ACTION_MAIN, and that a second notification with the same id replaces the
 * first instead of adding another.
 */
package com.alrovia.fresh.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alrovia.fresh.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleNotificationTest {

    @Test
    public void showsTitleAndTextOpensTheLauncherAndIsReplacedBySameId() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        // The setters chain, and show posts under the id given to the constructor.
        new SimpleNotification(context, 7).setTitle("Title").setText("Text").show();
        Notification shown = manager.getNotification(7);
        assertEquals("Title", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Text", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow exposes the Intent wrapped in the content PendingIntent.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, opens.getAction());

        new SimpleNotification(context, 7).setTitle("Again").setText("Other").show();
        // Still one notification after the second show, because both used id 7.
        assertEquals(1, manager.size());
        assertEquals("Again", manager.getNotification(7).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
