// Stand-in for SublimePicker's picker view: the platform DatePicker, then the TimePicker, with
// Cancel and OK. OK on the date page moves to the time page when the time picker is on; OK on the
// last page reports the date and time.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

public class SublimePicker extends LinearLayout {

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private SublimeOptions mOptions;
    private SublimeListenerAdapter mListener;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mDatePicker = new DatePicker(context);
        mTimePicker = new TimePicker(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> mListener.onCancelled());
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> onOk());

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(mDatePicker);
        addView(mTimePicker);
        addView(buttons);
    }

    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        mOptions = options;
        mListener = listener;

        // A date before the minimum starts at the minimum.
        if (options.getMinDate() != Long.MIN_VALUE) mDatePicker.setMinDate(options.getMinDate());
        if (options.getMaxDate() != Long.MIN_VALUE) mDatePicker.setMaxDate(options.getMaxDate());
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(Math.max(options.getDate(), options.getMinDate()));
        mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));

        mTimePicker.setIs24HourView(options.is24HourView());
        mTimePicker.setCurrentHour(options.getHour());
        mTimePicker.setCurrentMinute(options.getMinute());

        boolean showDate = hasPicker(SublimeOptions.ACTIVATE_DATE_PICKER)
                && (options.getPickerToShow() == SublimeOptions.Picker.DATE_PICKER
                || !hasPicker(SublimeOptions.ACTIVATE_TIME_PICKER));
        showPage(showDate);
    }

    private boolean hasPicker(int picker) {
        return (mOptions.getDisplayOptions() & picker) != 0;
    }

    private void showPage(boolean date) {
        mDatePicker.setVisibility(date ? VISIBLE : GONE);
        mTimePicker.setVisibility(date ? GONE : VISIBLE);
    }

    private void onOk() {
        if (mDatePicker.getVisibility() == VISIBLE && hasPicker(SublimeOptions.ACTIVATE_TIME_PICKER)) {
            showPage(false);
            return;
        }

        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        // This stub always reports DOES_NOT_REPEAT with a null rule and a SelectedDate of a single
        // day, and never reads the date-range option. SublimePicker itself also offers a
        // recurrence picker and, with date ranges enabled, lets the user choose a range of dates.
        mListener.onDateTimeRecurrenceSet(this, new SelectedDate(date), mTimePicker.getCurrentHour(),
                mTimePicker.getCurrentMinute(), SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
    }
}
