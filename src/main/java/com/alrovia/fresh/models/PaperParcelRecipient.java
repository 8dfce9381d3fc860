/*
 * Converts a Recipient to and from an Android Parcel. writeToParcel writes the id, the name and
 * the number in that order, and CREATOR reads them back in the same order to build a new Recipient
 * through its three-argument constructor.
 */
package com.alrovia.fresh.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.internal.StaticAdapters;

final class PaperParcelRecipient {

  private PaperParcelRecipient() {
  }

  @NonNull
  static final Parcelable.Creator<Recipient> CREATOR = new Parcelable.Creator<Recipient>() {
    @Override
    public Recipient createFromParcel(Parcel source) {
      // Reads must follow the write order in writeToParcel exactly; swapping the two string reads
      // would silently exchange name and number.
      long id = source.readLong();
      String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String number = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      return new Recipient(id, name, number);
    }

    @Override
    public Recipient[] newArray(int size) {
      return new Recipient[size];
    }
  };

  static void writeToParcel(@NonNull Recipient value, @NonNull Parcel dest, int flags) {
    dest.writeLong(value.realmGet$id());
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.realmGet$name(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.realmGet$number(), dest, flags);
  }
}
