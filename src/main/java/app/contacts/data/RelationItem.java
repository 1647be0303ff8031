package app.contacts.data;

import android.content.Context;
import android.provider.ContactsContract;

import app.contacts.item.ContactItem;

/**
 * A relation of a contact (spouse, manager...): the related person's name.
 */
public class RelationItem extends ContactItem {

    public String name;

    /**
     * Creates a relation with a custom label.
     */
    public RelationItem(String name, String label) {
        this.name = name;
        this.label = label;
    }

    /**
     * Creates a relation whose label is that of its type.
     */
    public RelationItem(Context context, String name, int type) {
        this(name, ContactsContract.CommonDataKinds.Relation.getTypeLabel(context.getResources(), type, null).toString());
    }
}
