package io.realm;

/**
 * The field accessors of com.alrovia.fresh.models.Recipient, as Realm's annotation processor
 * generates them.
 */
public interface RecipientRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$number();
    void realmSet$number(String value);
}
