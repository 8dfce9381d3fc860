/*
 * Computes the next two-week boundary, counted in whole weeks from start, that lies after now.
 */
package com.alrovia.fresh.utils;

import android.support.annotation.NonNull;

import org.joda.time.ReadableInstant;
import org.joda.time.Weeks;

public class BiWeeks {

    @NonNull
    public static Weeks next(@NonNull ReadableInstant start, @NonNull ReadableInstant now) {

        // For example, 3 weeks elapsed gives 5, which is trimmed to 4, and 4 weeks elapsed gives
        // 6.
        Weeks weeks = Weeks.weeksBetween(start, now).plus(2);
        if(weeks.getWeeks() % 2 != 0) {
            weeks = weeks.minus(1);
        }
        return weeks;
    }
}
