// Stand-in for Realm 3's io.realm.RealmObject: knows the in-memory store that manages it, if any.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The store holding this object, or null while it is unmanaged. */
    Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by Realm, so it cannot be removed.");
        }
        store.remove(this);
    }
}
