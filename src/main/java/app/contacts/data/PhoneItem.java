package app.contacts.data;

import android.content.Context;
import android.provider.ContactsContract;

import app.contacts.lib.core.model.PhoneNumber;

/**
 * {@link PhoneNumber} under the name PhoneItemFactory creates.
 */
public class PhoneItem extends PhoneNumber {

    /**
     * Creates a phone number with a custom label.
     */
    public PhoneItem(String number, String label) {
        this.number = number;
        this.label = label;
    }

    /**
     * Creates a phone number whose label is that of its type.
     */
    public PhoneItem(Context context, String number, int type) {
        this(number, ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, null).toString());
    }
}
