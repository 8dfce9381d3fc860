/*
 * A frameless dialog fragment that hosts a SublimePicker configured by SublimeOptions passed as a
 * fragment argument. create stores the options in the argument bundle through the builder.
 * onCreate injects them back into the field before onCreateView hands them to the picker. When the
 * user confirms, the chosen day and time go to the listener and the dialog closes; cancelling only
 * closes it. The listener is a plain field outside the arguments, so a fragment that the framework
 * recreates has none.
 */
package com.alrovia.fresh.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.alrovia.fresh.R;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.Calendar;
import java.util.Date;

@FragmentWithArgs
public class DatePickerFragment extends LwDialogFragment {
    private Listener mListener;
    @Arg
    SublimeOptions options;
    private final SublimeListenerAdapter mSublimeListener = new SublimeListenerAdapter() {
        public void onCancelled() {
            DatePickerFragment.this.dismiss();
        }

        public void onDateTimeRecurrenceSet(SublimePicker sublimePicker, SelectedDate selectedDate, int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
            // Only the first date is used when a range is selected. For example, hour 14 and
            // minute 30 give 14:30:00 on that first day.
            Calendar calendar = selectedDate.getFirstDate();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            if (mListener != null) {
                mListener.onDateSelected(calendar.getTime());
            }

            DatePickerFragment.this.dismiss();
        }
    };

    /**
     * The framework needs this public no-argument constructor to recreate the fragment, which then
     * gets its state only from its arguments.
     */
    public DatePickerFragment() {
    }

    @NonNull
    public static DatePickerFragment create(@NonNull SublimeOptions options) {
        DatePickerFragment fragment = new DatePickerFragmentBuilder(options).build();
        // Theme 0 keeps the default theme and drops only the dialog frame.
        fragment.setStyle(STYLE_NO_FRAME, 0);

        return fragment;
    }

    public static void show(@NonNull FragmentActivity activity, @NonNull SublimeOptions options, Listener listener) {
        create(options).setListener(listener).show(activity);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads options.
        FragmentArgs.inject(this);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SublimePicker sublimePicker = (SublimePicker) inflater.inflate(R.layout.sublime_picker, container);
        sublimePicker.initializePicker(options, mSublimeListener);

        return sublimePicker;
    }

    @NonNull
    public DatePickerFragment setListener(Listener listener) {
        mListener = listener;

        return this;
    }

    public interface Listener {
        void onDateSelected(@NonNull Date date);
    }
}
