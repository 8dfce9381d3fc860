/*
 * Describes one pager page as a fragment class name, an argument bundle and a title resource,
 * built with chained calls. Its fields are package-private so PagerAdapter can read them.
 */
package com.alrovia.fresh.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

public class PagerItem {

    int title;
    @NonNull Bundle args = new Bundle();
    @NonNull String className;

    public PagerItem(@NonNull String className) {
        this.className = className;
    }

    public PagerItem(@NonNull Class<? extends Fragment> clazz) {
        // getName gives the fully qualified class name that Fragment.instantiate needs.
        this(clazz.getName());
    }

    public PagerItem withArgument(@NonNull String key, boolean value) {
        args.putBoolean(key, value);
        return this;
    }

    public PagerItem withArgument(@NonNull String key, int value) {
        args.putInt(key, value);
        return this;
    }

    public PagerItem withArgument(@NonNull String key, long value) {
        args.putLong(key, value);
        return this;
    }

    public PagerItem withArgument(@NonNull String key, Parcelable value) {
        args.putParcelable(key, value);
        return this;
    }

    public PagerItem withArgument(@NonNull String key, String value) {
        args.putString(key, value);
        return this;
    }

    public PagerItem withArguments(@NonNull Bundle bundle) {
        // The given bundle replaces the current one without a copy: arguments added earlier are
        // dropped, and later withArgument calls write into the caller's bundle.
        args = bundle;
        return this;
    }

    public PagerItem withTitle(@StringRes int title) {
        this.title = title;
        return this;
    }

}
