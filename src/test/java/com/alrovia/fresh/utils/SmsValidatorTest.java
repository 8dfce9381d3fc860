/*
 * Checks SmsValidator.validate against one rule at a time. Each case starts from a valid SMS and
 * breaks a single field, and reason turns the thrown InvalidSmsException into its Reason, or null
 * when validation passes. A second case checks which Reasons make InvalidSmsException.showToast
 * show a toast and with what text.
 */
package com.alrovia.fresh.utils;

import android.content.Context;

import com.alrovia.fresh.R;
import com.alrovia.fresh.models.InvalidSmsException;
import com.alrovia.fresh.models.InvalidSmsException.Reason;
import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SmsValidatorTest {
    /**
     * One hour in milliseconds. The long literal keeps the product in long arithmetic.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * A weekly SMS with a message, one recipient, a send an hour ahead and an end 100 hours ahead.
     * It passes every rule.
     */
    private static SMS valid() {
        SMS sms = new SMS();
        sms.message = "Hi";
        sms.sendDate = new Date(System.currentTimeMillis() + HOUR);
        sms.repeatType = SMS.REPEAT_TYPE_WEEKLY;
        sms.endDate = new Date(System.currentTimeMillis() + 100 * HOUR);
        sms.recipients.add(new Recipient(1, "Ann", "555"));
        return sms;
    }

    /**
     * Returns null when validate throws nothing.
     */
    private static Reason reason(SMS sms) {
        try {
            SmsValidator.validate(sms);
            return null;
        } catch (InvalidSmsException e) {
            return e.getReason();
        }
    }

    @Test public void eachRuleGivesItsReasonAndValidSmsPasses() {
        assertNull(reason(valid()));

        SMS sms = valid();
        sms.message = "";
        assertEquals(Reason.NO_MESSAGE, reason(sms));

        sms = valid();
        // A send an hour in the past is rejected.
        sms.sendDate = new Date(System.currentTimeMillis() - HOUR);
        assertEquals(Reason.INVALID_SEND_DATE, reason(sms));

        sms = valid();
        sms.endDate = new Date(System.currentTimeMillis() - HOUR);
        assertEquals(Reason.INVALID_END_DATE, reason(sms));
        // The past end date passes once the SMS does not repeat, so the end is only checked for
        // repeating SMS.
        sms.repeatType = SMS.REPEAT_TYPE_NEVER;
        assertNull(reason(sms));

        sms = valid();
        sms.recipients.clear();
        assertEquals(Reason.NO_RECIPIENTS, reason(sms));
    }

    @Test public void onlyMissingMessageOrRecipientsShowToast() {
        Context context = RuntimeEnvironment.getApplication();

        new InvalidSmsException(Reason.INVALID_SEND_DATE).showToast(context);
        new InvalidSmsException(Reason.INVALID_END_DATE).showToast(context);
        // The two date reasons show no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());

        new InvalidSmsException(Reason.NO_MESSAGE).showToast(context);
        assertEquals(context.getString(R.string.error_no_message), ShadowToast.getTextOfLatestToast());
        new InvalidSmsException(Reason.NO_RECIPIENTS).showToast(context);
        assertEquals(context.getString(R.string.error_no_recipients), ShadowToast.getTextOfLatestToast());
        // Only the message and recipients reasons showed one, one toast each.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
