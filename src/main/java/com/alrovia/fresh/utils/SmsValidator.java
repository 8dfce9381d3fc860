/*
 * Rejects an invalid SMS by throwing InvalidSmsException with the first failing reason. The checks
 * run in this order: message, send date, end date, recipients.
 */
package com.alrovia.fresh.utils;

import android.support.annotation.NonNull;

import com.alrovia.fresh.models.InvalidSmsException;
import com.alrovia.fresh.models.InvalidSmsException.Reason;
import com.alrovia.fresh.models.SMS;

import java.util.Date;

public class SmsValidator {

    @SuppressWarnings("ConstantConditions")
    public static void validate(@NonNull SMS sms) throws InvalidSmsException {

        // One timestamp is taken so that the send date and the end date are compared against the
        // same instant.
        Date now = new Date();

        if (sms.realmGet$message() == null || sms.realmGet$message().isEmpty()) {
            throw new InvalidSmsException(Reason.NO_MESSAGE);
        } else if (sms.realmGet$sendDate().before(now)) {
            throw new InvalidSmsException(Reason.INVALID_SEND_DATE);
        } else if (sms.realmGet$repeatType() > SMS.REPEAT_TYPE_NEVER && sms.realmGet$endDate().before(now)) {
            throw new InvalidSmsException(Reason.INVALID_END_DATE);
        } else if (sms.realmGet$recipients().isEmpty()) {
            throw new InvalidSmsException(Reason.NO_RECIPIENTS);
        }
    }
}
