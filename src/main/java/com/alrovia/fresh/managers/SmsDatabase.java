/*
 * Stores the scheduled SMS records in the default Realm and keeps the alarm in step with them.
 * add, clear and delete each run one write transaction on a short-lived instance. addAndSchedule
 * and deleteAndSchedule also call BroadcastReceiver.scheduleNextTask once that write is done.
 */
package com.alrovia.fresh.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.receivers.BroadcastReceiver;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

public class SmsDatabase {
	public static void add(@NonNull SMS sms) {
		try (Realm instance = Realm.getDefaultInstance()) {
			instance.executeTransaction(realm -> {
				// Uses copyToRealmOrUpdate(...) to replace existing items if necessary.
				realm.copyToRealmOrUpdate(sms);
			});
		}
	}

	public static void addAndSchedule(@NonNull Context context, @NonNull SMS sms) {
		// The next dates are computed before the upsert, so the stored copy already holds them
		// when the alarm is rescheduled.
		sms.calculateNextDates();

		SmsDatabase.add(sms);
		BroadcastReceiver.scheduleNextTask(context);
	}

	public static void clear() {
		try (Realm instance = Realm.getDefaultInstance()) {
			instance.executeTransaction(realm -> {
				realm.delete(SMS.class);
			});
		}
	}

	public static void delete(@NonNull SMS sms) {
		try (Realm instance = Realm.getDefaultInstance()) {
			instance.executeTransaction(realm -> {
				sms.deleteFromRealm();
			});
		}
	}

	public static void deleteAndSchedule(@NonNull Context context, @NonNull SMS sms) {
		SmsDatabase.delete(sms);
		// Rescheduling runs only after the delete transaction has committed, so the record is
		// already gone when scheduleNextTask is called.
		BroadcastReceiver.scheduleNextTask(context);
	}

	@NonNull
	public static RealmResults<SMS> get() {
		// The instance is left open because the returned live results are read through it.
		return Realm.getDefaultInstance().where(SMS.class).findAll();
	}

	@NonNull
	public static RealmResults<SMS> getAsync() {
		return Realm.getDefaultInstance().where(SMS.class).findAllAsync();
	}

	@NonNull
	public static RealmResults<SMS> getByNextSendDate(@NonNull Date date) {
		return Realm.getDefaultInstance().where(SMS.class)
				.equalTo("nextSendDate", date)
				.findAll();
	}

	/**
	 * The SMS whose next send date or next remind date is the given date: the tasks of an alarm.
	 */
	@NonNull
	public static RealmResults<SMS> getByNextTaskDate(@NonNull Date date) {
		return Realm.getDefaultInstance().where(SMS.class)
				.equalTo("nextSendDate", date)
				.or()
				.equalTo("nextRemindDate", date)
				.findAll();
	}
}
