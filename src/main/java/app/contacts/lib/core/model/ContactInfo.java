package app.contacts.lib.core.model;

import android.net.Uri;

import app.contacts.data.AddressItem;
import app.contacts.data.EventItem;
import app.contacts.data.RelationItem;

import java.util.Collections;
import java.util.List;

/**
 * One contact with its data. Each setter returns the contact, so the loader sets them in one chain.
 * A contact without some kind of data is given null for it; the getters of lists and of the
 * organization answer an empty one instead.
 */
public class ContactInfo {

    public int contactId;
    public String lookupKey;
    public long lastUpdatedTimestamp;
    public List<PhoneNumber> phoneNumbers;
    public List<AddressItem> addresses;
    public List<EmailAddress> emailAddresses;
    public List<String> websites;
    public String note;
    public List<InstantMessage> instantMessages;
    public List<RelationItem> relations;
    public List<EventItem> specialDates;
    public String nickname;
    public Organization organization;
    public String sip;
    public Name name;
    public Uri photoUri;
    public List<Group> groups;
    public String displayName;
    public String account;
    public String accountType;

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers == null ? Collections.<PhoneNumber>emptyList() : phoneNumbers;
    }

    public List<EmailAddress> getEmailAddresses() {
        return emailAddresses == null ? Collections.<EmailAddress>emptyList() : emailAddresses;
    }

    public Organization getOrganization() {
        return organization == null ? new Organization() : organization;
    }

    public List<String> getWebsites() {
        return websites == null ? Collections.<String>emptyList() : websites;
    }

    public ContactInfo setContactId(int contactId) {
        this.contactId = contactId;
        return this;
    }

    public ContactInfo setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
        return this;
    }

    public ContactInfo setLastUpdatedTimestamp(long lastUpdatedTimestamp) {
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        return this;
    }

    public ContactInfo setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
        return this;
    }

    public ContactInfo setAddresses(List<AddressItem> addresses) {
        this.addresses = addresses;
        return this;
    }

    public ContactInfo setEmailAddresses(List<EmailAddress> emailAddresses) {
        this.emailAddresses = emailAddresses;
        return this;
    }

    public ContactInfo setWebsites(List<String> websites) {
        this.websites = websites;
        return this;
    }

    public ContactInfo setNote(String note) {
        this.note = note;
        return this;
    }

    public ContactInfo setInstantMessages(List<InstantMessage> instantMessages) {
        this.instantMessages = instantMessages;
        return this;
    }

    public ContactInfo setRelations(List<RelationItem> relations) {
        this.relations = relations;
        return this;
    }

    public ContactInfo setSpecialDates(List<EventItem> specialDates) {
        this.specialDates = specialDates;
        return this;
    }

    public ContactInfo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public ContactInfo setOrganization(Organization organization) {
        this.organization = organization;
        return this;
    }

    public ContactInfo setSip(String sip) {
        this.sip = sip;
        return this;
    }

    public ContactInfo setName(Name name) {
        this.name = name;
        return this;
    }

    public ContactInfo setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
        return this;
    }

    public ContactInfo setGroups(List<Group> groups) {
        this.groups = groups;
        return this;
    }

    public ContactInfo setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public ContactInfo setAccount(String account) {
        this.account = account;
        return this;
    }

    public ContactInfo setAccountType(String accountType) {
        this.accountType = accountType;
        return this;
    }
}
