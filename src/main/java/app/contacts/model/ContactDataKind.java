package app.contacts.model;

/**
 * Enumeration of the kinds of contact data.
 */
public enum ContactDataKind {

    /**
     * Email addresses associated with the contact.
     */
    EMAILS,

    /**
     * Phone numbers associated with the contact.
     */
    PHONE_NUMBERS,

    /**
     * Postal address information for the contact.
     */
    ADDRESS,

    /**
     * Web site URLs for the contact.
     */
    WEBSITES,

    /**
     * Instant messaging addresses for the contact.
     */
    IM_ADDRESSES,

    /**
     * Special dates such as birthdays or anniversaries.
     */
    SPECIAL_DATES,

    /**
     * Notes or comments stored for the contact.
     */
    NOTES,

    /**
     * Relationship information (e.g., spouse, manager) to other contacts.
     */
    RELATIONS,

    /**
     * Nickname associated with the contact.
     */
    NICKNAME,

    /**
     * Organization or company information for the contact.
     */
    ORGANIZATION,

    /**
     * SIP addresses associated with the contact.
     */
    SIP,

    /**
     * Name-related fields (e.g., given name, family name, middle name).
     */
    NAME_DATA,

    /**
     * Group memberships for the contact.
     */
    GROUPS

}
