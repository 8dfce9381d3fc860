/*
 * Reuses the new-message form to edit an existing SMS passed in as a fragment argument. In
 * onCreate it fills the stored dates, and on the first view creation it fills the widgets from the
 * record. getSMS returns the form's result with the record's id, so what gets scheduled carries
 * the edited message's identity.
 */
package com.alrovia.fresh.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.annimon.stream.Stream;
import com.alrovia.fresh.models.SMS;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

@FragmentWithArgs
public class EditSmsFragment extends NewSmsFragment {

    @Arg SMS sms;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fills sms from the arguments, and it must run before the lines below read it.
        // super.onCreate has already set both dates to defaults, so these calls replace those
        // defaults.
        FragmentArgs.inject(this);

        // No view is bound yet, so these calls only store the dates, and onViewCreated in the
        // superclass displays them.
        setDate(sms.realmGet$sendDate());
        setEndDate(sms.realmGet$endDate());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs only on first creation. After recreation the widgets keep the user's edits
        // instead of being reset to the stored record.
        if (savedInstanceState == null) {
            onSetupInitialView();
        }
    }

    protected void onSetupInitialView() {
        mEditMessage.setText(sms.realmGet$message());
        // The stored types are used directly as spinner positions, matching how getSMS records
        // them.
        mSpinnerRemind.setSelection(sms.realmGet$remindType());
        mSpinnerRepeat.setSelection(sms.realmGet$repeatType());
        mSwitchConfirm.setChecked(sms.realmGet$confirm());
        Stream.of(sms.realmGet$recipients()).forEach(mInputContacts::addChip);
    }

    @NonNull
    @Override
    public SMS getSMS() {
        SMS sms = super.getSMS();
        sms.realmSet$id(this.sms.realmGet$id());
        return sms;
    }
}
