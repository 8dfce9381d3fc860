/*
 * A yes/no confirmation dialog for deleting one SMS. show creates it through the builder, which
 * stores the SMS as a parcelable argument. onCreate injects that argument into mSms. Only the
 * positive button calls SmsDatabase.deleteAndSchedule; the negative button has no handler.
 */
package com.alrovia.fresh.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrovia.fresh.R;
import com.alrovia.fresh.managers.SmsDatabase;
import com.alrovia.fresh.models.SMS;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

@FragmentWithArgs
public class DeleteSmsDialog extends LwDialogFragment {
    /**
     * Filled only by FragmentArgs.inject in onCreate, so it is null before onCreate runs.
     */
    @Arg
    SMS mSms;

    /**
     * Kept public and empty so the framework can recreate the dialog; the SMS then comes back from
     * the arguments.
     */
    public DeleteSmsDialog() {
    }

    public static void show(@NonNull FragmentActivity activity, @NonNull SMS item) {
        new DeleteSmsDialogBuilder(item).build().show(activity);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentArgs.inject(this);
    }

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(this.getContext()).content(R.string.delete_sms_text).title(R.string.delete_sms).negativeText(R.string.no).positiveText(R.string.yes).onPositive(this::onDelete).build();
    }

    /**
     * Receives the same context and SMS for every positive click.
     */
    protected void onDelete(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        SmsDatabase.deleteAndSchedule(this.getContext(), this.mSms);
    }
}
