package app.contacts.loader;

import app.contacts.lib.core.model.PhoneNumber;
import app.contacts.item.ContactItem;

/**
 * Factory for creating {@link PhoneNumber} objects from contact data rows.
 */
public class PhoneItemFactory implements ContactDataReader.ItemFactory {

    /**
     * Held only so create can reach its context when DATA3 is null.
     */
    public final ContactDataReader reader;

    /**
     * Creates a new PhoneItemFactory.
     *
     * @param reader The ContactDataReader whose context is used
     */
    public PhoneItemFactory(ContactDataReader reader) {
        this.reader = reader;
    }

    /**
     * Creates a {@link PhoneNumber} from the value and the DATA3 string when it is
     * present, otherwise from the reader's context, the value and the DATA2 number.
     *
     * @param value The DATA1 value of the row
     * @param contactId The ID of the contact that owns the item
     * @param data The DATA2 value of the row
     * @param data2 The DATA3 value of the row (may be null)
     * @return A new instance of {@link PhoneNumber}
     */
    @Override
    public ContactItem create(String value, int contactId, int data, String data2) {
        // A non-null DATA3, even an empty one, selects the two-string constructor and DATA2 is
        // dropped. contactId is never used here, since the caller groups items by it.
        return data2 != null
                ? new PhoneNumber(value, data2)
                : new PhoneNumber(ContactDataReader.getContext(reader), value, data);
    }
}
