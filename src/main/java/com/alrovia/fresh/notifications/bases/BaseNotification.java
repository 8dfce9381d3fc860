/*
 * Ties a built notification to a fixed id: show builds a new notification and posts it under mId,
 * and hide cancels that same id. Subclasses only supply build.
 */
package com.alrovia.fresh.notifications.bases;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alrovia.fresh.R;
import com.alrovia.fresh.notifications.helpers.NotificationHelper;

public abstract class BaseNotification extends NotificationHelper {

    protected int mId;

    public BaseNotification(@NonNull Context context, int id) {
        super(context);
        mId = id;
    }

    @Nullable
    protected Bitmap getLargeIcon() {
        // The launcher icon is decoded again on every call, and the result may be null.
        return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }

    @NonNull
    public abstract Notification build();

    public void hide() {
        cancel(mId);
    }

    public void show() {
        notify(mId, build());
    }

}
