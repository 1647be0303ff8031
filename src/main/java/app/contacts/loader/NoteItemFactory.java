package app.contacts.loader;

import app.contacts.data.NoteItem;
import app.contacts.item.ContactItem;

/**
 * Factory for creating {@link NoteItem} objects from contact data rows.
 */
public class NoteItemFactory implements ContactDataReader.ItemFactory {

    /**
     * Held only so create can reach its context when DATA3 is null.
     */
    public final ContactDataReader reader;

    /**
     * Creates a new NoteItemFactory.
     *
     * @param reader The ContactDataReader whose context is used
     */
    public NoteItemFactory(ContactDataReader reader) {
        this.reader = reader;
    }

    /**
     * Creates a {@link NoteItem} from the value and the DATA3 string when it is
     * present, otherwise from the reader's context, the value and the DATA2 number.
     *
     * @param value The DATA1 value of the row
     * @param contactId The ID of the contact that owns the item
     * @param data The DATA2 value of the row
     * @param data2 The DATA3 value of the row (may be null)
     * @return A new instance of {@link NoteItem}
     */
    @Override
    public ContactItem create(String value, int contactId, int data, String data2) {
        // A non-null DATA3, even an empty one, selects the two-string constructor and DATA2 is
        // dropped. contactId is never used here, since the caller groups items by it.
        return data2 != null
                ? new NoteItem(value, data2)
                : new NoteItem(ContactDataReader.getContext(reader), value, data);
    }
}
