// Stand-in for Realm 3's io.realm.Realm: an in-memory store per configuration name. Realm.init
// empties every store, so each application run starts empty. Change listeners are called
// synchronously, on the committing thread, after each executeTransaction. Each store counts the
// instances that were got and not yet closed.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        STORES.clear();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.name);
        return store == null ? 0 : store.instances;
    }

    public static Realm getDefaultInstance() {
        Store store = STORES.computeIfAbsent(defaultConfiguration.name, name -> new Store());
        store.instances++;
        return new Realm(store);
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            store.instances--;
        }
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        store.commit();
    }

    /** Stores a copy (or updates the stored object with the same primary key) and returns it. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.upsert(object);
    }

    /** Returns an unmanaged deep copy. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return Store.copy(object, null);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        Map<Object, RealmObject> table = store.table(clazz);
        for (RealmObject object : table.values()) {
            object.store = null;
        }
        table.clear();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The objects of one configuration, per class and keyed by their @PrimaryKey field. */
    static final class Store {
        private final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();
        /** Results that have change listeners. */
        final Set<RealmResults<?>> watched = Collections.newSetFromMap(new IdentityHashMap<>());
        /** Counts committed transactions, so results know when to run their query again. */
        int version;
        /** Instances got and not yet closed. */
        int instances;

        Map<Object, RealmObject> table(Class<?> clazz) {
            return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
        }

        void commit() {
            version++;
            for (RealmResults<?> results : new ArrayList<>(watched)) {
                results.notifyListeners();
            }
        }

        void remove(RealmObject object) {
            table(object.getClass()).values().remove(object);
            object.store = null;
        }

        <E extends RealmModel> E upsert(E object) {
            Map<Object, RealmObject> table = table(object.getClass());
            Object key = null;
            for (Field field : object.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = get(object, field);
                }
            }
            RealmObject stored = table.get(key);
            if (stored == null) {
                stored = (RealmObject) newInstance(object);
                stored.store = this;
                table.put(key, stored);
            }
            copyFields(object, stored, this);
            return (E) stored;
        }

        /** A new object with the fields of source; list elements are stored in target, or copied when it is null. */
        static <E extends RealmModel> E copy(E source, Store target) {
            E copy = newInstance(source);
            copyFields(source, copy, target);
            return copy;
        }

        private static void copyFields(Object from, Object to, Store target) {
            for (Field field : from.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = get(from, field);
                if (value instanceof RealmList) {
                    RealmList<RealmModel> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        RealmModel model = (RealmModel) element;
                        list.add(target == null ? copy(model, null) : target.upsert(model));
                    }
                    value = list;
                } else if (value instanceof Date) {
                    value = ((Date) value).clone();
                }
                try {
                    field.set(to, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        static Object get(Object object, Field field) {
            try {
                field.setAccessible(true);
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static <E> E newInstance(E object) {
            try {
                return (E) object.getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
