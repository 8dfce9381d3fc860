/*
 * Records a message once it has been sent, with its own random id, the text, the recipients and
 * the moment it was recorded. The SMS constructor builds one from a scheduled SMS, so its history
 * entry stays apart from the SMS's own id and dates.
 */
package com.alrovia.fresh.models;

import android.support.annotation.NonNull;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SentSMSRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

public class SentSMS extends RealmObject implements SentSMSRealmProxyInterface {
    @PrimaryKey
    public String id;
    public String message;
    public RealmList<Recipient> recipients;
    public Date sendDate;

    /**
     * Every instance gets a new random UUID string as its primary key, even when it is built from
     * an SMS.
     */
    public SentSMS() {
        this.realmSet$id(UUID.randomUUID().toString());
    }

    /**
     * Chains to the no-argument constructor for a fresh id, takes the message and recipient list
     * from the SMS's getters, and stamps sendDate with the current time rather than the SMS's
     * scheduled date.
     */
    public SentSMS(@NonNull SMS sms) {
        this();
        this.realmSet$message(sms.realmGet$message());
        this.realmSet$recipients(sms.realmGet$recipients());
        this.realmSet$sendDate(new Date());
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$message() {
        return this.message;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public RealmList<Recipient> realmGet$recipients() {
        return this.recipients;
    }

    @Override
    public void realmSet$recipients(RealmList<Recipient> recipients) {
        this.recipients = recipients;
    }

    @Override
    public Date realmGet$sendDate() {
        return this.sendDate;
    }

    @Override
    public void realmSet$sendDate(Date sendDate) {
        this.sendDate = sendDate;
    }
}
