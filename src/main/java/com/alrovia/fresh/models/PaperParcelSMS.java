/*
 * Converts an SMS to and from an Android Parcel, using shared adapters for dates and the recipient
 * list. writeToParcel writes ten fields in a fixed order. CREATOR reads them back in that same
 * order into a fresh SMS, so any field added to SMS must be added at the same position in both
 * methods.
 */
package com.alrovia.fresh.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.alrovia.fresh.parcel.RecipientListAdapter;

import io.realm.RealmList;

import java.util.Date;

import paperparcel.TypeAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelSMS {

  private PaperParcelSMS() {
  }

  /**
   * Dates go through Java serialization; one adapter instance is shared by all five date fields in
   * both directions.
   */
  static final TypeAdapter<Date> DATE_SERIALIZABLE_ADAPTER =
      new SerializableAdapter<Date>();

  /**
   * The recipient list is read and written by the project's own RecipientListAdapter, which the
   * writer and the reader share.
   */
  static final TypeAdapter<RealmList<Recipient>> RECIPIENT_LIST_ADAPTER =
      new RecipientListAdapter();

  @NonNull
  static final Parcelable.Creator<SMS> CREATOR = new Parcelable.Creator<SMS>() {
    @Override
    public SMS createFromParcel(Parcel source) {
      String id = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // The boolean is stored as an int, 1 for true and 0 for false, matching the write side; any
      // value other than 1 reads as false.
      boolean confirm = source.readInt() == 1;
      // Each date is read with readNullable to match the writeNullable call that wrote it, so
      // unset dates such as a missing end date survive the round trip.
      Date endDate = Utils.readNullable(source, DATE_SERIALIZABLE_ADAPTER);
      String message = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      Date nextRemindDate = Utils.readNullable(source, DATE_SERIALIZABLE_ADAPTER);
      Date nextSendDate = Utils.readNullable(source, DATE_SERIALIZABLE_ADAPTER);
      int remindType = source.readInt();
      int repeatType = source.readInt();
      Date sendDate = Utils.readNullable(source, DATE_SERIALIZABLE_ADAPTER);
      RealmList<Recipient> recipients = Utils.readNullable(source, RECIPIENT_LIST_ADAPTER);
      // The no-argument constructor generates a random id and an empty recipient list; both are
      // overwritten just below, so the parcelled id is kept rather than a new one.
      SMS value = new SMS();
      value.realmSet$id(id);
      value.realmSet$confirm(confirm);
      value.realmSet$endDate(endDate);
      value.realmSet$message(message);
      value.realmSet$nextRemindDate(nextRemindDate);
      value.realmSet$nextSendDate(nextSendDate);
      value.realmSet$remindType(remindType);
      value.realmSet$repeatType(repeatType);
      value.realmSet$sendDate(sendDate);
      value.realmSet$recipients(recipients);
      return value;
    }

    @Override
    public SMS[] newArray(int size) {
      return new SMS[size];
    }
  };

  static void writeToParcel(@NonNull SMS value, @NonNull Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.realmGet$id(), dest, flags);
    dest.writeInt(value.realmGet$confirm() ? 1 : 0);
    Utils.writeNullable(value.realmGet$endDate(), dest, flags, DATE_SERIALIZABLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.realmGet$message(), dest, flags);
    Utils.writeNullable(value.realmGet$nextRemindDate(), dest, flags, DATE_SERIALIZABLE_ADAPTER);
    Utils.writeNullable(value.realmGet$nextSendDate(), dest, flags, DATE_SERIALIZABLE_ADAPTER);
    dest.writeInt(value.realmGet$remindType());
    dest.writeInt(value.realmGet$repeatType());
    Utils.writeNullable(value.realmGet$sendDate(), dest, flags, DATE_SERIALIZABLE_ADAPTER);
    Utils.writeNullable(value.realmGet$recipients(), dest, flags, RECIPIENT_LIST_ADAPTER);
  }
}
