package app.contacts.lib.core.filter;

import app.contacts.lib.core.model.ContactInfo;

/**
 * Decides whether a loaded contact is kept.
 */
public interface ContactFilter {

    /**
     * @return true to keep the contact, false to remove it
     */
    boolean apply(ContactInfo contact);
}
