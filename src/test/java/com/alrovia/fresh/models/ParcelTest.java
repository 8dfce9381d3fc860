/*
 * Round-trips SMS through a Parcel and checks that every field written is read back. One case has
 * all fields and two recipients, and the other has null dates and a null recipient list.
 */
package com.alrovia.fresh.models;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * Writes, rewinds to position 0 and reads back through CREATOR. Requiring the read position to
     * equal the data size means the reader consumed exactly the bytes written, so any extra or
     * missing field fails here.
     */
    private static SMS roundTrip(SMS sms) {
        Parcel parcel = Parcel.obtain();
        sms.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SMS copy = SMS.CREATOR.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    @Test public void smsWithRecipientsSurvivesParcel() {
        SMS sms = new SMS();
        sms.confirm = true;
        sms.message = "Hello";
        // The four dates are distinct (1000 to 4000 ms), so two dates swapped during writing or
        // reading would fail their asserts.
        sms.sendDate = new Date(1000);
        sms.endDate = new Date(2000);
        sms.nextSendDate = new Date(3000);
        sms.nextRemindDate = new Date(4000);
        sms.repeatType = SMS.REPEAT_TYPE_MONTHLY;
        sms.remindType = SMS.REMIND_TYPE_2DAYS;
        sms.recipients.add(new Recipient(1, "Ann", "555"));
        sms.recipients.add(new Recipient(2, "Bo", "777"));

        SMS copy = roundTrip(sms);

        assertEquals(sms.id, copy.id);
        assertTrue(copy.confirm);
        assertEquals("Hello", copy.message);
        assertEquals(sms.sendDate, copy.sendDate);
        assertEquals(sms.endDate, copy.endDate);
        assertEquals(sms.nextSendDate, copy.nextSendDate);
        assertEquals(sms.nextRemindDate, copy.nextRemindDate);
        assertEquals(SMS.REPEAT_TYPE_MONTHLY, copy.repeatType);
        assertEquals(SMS.REMIND_TYPE_2DAYS, copy.remindType);
        assertEquals(2, copy.recipients.size());
        Recipient bo = copy.recipients.get(1);
        // Concatenation compares id, name and number at once: "2Bo777".
        assertEquals(2 + "Bo" + "777", bo.id + bo.name + bo.number);
    }

    @Test public void nullDatesAndRecipientsSurviveParcel() {
        SMS sms = new SMS();
        sms.remindType = SMS.REMIND_TYPE_1WEEK;
        // Dates stay unassigned and recipients is set to null; the copy must keep these nulls and
        // still carry the reminder type.
        sms.recipients = null;

        SMS copy = roundTrip(sms);

        assertNull(copy.sendDate);
        assertNull(copy.nextRemindDate);
        assertNull(copy.recipients);
        assertEquals(SMS.REMIND_TYPE_1WEEK, copy.remindType);
    }
}
