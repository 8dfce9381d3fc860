/*
 * Checks how SMS.calculateNextDates derives nextSendDate, nextRemindDate and getNextTaskDate from
 * a send date, repeat type, end date and reminder type, relative to the current time. Each case
 * builds an SMS through the sms helper, which sets the public fields and then runs
 * calculateNextDates once. Times are taken from new DateTime() when a case starts, so every
 * expected value is relative to that moment.
 */
package com.alrovia.fresh.models;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SMSTest {

    /**
     * A null end leaves endDate null. calculateNextDates runs last, so every field it reads is
     * already set.
     */
    private static SMS sms(DateTime send, int repeatType, DateTime end, int remindType) {
        SMS sms = new SMS();
        sms.sendDate = send.toDate();
        sms.repeatType = repeatType;
        sms.endDate = end == null ? null : end.toDate();
        sms.remindType = remindType;
        sms.calculateNextDates();
        return sms;
    }

    @Test public void futureSendDateIsKeptWithEachReminderOffset() {
        DateTime send = new DateTime().plusDays(10);
        // Same order as types: NEVER gives no reminder, the others are the send date minus one
        // day, two days and one week.
        DateTime[] reminders = {null, send.minusDays(1), send.minusDays(2), send.minusWeeks(1)};
        int[] types = {SMS.REMIND_TYPE_NEVER, SMS.REMIND_TYPE_1DAY, SMS.REMIND_TYPE_2DAYS,
                SMS.REMIND_TYPE_1WEEK};
        for (int i = 0; i < types.length; i++) {
            SMS sms = sms(send, SMS.REPEAT_TYPE_NEVER, null, types[i]);
            assertEquals(send.toDate(), sms.nextSendDate);
            Date remind = reminders[i] == null ? null : reminders[i].toDate();
            assertEquals("remind type " + types[i], remind, sms.nextRemindDate);
            // The next task is the reminder when there is one, since each reminder here lies
            // before the send date; otherwise it is the send itself.
            assertEquals(remind == null ? send.toDate() : remind, sms.getNextTaskDate());
        }
    }

    @Test public void passedReminderTimeGivesNoReminder() {
        DateTime send = new DateTime().plusDays(1);
        // A week before a send one day away is six days in the past, so the reminder is dropped
        // and the send becomes the next task.
        SMS sms = sms(send, SMS.REPEAT_TYPE_NEVER, null, SMS.REMIND_TYPE_1WEEK);

        assertNull(sms.nextRemindDate);
        assertEquals(send.toDate(), sms.getNextTaskDate());
    }

    @Test public void eachRepeatGivesFirstOccurrenceAfterNowAtFirstSendTime() {
        int[] types = {SMS.REPEAT_TYPE_EVERYDAY, SMS.REPEAT_TYPE_WEEKLY,
                SMS.REPEAT_TYPE_FORTNIGHTLY, SMS.REPEAT_TYPE_MONTHLY, SMS.REPEAT_TYPE_YEARLY};
        Period[] steps = {Period.days(1), Period.weeks(1), Period.weeks(2), Period.months(1),
                Period.years(1)};
        DateTime now = new DateTime();
        // 15 days and 400 days ago: two and 57 whole weeks, so fortnights round both ways
        for (int daysAgo : new int[] {15, 400}) {
            // The extra hour keeps every send-plus-k-steps instant off the current moment, so
            // "after now" is never a tie.
            DateTime send = now.minusDays(daysAgo).minusHours(1);
            for (int i = 0; i < types.length; i++) {
                DateTime expected = send;
                // Each candidate is send plus k whole steps, not the previous candidate plus one
                // step. Month and year steps are therefore clamped from the original day each
                // time. Example: daily from 15 days and 1 hour ago stops at k = 16, which is 23
                // hours from now.
                for (int k = 1; !expected.isAfter(now); k++) {
                    expected = send.plus(steps[i].multipliedBy(k));
                }
                // An end three years out is later than any expected date. The yearly case from 400
                // days ago lands about 330 days ahead.
                SMS sms = sms(send, types[i], now.plusYears(3), SMS.REMIND_TYPE_NEVER);
                assertEquals("repeat type " + types[i] + ", " + daysAgo + " days ago",
                        expected.toDate(), sms.nextSendDate);
            }
        }
    }

    @Test public void passedSendGivesNoNextDateWhenNotRepeatingOrEnded() {
        DateTime now = new DateTime();
        DateTime send = now.minusDays(10).minusHours(1);

        // no repeat
        assertNull(sms(send, SMS.REPEAT_TYPE_NEVER, now.plusYears(1), SMS.REMIND_TYPE_NEVER).nextSendDate);
        // end date passed
        assertNull(sms(send, SMS.REPEAT_TYPE_EVERYDAY, now.minusDays(1), SMS.REMIND_TYPE_NEVER).nextSendDate);
        // next weekly date (in 4 days) after the end date, and its reminder with it
        SMS ended = sms(send, SMS.REPEAT_TYPE_WEEKLY, now.plusDays(1), SMS.REMIND_TYPE_1DAY);
        // Weekly from 10 days and 1 hour ago next falls 4 days less an hour from now. That is past
        // the end one day away, so the send, its reminder and the task are all null.
        assertNull(ended.nextSendDate);
        assertNull(ended.nextRemindDate);
        assertNull(ended.getNextTaskDate());
    }
}
