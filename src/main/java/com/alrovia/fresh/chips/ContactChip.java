/*
 * Adapts a phone contact, plus one chosen number, to the chip model of the material chips library.
 * The label is the display name, the info is the number and the id is the contact id. No avatar is
 * supplied.
 */
package com.alrovia.fresh.chips;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.pchmn.materialchips.model.ChipInterface;

import ir.mirrajabi.rxcontacts.Contact;

public class ContactChip implements ChipInterface {
    private long id;
    private String name;
    private String number;

    /**
     * A contact with several numbers can give several chips that share the same id.
     */
    public ContactChip(@NonNull Contact contact, @NonNull String number) {
        this(contact.getId(), contact.getDisplayName(), number);
    }

    public ContactChip(long id, @NonNull String name, @NonNull String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    /**
     * The long is returned boxed as a Long, so ids compare by value only through equals.
     */
    @Override
    public Object getId() {
        return id;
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
        return name;
    }

    @Override
    public String getInfo() {
        return number;
    }
}
