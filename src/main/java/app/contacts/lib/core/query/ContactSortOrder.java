package app.contacts.lib.core.query;

import android.provider.ContactsContract;

/**
 * Orders of the contacts query.
 */
public enum ContactSortOrder {

    /**
     * By display name, A to Z.
     */
    BY_DISPLAY_NAME_ASC(ContactsContract.Contacts.DISPLAY_NAME + " ASC");

    public final String sortKey;

    ContactSortOrder(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * @return the sort order string of the contacts query
     */
    public String getSortKey() {
        return sortKey;
    }
}
