package app.contacts.lib.core.model;

import android.content.Context;
import android.provider.ContactsContract;

import app.contacts.item.ContactItem;

/**
 * A phone number of a contact.
 */
public class PhoneNumber extends ContactItem {

    /**
     * The number as stored, unformatted.
     */
    public String number;

    /**
     * Creates a phone number with a custom label.
     */
    public PhoneNumber(String number, String label) {
        this.number = number;
        this.label = label;
    }

    /**
     * Creates a phone number whose label is that of its type.
     */
    public PhoneNumber(Context context, String number, int type) {
        this(number, ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, null).toString());
    }
}
