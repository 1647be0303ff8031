/*
 * Queries the Android contacts data table through a content resolver taken from the context at
 * construction, and turns the rows into per-contact collections. queryData filters rows by one
 * MIME type. collectItems walks such a cursor, builds one item per row through an ItemFactory and
 * groups the items by contact ID. loadDataByMimeType runs its own query and keeps one DATA1 string
 * per contact. Both consuming methods close the cursor they read.
 */
package app.contacts.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.SparseArray;

import app.contacts.item.ContactItem;
import app.contacts.lib.core.model.ContactInfo;
import app.contacts.model.ContactDataKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads contact data rows through the content resolver.
 */
public class ContactDataReader {

    public Context context;
    public ContentResolver resolver;
    public List<ContactDataKind> dataKinds;
    public String sortOrder;
    public String selection;
    public String[] selectionArgs;

    /**
     * The class of the contacts built from the query; null builds {@link ContactLoaderAdapter}s.
     */
    public Class<? extends ContactInfo> itemClass;

    /**
     * collectItems reads columns by these names in this order: contact ID, DATA1 as the value,
     * DATA2 as an int and DATA3 as a string, so any cursor passed there must project all four.
     */
    public static final String[] DATA_COLUMNS = new String[] {
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3 };

    public static final String[] CONTACT_COLUMNS = new String[] {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP,
            ContactsContract.Contacts.PHOTO_URI,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME,
            };

    public static final String[] PHOTO_COLUMNS = new String[] {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.PHOTO_URI,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME };

    public static final String[] ACCOUNT_COLUMNS = new String[] {
            ContactsContract.RawContacts._ID,
            ContactsContract.RawContacts.CONTACT_ID,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.RawContacts.ACCOUNT_NAME }; // account name

    /**
     * selectionArgs comes before selection in the parameter list. The resolver is fetched once
     * here, so a null context throws at construction.
     */
    public ContactDataReader(Context context, List<ContactDataKind> dataKinds, String sortOrder, String[] selectionArgs, String selection) {
        this.context = context;
        resolver = context.getContentResolver();
        this.dataKinds = dataKinds;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
        this.selection = selection;
    }

    /**
     * The item factories call this static accessor to pass the context to item constructors when a
     * row has no DATA3 string.
     */
    public static Context getContext(ContactDataReader reader) {
        return reader.context;
    }

    /**
     * Queries the data rows of the given MIME type.
     */
    public final Cursor queryData(String[] projection, String mimeType) {
        // These locals shadow the fields of the same names, so the query filters only on MIMETYPE
        // with its one bound argument and passes a null sort order.
        String selection = ContactsContract.Data.MIMETYPE + " = ?";
        String[] selectionArgs = new String[] { mimeType };

        return resolver.query(
                ContactsContract.Data.CONTENT_URI, // CONTENT_URI
                projection,
                selection,
                selectionArgs,
                null); // SORT_ORDER
    }

    /**
     * Groups the items built from the cursor rows by contact ID and closes the cursor.
     */
    public final <T extends ContactItem> SparseArray<List<T>> collectItems(Cursor cursor, ItemFactory<T> factory) {
        // Example: rows (contact 7, a), (7, b), (9, c) give {7: [a, b], 9: [c]}, and items keep
        // cursor order within each list. A null cursor yields an empty map.
        SparseArray<List<T>> map = new SparseArray<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int contactId = cursor.getInt(cursor.getColumnIndex(DATA_COLUMNS[0]));
                T item = factory.create(
                        cursor.getString(cursor.getColumnIndex(DATA_COLUMNS[1])), // DATA1
                        contactId,
                        cursor.getInt(cursor.getColumnIndex(DATA_COLUMNS[2])), // DATA2
                        cursor.getString(cursor.getColumnIndex(DATA_COLUMNS[3]))); // DATA3

                // The first row for a contact creates its list, and later rows append to it.
                List<T> list = map.get(contactId);
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(item);
                    map.put(contactId, list);
                }
                else list.add(item);
            }

            cursor.close();
        }

        return map;
    }

    /**
     * Maps contact IDs to the non-null DATA1 values of the given MIME type.
     */
    public final SparseArray<String> loadDataByMimeType(String mimeType) {
        SparseArray<String> data = new SparseArray<>();
        Cursor cursor = queryData(new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1 }, mimeType);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                String value = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
                // Rows with a null DATA1 are skipped. When one contact has several rows, put
                // replaces the earlier value, so the last non-null row in cursor order wins.
                if (value != null) data.put(contactId, value);
            }
            cursor.close();
        }
        return data;
    }

    /**
     * Creates an item from the values of one data row.
     */
    public interface ItemFactory<T extends ContactItem> {
        /**
         * Receives DATA1, the contact ID, DATA2 read as an int, and DATA3, which may be null.
         */
        T create(String value, int contactId, int data, String data2);
    }
}
