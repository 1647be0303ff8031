package app.contacts.lib.core.model;

/**
 * The structured name of a contact; parts that are not stored stay null.
 */
public class Name {

    public String displayName;

    public String givenName;

    public String familyName;

    public String prefix;

    public String middleName;

    public String suffix;

    public String phoneticGivenName;

    public String phoneticMiddleName;

    public String phoneticFamilyName;
}
