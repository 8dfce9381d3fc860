/*
 * Keeps the history of sent messages in the default Realm. add turns an SMS into a SentSMS
 * snapshot and upserts it, while clear and delete remove records, each inside its own write
 * transaction on a short-lived instance. The getters return every record with the newest sendDate
 * first.
 */
package com.alrovia.fresh.managers;

import android.support.annotation.NonNull;

import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.models.SentSMS;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class SentDatabase {
	public static void add(@NonNull SMS sms) {
		SentSMS sentSMS = new SentSMS(sms);

		try (Realm instance = Realm.getDefaultInstance()) {
			instance.executeTransaction(realm -> {
				// Uses copyToRealmOrUpdate(...) to replace existing items if necessary.
				realm.copyToRealmOrUpdate(sentSMS);
			});
		}
	}

	public static void clear() {
		try (Realm instance = Realm.getDefaultInstance()) {
			instance.executeTransaction(realm -> {
				realm.delete(SentSMS.class);
			});
		}
	}

	/**
	 * sentSMS must be a managed object, such as an element of get(). Running inside a transaction
	 * on this thread's default Realm is what allows the delete.
	 */
	public static void delete(@NonNull SentSMS sentSMS) {
		try (Realm instance = Realm.getDefaultInstance()) {
			instance.executeTransaction(realm -> {
				sentSMS.deleteFromRealm();
			});
		}
	}

	@NonNull
	public static RealmResults<SentSMS> get() {
		return Realm.getDefaultInstance().where(SentSMS.class)
				.findAllSorted("sendDate", Sort.DESCENDING);
	}

	@NonNull
	public static RealmResults<SentSMS> getAsync() {
		return Realm.getDefaultInstance().where(SentSMS.class)
				.findAllSortedAsync("sendDate", Sort.DESCENDING);
	}
}
