/*
 * Dispatches a fragment passed to inject to the static injectArguments method of the builder for
 * its exact runtime class, after casting it to that class; four fragment and dialog classes are
 * covered.
 */
package com.hannesdorfmann.fragmentargs;

import com.alrovia.fresh.dialogs.DatePickerFragment;
import com.alrovia.fresh.dialogs.DatePickerFragmentBuilder;
import com.alrovia.fresh.dialogs.DeleteSmsDialog;
import com.alrovia.fresh.dialogs.DeleteSmsDialogBuilder;
import com.alrovia.fresh.fragments.EditSmsFragment;
import com.alrovia.fresh.fragments.EditSmsFragmentBuilder;
import com.alrovia.fresh.fragments.MainFragment;
import com.alrovia.fresh.fragments.MainFragmentBuilder;

/**
 * The glue that FragmentArgs.inject loads by name, as FragmentArgs' annotation processor writes
 * it: hands each target to the builder of its class.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

    @Override public void inject(Object target) {
        // Matching compares exact classes rather than using instanceof, so a subclass of a listed
        // fragment, like any unlisted class, falls through every branch and gets nothing injected,
        // without an error.
        Class<?> targetClass = target.getClass();
        if (targetClass == MainFragment.class) {
            MainFragmentBuilder.injectArguments((MainFragment) target);
        } else if (targetClass == EditSmsFragment.class) {
            EditSmsFragmentBuilder.injectArguments((EditSmsFragment) target);
        } else if (targetClass == DatePickerFragment.class) {
            DatePickerFragmentBuilder.injectArguments((DatePickerFragment) target);
        } else if (targetClass == DeleteSmsDialog.class) {
            DeleteSmsDialogBuilder.injectArguments((DeleteSmsDialog) target);
        }
    }
}
