package app.contacts.lib.core.model;

import android.content.Context;
import android.provider.ContactsContract;

import app.contacts.item.ContactItem;

/**
 * An email address of a contact.
 */
public class EmailAddress extends ContactItem {

    public String address;

    /**
     * Creates an email address with a custom label.
     */
    public EmailAddress(String address, String label) {
        this.address = address;
        this.label = label;
    }

    /**
     * Creates an email address whose label is that of its type.
     */
    public EmailAddress(Context context, String address, int type) {
        this(address, ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), type, null).toString());
    }
}
