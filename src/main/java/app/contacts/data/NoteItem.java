package app.contacts.data;

import android.content.Context;

import app.contacts.item.ContactItem;

/**
 * A note stored for a contact.
 */
public class NoteItem extends ContactItem {

    public String note;

    /**
     * Creates a note with the given label.
     */
    public NoteItem(String note, String label) {
        this.note = note;
        this.label = label;
    }

    /**
     * Notes have no types, so the label stays null.
     */
    public NoteItem(Context context, String note, int type) {
        this.note = note;
    }
}
