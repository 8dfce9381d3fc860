// Stand-in for RxContacts' Contact: one contact of the phone with its phone numbers.
package ir.mirrajabi.rxcontacts;

import java.util.LinkedHashSet;
import java.util.Set;

public class Contact {

    private final long mId;
    private final String mDisplayName;
    private final Set<String> mPhoneNumbers = new LinkedHashSet<>();

    public Contact(long id, String displayName) {
        mId = id;
        mDisplayName = displayName;
    }

    public long getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Set<String> getPhoneNumbers() {
        return mPhoneNumbers;
    }
}
