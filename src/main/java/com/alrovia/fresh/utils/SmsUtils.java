/*
 * Sends a stored SMS to each of its recipients through the default SmsManager. The message is
 * split into parts once, and the same parts go to every recipient. A message that needs more than
 * one part is sent as a single multipart send.
 */
package com.alrovia.fresh.utils;

import android.support.annotation.NonNull;
import android.telephony.SmsManager;

import com.annimon.stream.Stream;
import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;

import java.util.ArrayList;

public class SmsUtils {

    public static void send(@NonNull SMS sms) {

        ArrayList<String> parts = SmsManager.getDefault().divideMessage(sms.realmGet$message());
        Stream.of(sms.realmGet$recipients()).forEach(recipient -> send(recipient, parts));
    }

    @SuppressWarnings("ConstantConditions")
    public static void send(@NonNull Recipient recipient, @NonNull ArrayList<String> parts) {

        SmsManager manager = SmsManager.getDefault();

        if (parts.size() > 1) {
            // No sent or delivery intents are passed, so the caller gets no report of success or
            // failure.
            manager.sendMultipartTextMessage(recipient.realmGet$number(), null, parts, null, null);
        } else {
            manager.sendTextMessage(recipient.realmGet$number(), null, parts.get(0), null, null);
        }
    }
}
