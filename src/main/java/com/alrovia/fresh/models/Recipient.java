/*
 * Holds one message recipient, made of a numeric id, a display name and a phone number. It is
 * stored as a Realm object, shown as a chip through ChipInterface, and sent between components as
 * a Parcelable through the PaperParcelRecipient helper.
 */
package com.alrovia.fresh.models;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pchmn.materialchips.model.ChipInterface;

import io.realm.RealmObject;
import io.realm.RecipientRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import ir.mirrajabi.rxcontacts.Contact;

import paperparcel.PaperParcel;

@PaperParcel
public class Recipient extends RealmObject implements ChipInterface,
        Parcelable,
        RecipientRealmProxyInterface {
    /**
     * Parcel reading is delegated to the helper, whose CREATOR uses the three-argument constructor
     * below.
     */
    public static final Creator<Recipient> CREATOR = PaperParcelRecipient.CREATOR;

    /**
     * The id is the primary key; when built from a Contact it is that contact's id.
     */
    @PrimaryKey
    public long id;
    public String name;
    public String number;

    /**
     * The empty constructor is needed for Realm and leaves every field unset.
     */
    public Recipient() {

    }

    public Recipient(long id, @NonNull String name, @NonNull String number) {
        this.realmSet$id(id);
        this.realmSet$name(name);
        this.realmSet$number(number);
    }

    /**
     * Takes the id and display name from the contact and the number from the caller, so the caller
     * picks which of the contact's numbers is used.
     */
    public Recipient(@NonNull Contact contact, @NonNull String number) {
        this(contact.getId(), contact.getDisplayName(), number);
    }

    /* ChipInterface methods */

    @Override
    public Object getId() {
        // Boxes the long id into an Object for the chip interface.
        return realmGet$id();
    }

    @Override
    public Uri getAvatarUri() {
        return null;
    }

    @Override
    public Drawable getAvatarDrawable() {
        return null;
    }

    @Override
    public String getLabel() {
        // Falls back to the number when the name is null or empty; a recipient with name "" and
        // number "555" is labelled "555".
        return TextUtils.isEmpty(realmGet$name()) ? realmGet$number() : realmGet$name();
    }

    @Override
    public String getInfo() {
        return realmGet$number();
    }

    /* Parcelable methods */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelRecipient.writeToParcel(this, dest, flags);
    }

    /* RecipientRealmProxyInterface */

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$number() {
        return this.number;
    }

    @Override
    public void realmSet$number(String number) {
        this.number = number;
    }
}
