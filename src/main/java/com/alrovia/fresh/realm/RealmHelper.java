package com.alrovia.fresh.realm;

import android.content.Context;
import android.support.annotation.NonNull;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Works specifically with realm database and its usage in this project
 */
public class RealmHelper {
    private static final String NAME = "app.realm";
    private static final int VERSION = 1;

    /**
     * Initialize and set default configuration for within realm
     *
     * @param context The context
     */
    public static void initialize(@NonNull Context context) {
        Realm.init(context);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(NAME)
                .schemaVersion(VERSION)
                .build();
        Realm.setDefaultConfiguration(config);
    }
}
