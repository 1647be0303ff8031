package app.contacts.loader;

import app.contacts.data.ContactData;

/**
 * Contact data created for a {@code ContactDataReader}.
 */
public class ContactLoaderAdapter extends ContactData {

    /**
     * Creates a new ContactLoaderAdapter.
     *
     * @param reader Reader instance; it is not used
     */
    public ContactLoaderAdapter(ContactDataReader reader) {
    }
}
