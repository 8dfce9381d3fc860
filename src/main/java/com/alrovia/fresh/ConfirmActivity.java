/*
 * Shows queued outgoing SMS one at a time in a title-less dialog-style screen, asking the user to
 * send or skip each one. The list arrives as the "sms" parcelable extra, and later intents to the
 * running instance merge into it by id. Each button press removes the head of the list and shows
 * the next entry. When the list empties, the screen finishes and clears its notification. Sending
 * splits long text into parts and writes one row per recipient to the system SMS store. It then
 * writes one row to the app's own sent log.
 */
package com.alrovia.fresh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rey.fresh.db.ContentProviderHelper;
import com.rey.fresh.db.FreshContentProvider;
import com.rey.fresh.db.Recipient;
import com.rey.fresh.db.SMS;

import java.util.ArrayList;

import org.json.JSONException;

public class ConfirmActivity extends Activity implements View.OnClickListener {
	/**
	 * Value stored in the system SMS store's "type" column to mark a row as sent.
	 */
	private static final int MESSAGE_TYPE_SENT = 2;
	private static final String ADDRESS = "address";
	private static final String BODY = "body";
	private static final String DATE = "date";
	private static final String READ = "read";
	private static final String STATUS = "status";
	private static final String TYPE = "type";
	/**
	 * One fixed notification id, so each new confirmation replaces the previous notification and
	 * the cancel calls can find it.
	 */
	private static final int ID_CONFIRM = 1904;

	/**
	 * Pending messages in display order; index 0 is the one currently on screen.
	 */
	private ArrayList<SMS> list;
	private TextView tv_to, tv_message;
	private Button bt_cancel, bt_ok;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Touching outside the window must not dismiss it, since that would leave queued messages
		// unanswered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_confirm);

		tv_to = (TextView) findViewById(R.id.confirm_tv_to);
		tv_message = (TextView) findViewById(R.id.confirm_tv_message);
		bt_cancel = (Button) findViewById(R.id.confirm_bt_cancel);
		bt_ok = (Button) findViewById(R.id.confirm_bt_ok);

		bt_cancel.setOnClickListener(this);
		bt_ok.setOnClickListener(this);

		// setText needs this list to hold at least one entry, or list.get(0) throws.
		list = getIntent().getParcelableArrayListExtra("sms");
		setText();

		Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.icon).setContentTitle("Fresh SMS Confirmation").setContentText(tv_to.getText() + " " + tv_message.getText()).setSound(tone)
				.setAutoCancel(true);

		// Tapping the notification reopens this screen with the same list. The stack builder puts
		// MainActivity beneath it for back navigation.
		Intent resultIntent = new Intent(this, ConfirmActivity.class);
		resultIntent.putParcelableArrayListExtra("sms", list);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		// FLAG_UPDATE_CURRENT replaces the extras of any matching pending intent, so the
		// notification always carries the latest list.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(ID_CONFIRM, mBuilder.build());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ArrayList<SMS> temp = intent.getParcelableArrayListExtra("sms");
		// Adds each incoming message whose id is not already queued. The inner loop scans from the
		// end and stops at the first match. The message on screen is not refreshed here.
		for (SMS sms : temp) {
			boolean existed = false;
			for (int i = list.size() - 1; i >= 0 && !existed; i--)
				if (list.get(i).getId() == sms.getId())
					existed = true;
				else
					existed = false;
			if (!existed)
				list.add(sms);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_bt_cancel:
			bt_cancelClicked();
			break;
		case R.id.confirm_bt_ok:
			bt_okClicked();
			break;
		}
	}

	private void setText() {
		SMS sms = list.get(0);
		tv_to.setText(String.format(getString(R.string.confirm_to), sms.getAllRecipientNames()));
		tv_message.setText(String.format(getString(R.string.confirm_message), sms.getMessage()));
	}

	private void bt_cancelClicked() {
		// Skipping drops the head without sending it.
		list.remove(0);
		if (list.isEmpty()) {
			finish();
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(ID_CONFIRM);
		} else
			setText();
	}

	private void bt_okClicked() {
		// The head is removed before sending, so the next setText shows the following entry.
		SMS sms = list.remove(0);
		sendSMS(getApplicationContext(), sms.getSmsType(), sms.getMessage(), sms.getRecipients());
		if (list.isEmpty()) {
			finish();
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(ID_CONFIRM);
		} else
			setText();
	}

	/**
	 * Send SMS to recipients and insert sent message into sent sms log
	 * 
	 * @param context
	 * @param message
	 *            The SMS message to be sent
	 * @param recipients
	 *            The recipients
	 */
	private void sendSMS(Context context, int sms_type, String message, Recipient[] recipients) {
		// With null recipients nothing is sent and nothing is logged.
		if (recipients != null) {
			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> parts = smsManager.divideMessage(message);
			// divideMessage returns a single part when the text fits one SMS; otherwise each
			// recipient gets the multipart form. No sent or delivery intents are passed in either
			// case.
			if (parts.size() == 1) {
				for (Recipient recipient : recipients)
					smsManager.sendTextMessage(recipient.getNumber(), null, message, null, null);
			} else {
				for (Recipient recipient : recipients)
					smsManager.sendMultipartTextMessage(recipient.getNumber(), null, parts, null, null);
			}

			Uri uri = Uri.parse("content://sms");
			// One sent row per recipient: read=1, status=-1, type=2 (sent), timestamped now.
			for (Recipient recipient : recipients) {
				ContentValues values = new ContentValues();
				values.put(ADDRESS, recipient.getNumber());
				values.put(DATE, System.currentTimeMillis());
				values.put(READ, 1);
				values.put(STATUS, -1);
				values.put(TYPE, MESSAGE_TYPE_SENT);
				values.put(BODY, message);
				ContentProviderHelper.asyncInsert(context, uri, values);
			}

			ContentValues values = new ContentValues();
			// If the recipients cannot be serialized, the row is inserted without a recipients
			// column.
			try {
				values.put("recipients", SMS.getRecipientsString(recipients));
			} catch (JSONException e) {
			}
			values.put("message", message);
			values.put("sms_type", sms_type);
			values.put("send_date", System.currentTimeMillis());

			ContentProviderHelper.asyncInsert(context, FreshContentProvider.SENT_SMS_URI, values);
		}
	}
}
