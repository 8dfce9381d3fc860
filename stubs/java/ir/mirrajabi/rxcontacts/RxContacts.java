// Stand-in for RxContacts: reads the phone's contacts through the ContentResolver, one Contact per
// contact id with all of its numbers, in the order the rows come.
package ir.mirrajabi.rxcontacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the phone rows only when subscribed, then emits one Contact per contact id, keeping the
 * first row's display name and every non-null number.
 */
public class RxContacts {

    private static final String[] PROJECTION = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};

    public static Observable<Contact> fetch(Context context) {
        ContentResolver resolver = context.getContentResolver();
        return Observable.defer(() -> Observable.fromIterable(read(resolver)));
    }

    private static Iterable<Contact> read(ContentResolver resolver) {
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        try (Cursor cursor = resolver.query(Phone.CONTENT_URI, PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(Phone.CONTACT_ID));
                Contact contact = contacts.get(id);
                if (contact == null) {
                    contact = new Contact(id, cursor.getString(cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME)));
                    contacts.put(id, contact);
                }
                String number = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));
                if (number != null) contact.getPhoneNumbers().add(number);
            }
        }
        return contacts.values();
    }
}
