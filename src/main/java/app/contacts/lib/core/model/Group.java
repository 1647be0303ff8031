package app.contacts.lib.core.model;

/**
 * A contact group: its row id and title.
 */
public class Group {

    public int groupId;

    public String title;
}
