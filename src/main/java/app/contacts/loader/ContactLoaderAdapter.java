package app.contacts.loader;

import app.contacts.lib.core.model.ContactInfo;

/**
 * Contact data created for a {@code ContactDataReader}.
 */
public class ContactLoaderAdapter extends ContactInfo {

    /**
     * Creates a new ContactLoaderAdapter.
     *
     * @param reader Reader instance; it is not used
     */
    public ContactLoaderAdapter(ContactDataReader reader) {
    }
}
