package app.contacts.data;

import android.content.Context;

import app.contacts.item.ContactItem;

/**
 * A name row of a contact.
 */
public class NameItem extends ContactItem {

    public String name;

    /**
     * Creates a name with the given label.
     */
    public NameItem(String name, String label) {
        this.name = name;
        this.label = label;
    }

    /**
     * Names have no types, so the label stays null.
     */
    public NameItem(Context context, String name, int type) {
        this.name = name;
    }
}
