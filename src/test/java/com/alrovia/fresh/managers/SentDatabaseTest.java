/*
 * Tests SentDatabase against Realm: add records message, recipients and the time of sending and
 * lists newest first; delete and clear remove records; and writes leave the number of open local
 * Realm instances as it was. The helper fills SMS fields directly rather than through Realm
 * accessors.
 */
package com.alrovia.fresh.managers;

import com.alrovia.fresh.models.Recipient;
import com.alrovia.fresh.models.SMS;
import com.alrovia.fresh.models.SentSMS;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SentDatabaseTest {

    private static SMS sms(String message) {
        SMS sms = new SMS();
        sms.message = message;
        // Epoch 0 differs from the current time, so the later check shows that the stored send
        // time is the moment of add, not this date.
        sms.sendDate = new Date(0);
        sms.recipients.add(new Recipient(7, "Bo", "123"));
        return sms;
    }

    @Test public void addRecordsMessageRecipientsAndSentTimeNewestFirst() throws Exception {
        long before = System.currentTimeMillis();
        SentDatabase.add(sms("Older"));
        // A 5 ms pause gives the two records different send times, making the newest-first order
        // deterministic.
        Thread.sleep(5);
        SentDatabase.add(sms("Newer"));
        long after = System.currentTimeMillis();

        RealmResults<SentSMS> sent = SentDatabase.get();
        assertEquals(2, sent.size());
        assertEquals("Newer", sent.get(0).message);
        assertEquals("Older", sent.get(1).message);
        assertEquals("123", sent.get(1).recipients.get(0).number);
        // The record's time must fall between the clocks read before the first add and after the
        // second.
        long time = sent.get(1).sendDate.getTime();
        assertTrue(time >= before && time <= after);
    }

    @Test public void deleteAndClearRemoveRecords() {
        SentDatabase.add(sms("A"));
        SentDatabase.add(sms("B"));

        // Index 0 is the newest record, "B".
        SentSMS first = SentDatabase.get().get(0);
        SentDatabase.delete(first);
        assertEquals(1, SentDatabase.get().size());
        assertFalse(SentDatabase.get().contains(first));

        SentDatabase.clear();
        assertTrue(SentDatabase.get().isEmpty());
    }

    @Test public void writesCloseTheRealmInstancesTheyOpen() {
        SentDatabase.add(sms("A"));
        SentSMS first = SentDatabase.get().get(0);
        // The count is taken after a read has opened any instance it needs; the writes that follow
        // must leave it unchanged.
        int open = Realm.getLocalInstanceCount(Realm.getDefaultConfiguration());

        SentDatabase.add(sms("B"));
        SentDatabase.delete(first);
        SentDatabase.clear();

        assertEquals(open, Realm.getLocalInstanceCount(Realm.getDefaultConfiguration()));
    }
}
