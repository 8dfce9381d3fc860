package io.realm;

/**
 * The field accessors of com.alrovia.fresh.models.SentSMS, as Realm's annotation processor
 * generates them.
 */
public interface SentSMSRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$message();
    void realmSet$message(String value);
    RealmList<com.alrovia.fresh.models.Recipient> realmGet$recipients();
    void realmSet$recipients(RealmList<com.alrovia.fresh.models.Recipient> value);
    java.util.Date realmGet$sendDate();
    void realmSet$sendDate(java.util.Date value);
}
