package com.alrovia.fresh;

import com.alrovia.fresh.realm.RealmHelper;

/**
 * The app's Application: keeps its instance for code without a Context and sets up Realm's
 * default configuration, which every store call uses.
 */
public class Application extends android.app.Application {

    private static Application sInstance;

    public static Application getInstance() {
        return sInstance;
    }

    @Override public void onCreate() {
        super.onCreate();
        sInstance = this;
        RealmHelper.initialize(this);
    }
}
