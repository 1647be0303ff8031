package app.contacts.data;

import app.contacts.lib.core.model.ContactInfo;

/**
 * The loader classes' name for {@link ContactInfo}; it adds nothing.
 */
public class ContactData extends ContactInfo {
}
