/*
 * Converts a RealmList of Recipient to and from a Parcel for paperparcel; writeToParcel stores it
 * as a typed list that readFromParcel rebuilds.
 */
package com.alrovia.fresh.parcel;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.alrovia.fresh.models.Recipient;

import io.realm.RealmList;

import paperparcel.TypeAdapter;

public class RecipientListAdapter implements TypeAdapter<RealmList<Recipient>> {
    @Override
    public RealmList<Recipient> readFromParcel(@NonNull Parcel parcel) {
        RealmList<Recipient> list = new RealmList<>();
        // Must mirror writeTypedList below so the entries read back in the same order.
        parcel.readTypedList(list, Recipient.CREATOR);
        return list;
    }

    @Override
    public void writeToParcel(RealmList<Recipient> value, @NonNull Parcel dest, int flags) {
        dest.writeTypedList(value);
    }
}
