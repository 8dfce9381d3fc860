/*
 * Declares a getter and setter pair for each of the ten persisted fields of the SMS model, which
 * Realm's generated proxies implement so that field access goes through the database; the tests
 * call these realmGet$ and realmSet$ methods directly on plain SMS objects.
 */
package io.realm;

/**
 * The field accessors of com.alrovia.fresh.models.SMS, as Realm's annotation processor generates
 * them.
 */
public interface SMSRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    boolean realmGet$confirm();
    void realmSet$confirm(boolean value);
    java.util.Date realmGet$endDate();
    void realmSet$endDate(java.util.Date value);
    String realmGet$message();
    void realmSet$message(String value);
    java.util.Date realmGet$nextRemindDate();
    void realmSet$nextRemindDate(java.util.Date value);
    java.util.Date realmGet$nextSendDate();
    void realmSet$nextSendDate(java.util.Date value);
    /**
     * Recipients are held as a RealmList of Recipient objects rather than as ids.
     */
    RealmList<com.alrovia.fresh.models.Recipient> realmGet$recipients();
    void realmSet$recipients(RealmList<com.alrovia.fresh.models.Recipient> value);
    int realmGet$remindType();
    void realmSet$remindType(int value);
    int realmGet$repeatType();
    void realmSet$repeatType(int value);
    java.util.Date realmGet$sendDate();
    void realmSet$sendDate(java.util.Date value);
}
