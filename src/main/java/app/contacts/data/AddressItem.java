package app.contacts.data;

import android.content.Context;
import android.provider.ContactsContract;

import app.contacts.item.ContactItem;

/**
 * A postal address of a contact, as one formatted text.
 */
public class AddressItem extends ContactItem {

    public String address;

    /**
     * Creates an address with a custom label.
     */
    public AddressItem(String address, String label) {
        this.address = address;
        this.label = label;
    }

    /**
     * Creates an address whose label is that of its type.
     */
    public AddressItem(Context context, String address, int type) {
        this(address, ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(context.getResources(), type, null).toString());
    }
}
