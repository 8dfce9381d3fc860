// Stand-in for Realm 3's io.realm.RealmList: a plain list; the store copies it element by element.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
