/*
 * Configures a date picker for a single date, with fluent setters that preload a date and time and
 * set the earliest selectable date.
 */
package com.alrovia.fresh.utils;

import android.support.annotation.NonNull;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;

import java.util.Calendar;
import java.util.Date;

public class DatePickerOptions extends SublimeOptions {

    @SuppressWarnings("ConstantConditions")
    public DatePickerOptions() {
        setCanPickDateRange(false);
        setPickerToShow(Picker.DATE_PICKER);
    }

    public DatePickerOptions setDateTime(@NonNull Date dateTime) {

        Calendar calendar = Calendar.getInstance();
        // Calendar uses the default time zone, so the hour and minute read below are local time.
        calendar.setTime(dateTime);

        setDateParams(new SelectedDate(calendar));
        // The hour is passed as hour of day, from 0 to 23, and the display style follows the
        // device setting from DateFormatUtils.
        setTimeParams(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormatUtils.is24Hours());

        return this;
    }

    public DatePickerOptions setMinDate(@NonNull Date date) {
        setDateRange(date.getTime(), Long.MIN_VALUE);
        return this;
    }
}
