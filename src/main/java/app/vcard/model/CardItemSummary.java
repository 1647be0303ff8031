/*
 * Adds to ContactInfo a phone text built once and kept in the public phones field. The numbers are
 * joined by newlines, and "--" is used when there are none. The text is not rebuilt until the
 * phones field is set back to null.
 */
package app.vcard.model;

import app.contacts.lib.core.model.ContactInfo;
import app.contacts.lib.core.model.PhoneNumber;

import java.util.List;

public class CardItemSummary extends ContactInfo {
    public String phones;

    // Phone numbers one per line, cached; "--" when there are none.
    public String getPhoneSummary() {
        if (phones != null) {
            return phones;
        }
        final List<PhoneNumber> phones = getPhoneNumbers();
        final StringBuilder sb = new StringBuilder();
        for (PhoneNumber phone : phones) {
            sb.append(phone.number);
            sb.append('\n');
        }
        if (sb.length() > 0) {
            // Removes the trailing newline, so numbers "1" and "2" give "1\n2" instead of
            // "1\n2\n".
            sb.deleteCharAt(sb.length() - 1);
            this.phones = sb.toString();
        } else {
            this.phones = "--";
        }
        return this.phones;
    }
}
