package app.contacts.lib.core.model;

import android.content.Context;
import android.provider.ContactsContract;

import app.contacts.item.ContactItem;

/**
 * An instant messaging address of a contact; the label names its protocol.
 */
public class InstantMessage extends ContactItem {

    public String address;

    /**
     * Creates an address of a built-in protocol, labelled with the protocol's name.
     */
    public InstantMessage(Context context, String address, int protocol) {
        this(address, ContactsContract.CommonDataKinds.Im.getProtocolLabel(context.getResources(), protocol, null).toString());
    }

    /**
     * Creates an address of a custom protocol.
     */
    public InstantMessage(String address, String label) {
        this.address = address;
        this.label = label;
    }
}
