/*
 * Checks FreshContentProvider through ContentProviderHelper and a ContentResolver. It covers
 * inserts, updates by id or by selection, deletes and ordered listings, change notifications on
 * the SMS and sent SMS URIs, and the async update variants. The rows helper reads the id and
 * message columns of an "all" URI into one string, so each assertion captures both row ids and
 * listing order. Each test begins with empty tables, so ids count from 1.
 */
package com.rey.fresh.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static com.rey.fresh.db.ContentProviderHelper.delete;
import static com.rey.fresh.db.ContentProviderHelper.insert;
import static com.rey.fresh.db.ContentProviderHelper.update;
import static com.rey.fresh.db.FreshContentProvider.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreshContentProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    // The app's manifest does not register the provider; its caller does
    private final FreshContentProvider provider =
            Robolectric.setupContentProvider(FreshContentProvider.class, SMS_URI.getAuthority());

    /**
     * A row with only a message and a send date.
     */
    private static ContentValues sms(String message, long sendDate) {
        ContentValues values = new ContentValues();
        values.put(FreshDatabase.COL_MESSAGE, message);
        values.put(FreshDatabase.COL_SEND_DATE, sendDate);
        return values;
    }

    /** "id:message" of each row at an "all" URI, in the provider's order. */
    private String rows(Uri uri) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = ContentProviderHelper.query(context, uri)) {
            while (cursor.moveToNext()) {
                // Column 0 is the id and column 2 the message, in the provider's projection.
                rows.append(cursor.getLong(0)).append(':').append(cursor.getString(2)).append(' ');
            }
        }
        return rows.toString().trim();
    }

    @Test
    public void smsAreInsertedUpdatedByIdDeletedAndListedBySendDate() {
        insert(context, SMS_URI, sms("late", 2000));
        insert(context, SMS_URI, sms("early", 1000));
        // Ids follow insertion order, while the listing is by send date ascending.
        assertEquals("2:early 1:late", rows(SMS_ALL_URI));

        ContentValues edit = sms("later", 3000);
        edit.put(FreshDatabase.COL_ID, 2);
        // With COL_ID in the values, the update targets only row 2.
        assertEquals(1, update(context, SMS_URI, edit));
        assertEquals("1:late 2:later", rows(SMS_ALL_URI));

        // The selection matches only row 1, which it deletes.
        assertEquals(1, delete(context, SMS_URI, "message = ?", new String[] { "late" }));
        assertEquals("2:later", rows(SMS_ALL_URI));
    }

    @Test
    public void observersOfTheBaseUrisHearWritesExceptThroughNoNotifyAndSentSmsListNewestFirst() {
        final List<Uri> heard = new ArrayList<>();
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                heard.add(uri);
            }
        };
        // With notifyForDescendants false, the observer hears only notifications on these exact
        // URIs.
        resolver.registerContentObserver(SMS_URI, false, observer);
        resolver.registerContentObserver(SENT_SMS_URI, false, observer);
        try (Cursor live = ContentProviderHelper.query(context, SMS_ALL_URI)) {
            // A listing cursor watches SMS_URI, so it is refreshed by writes notified there.
            assertEquals(SMS_URI, live.getNotificationUri());
        }

        insert(context, SMS_NO_NOTIFY_URI, sms("quiet", 1000));
        resolver.bulkInsert(SENT_SMS_NO_NOTIFY_URI, new ContentValues[] { sms("quiet", 1000) });
        update(context, SMS_NO_NOTIFY_URI, sms("still quiet", 1000));
        delete(context, SENT_SMS_NO_NOTIFY_URI);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), heard);
        // The update had no selection and so changed every row, here the single quiet row.
        assertEquals("1:still quiet", rows(SMS_ALL_URI));
        assertEquals("", rows(SENT_SMS_ALL_URI));

        // The sent ids start at 2 because the deleted quiet sent row had 1, and the listing is by
        // send date, newest first.
        resolver.bulkInsert(SENT_SMS_URI, new ContentValues[] { sms("old", 1000), sms("new", 2000) });
        assertEquals("3:new 2:old", rows(SENT_SMS_ALL_URI));
        insert(context, SMS_URI, sms("loud", 2000));
        // An explicit selection limits the update to row 2. Its later send date puts it first.
        update(context, SENT_SMS_URI, sms("newest", 3000), "_id = 2", null);
        assertEquals("2:newest 3:new", rows(SENT_SMS_ALL_URI));
        // No selection, so both SMS rows are deleted.
        assertEquals(2, delete(context, SMS_URI));
        shadowOf(Looper.getMainLooper()).idle();
        // One notification per write on a notifying URI, in the order written, including one for
        // the two-row bulk insert.
        assertEquals(List.of(SENT_SMS_URI, SMS_URI, SENT_SMS_URI, SMS_URI), heard);
    }

    @Test
    public void asyncUpdateWritesWithItsSelectionAndCallsBack() {
        // AsyncTask work runs inline, and idle then delivers the completion callback on the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        insert(context, SENT_SMS_URI, sms("a", 1000));
        insert(context, SENT_SMS_URI, sms("b", 2000));
        final List<Uri> completed = new ArrayList<>();

        ContentProviderHelper.asyncUpdate(context, SENT_SMS_URI, sms("c", 500), "message = ?",
                new String[] { "b" }, completed::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(SENT_SMS_URI), completed);
        // Row 2 now holds c with send date 500, so it lists after a at 1000.
        assertEquals("1:a 2:c", rows(SENT_SMS_ALL_URI));
    }

    @Test
    public void smsUpdateByIdInValuesDropsTheCallersSelectionArguments() {
        insert(context, SMS_URI, sms("a", 1000));
        insert(context, SMS_URI, sms("b", 2000));
        ContentValues edit = sms("c", 3000);
        edit.put(FreshDatabase.COL_ID, 1);
        // The id in the values takes over the selection: row 1 is updated and b, named by the
        // selection argument, is not.
        assertEquals(1, update(context, SMS_URI, edit, "message = ?", new String[] { "b" }));
        assertEquals("2:b 1:c", rows(SMS_ALL_URI));
    }

    @Test
    public void bulkUpdatesWithoutValuesChangeNothingAndTheAsyncOneCallsBack() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        insert(context, SMS_URI, sms("a", 1000));
        final List<Uri> completed = new ArrayList<>();

        ContentProviderHelper.bulkUpdate(context, SMS_URI);
        // Both bulk updates get no values. The rows stay as they were, and the async one still
        // reports completion.
        ContentProviderHelper.asyncBulkUpdate(context, SMS_URI, completed::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(SMS_URI), completed);
        assertEquals("1:a", rows(SMS_ALL_URI));
    }
}
