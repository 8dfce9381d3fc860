// Stand-in for Realm 3's io.realm.RealmModel: the marker of storable classes.
package io.realm;

public interface RealmModel {
}
