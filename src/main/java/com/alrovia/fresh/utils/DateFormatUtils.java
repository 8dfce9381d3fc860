/*
 * Builds a day-first date-and-time format whose hour style follows the device's 24-hour setting,
 * read through the application instance.
 */
package com.alrovia.fresh.utils;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;

import com.alrovia.fresh.Application;

import java.text.SimpleDateFormat;

public class DateFormatUtils {

    @SuppressLint("SimpleDateFormat")
    @NonNull
    public static SimpleDateFormat getDateFormat() {
        // HH gives hours 0 to 23, while hh with aa gives a 12-hour clock with an AM/PM marker.
        return new SimpleDateFormat(is24Hours() ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy hh:mm aa");
    }

    public static boolean is24Hours() {
        return DateFormat.is24HourFormat(Application.getInstance());
    }
}
