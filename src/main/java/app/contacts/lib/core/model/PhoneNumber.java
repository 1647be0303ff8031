package app.contacts.lib.core.model;

import app.contacts.item.ContactItem;

/**
 * A phone number of a contact. The loader creates it as {@link app.contacts.data.PhoneItem}.
 */
public class PhoneNumber extends ContactItem {

    /**
     * The number as stored, unformatted.
     */
    public String number;
}
