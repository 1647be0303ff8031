package app.contacts.item;

/**
 * One data row of a contact (a phone number, an email address, an event...) with the label of
 * its type.
 */
public abstract class ContactItem {

    /**
     * The custom label the row carries, or else the label of its type as the contacts app shows
     * it (for example "Mobile" or "Work"). Null for kinds that have no types.
     */
    public String label;
}
