package com.alrovia.fresh.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;

/**
 * Builder for the {@link com.alrovia.fresh.dialogs.DatePickerFragment} class.
 */
public final class DatePickerFragmentBuilder {
    /**
     * Holds the "options" argument. The key must match the one injectArguments reads.
     */
    private final Bundle mArguments = new Bundle();

    /**
     * Builder for the {@link com.alrovia.fresh.dialogs.DatePickerFragment} class.
     */
    public DatePickerFragmentBuilder(@NonNull SublimeOptions options) {
        mArguments.putParcelable("options", options);
    }

    /**
     * Create a new DatePickerFragment instance with all the arguments set.
     */
    @NonNull
    public static DatePickerFragment newDatePickerFragment(@NonNull SublimeOptions options) {
        return new DatePickerFragmentBuilder(options).build();
    }

    /**
     * Injects the arguments of the given fragment
     */
    public static final void injectArguments(@NonNull DatePickerFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException(
                          "No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        } else {
            if (!args.containsKey("options")) {
                throw new IllegalStateException("required argument options is not set");
            } else {
                fragment.options = args.getParcelable("options");
            }
        }
    }

    /**
     * Build and get the instance with all the arguments already set
     */
    @NonNull
    public DatePickerFragment build() {
        // A new fragment each call. Every build hands this same Bundle to setArguments.
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(mArguments);

        return fragment;
    }

    /**
     * Sets all the arguments on the given instance.
     */
    @NonNull
    public <F extends DatePickerFragment> F build(@NonNull F container) {
        // For subclass instances: only sets the arguments and does not apply the frame style that
        // create() sets.
        container.setArguments(mArguments);

        return container;
    }
}
