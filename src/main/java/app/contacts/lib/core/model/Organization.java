package app.contacts.lib.core.model;

/**
 * The company and job title of a contact; either may be null.
 */
public class Organization {

    public String company;

    public String jobTitle;
}
