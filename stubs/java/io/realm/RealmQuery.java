// Stand-in for Realm 3's io.realm.RealmQuery: filters one class of an in-memory store by field
// equality; async finds load at once.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    final Realm.Store store;
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();
    private boolean or;

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, Date value) {
        Predicate<E> condition = object -> Objects.equals(fieldValue(object, field), value);
        // After or(), the condition joins the one before it instead of being added to the others
        conditions.add(or ? conditions.remove(conditions.size() - 1).or(condition) : condition);
        or = false;
        return this;
    }

    public RealmQuery<E> or() {
        or = true;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null);
    }

    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public RealmResults<E> findAllSorted(String field, Sort sort) {
        Comparator<E> order = Comparator.comparing(object -> (Comparable) fieldValue(object, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        return new RealmResults<>(this, sort == Sort.DESCENDING ? order.reversed() : order);
    }

    public RealmResults<E> findAllSortedAsync(String field, Sort sort) {
        return findAllSorted(field, sort);
    }

    /** Runs the query on the store as it is now. */
    List<E> run(Comparator<E> order) {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : store.table(clazz).values()) {
            E row = clazz.cast(object);
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    private Object fieldValue(E object, String field) {
        try {
            return Realm.Store.get(object, clazz.getDeclaredField(field));
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
