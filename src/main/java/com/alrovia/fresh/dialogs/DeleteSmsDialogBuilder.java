package com.alrovia.fresh.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alrovia.fresh.models.SMS;

/**
 * Builder for the {@link DeleteSmsDialog}.
 */
public final class DeleteSmsDialogBuilder {
    /**
     * Holds the "sms" argument. The key must match the one injectArguments reads.
     */
    private final Bundle mArguments = new Bundle();

    /**
     * Builder for the {@link DeleteSmsDialog}.
     */
    public DeleteSmsDialogBuilder(@NonNull SMS sms) {
        mArguments.putParcelable("sms", sms);
    }

    /**
     * Create a new DeleteSmsDialog instance with all the arguments set.
     */
    @NonNull
    public static DeleteSmsDialog newDeleteSmsDialog(@NonNull SMS sms) {
        return new DeleteSmsDialogBuilder(sms).build();
    }

    /**
     * Injects the arguments of the given fragment
     */
    public static final void injectArguments(@NonNull DeleteSmsDialog fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException(
                          "No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        } else {
            if (!args.containsKey("sms")) {
                throw new IllegalStateException("required argument sms is not set");
            } else {
                fragment.mSms = args.getParcelable("sms");
            }
        }
    }

    /**
     * Build and get the instance with all the arguments already set
     */
    @NonNull
    public DeleteSmsDialog build() {
        // A new dialog each call, each given this builder's Bundle.
        DeleteSmsDialog fragment = new DeleteSmsDialog();
        fragment.setArguments(mArguments);

        return fragment;
    }

    /**
     * Sets all the arguments on the given instance.
     */
    @NonNull
    public <F extends DeleteSmsDialog> F build(@NonNull F container) {
        container.setArguments(mArguments);

        return container;
    }
}
