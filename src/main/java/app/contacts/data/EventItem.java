package app.contacts.data;

import android.content.Context;
import android.provider.ContactsContract;

import app.contacts.item.ContactItem;

/**
 * A special date of a contact, such as a birthday or an anniversary.
 */
public class EventItem extends ContactItem {

    /**
     * The date as stored.
     */
    public String date;

    /**
     * Creates an event with a custom label.
     */
    public EventItem(String date, String label) {
        this.date = date;
        this.label = label;
    }

    /**
     * Creates an event whose label is that of its type.
     */
    public EventItem(Context context, String date, int type) {
        this(date, ContactsContract.CommonDataKinds.Event.getTypeLabel(context.getResources(), type, null).toString());
    }
}
