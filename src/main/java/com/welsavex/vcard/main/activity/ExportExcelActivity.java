/*
 * Reads every contact from the Android contacts provider on a background thread, lists them on
 * screen, and writes them to an .xls spreadsheet inside a folder the user picks. onCreate first
 * builds one SparseArray per data kind, keyed by the int contact id. It then walks the main
 * contacts cursor and assembles each contact from those maps, and hands the sorted list to
 * ExportExcelObserver on the main thread. showContacts stores a non-empty list in the contacts
 * field, and both the export button and the export pipeline read that field. openFilePicker starts
 * a folder picker with request code 1, and onActivityResult handles that code. It checks the
 * storage permission again, builds the workbook in memory with jxl, and copies the bytes to a
 * timestamped file.
 */
package com.welsavex.vcard.main.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.AppUtils;

import com.a1219428434.egk.R;
import com.welsavex.vcard.main.binder.ContactViewBinder;
import com.welsavex.vcard.main.exception.ParseException;
import com.blankj.utilcode.util.FileIOUtils;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.blankj.utilcode.util.TimeUtils;

import com.blankj.utilcode.util.ToastUtils;
import app.contacts.lib.core.filter.ContactFilter;
import app.contacts.lib.core.model.ContactInfo;
import app.contacts.lib.core.model.EmailAddress;
import app.contacts.lib.core.model.Group;
import app.contacts.lib.core.model.InstantMessage;
import app.contacts.lib.core.model.Name;
import app.contacts.lib.core.model.Organization;
import app.contacts.lib.core.model.PhoneNumber;
import app.contacts.model.ContactDataKind;
import app.contacts.lib.core.query.ContactSortOrder;
import app.contacts.loader.AddressItemFactory;
import app.contacts.loader.ContactDataReader;
import app.contacts.loader.ContactLoaderAdapter;
import app.contacts.lib.core.query.loader.EmailItemFactory;
import app.contacts.loader.EventItemFactory;
import app.contacts.loader.PhoneItemFactory;
import app.contacts.lib.core.query.loader.RelationItemFactory;
import app.ui.base.ToolbarActivity;
import app.main.callback.ExportExcelObserver;
import app.main.callback.ExportExcelProgressObserver;
import app.main.callback.ExportResultObserver;
import app.vcard.model.CardItemSummary;
import app.rx.lifecycle.LifecycleEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.WritableSheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableWorkbook;
import jxl.WorkbookSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;
import timber.log.Timber;

import jxl.write.WriteException;

/**
 * Screen state lives in two fields: the container view, and the loaded contact list, which is
 * shared by the main-thread click handler and the io-thread export.
 */
public class ExportExcelActivity extends ToolbarActivity {

    /**
     * Container into which showContacts inflates the export layout and from which the progress bar
     * layout is removed; showContacts and hideProgressBar both dereference it, so it must be
     * assigned before either runs.
     */
    public ViewGroup contentLayout;

    /**
     * Stays null until showContacts receives a non-empty list; the export button treats null and
     * empty alike and shows the no-contacts toast instead of asking for permission.
     */
    public List<CardItemSummary> contacts;

    @Override
    public int getLayoutResId() {
        return R.layout.export_excel_activity;
    }

    /**
     * Static bridge that passes a loaded list to showContacts as-is, so the list must hold
     * CardItemSummary elements.
     */
    public static void onContactsLoaded(ExportExcelActivity activity, List list) {
        activity.showContacts(list);
    }

    /**
     * Static bridge that forwards a permission outcome to openFilePicker, which opens the picker
     * only when granted is true.
     */
    public static void onWritePermissionResult(ExportExcelActivity activity, Boolean granted) {
        activity.openFilePicker(granted);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callable runs on an io thread (see subscribeOn below), so every provider query and
        // cursor walk happens off the main thread; its return value is the full contact list.
        Single.fromCallable(() -> {
            // Ascending display-name order is passed to the reader as its sort key, so the list
            // rows and the spreadsheet rows both follow that order.
            ContactSortOrder sortOrder = ContactSortOrder.BY_DISPLAY_NAME_ASC;
            StringBuilder builder = new StringBuilder();
            List<String> args = new ArrayList<>(2);
            List<ContactFilter> filters = new ArrayList<>(8);
            List<ContactDataKind> dataKinds = new ArrayList<>(8);
            // Every data kind is requested, so each map below is filled from the provider instead
            // of being left as an empty placeholder.
            dataKinds.addAll(Arrays.asList(ContactDataKind.values()));

            ContactDataReader contactsReader;
            // When no selection text has been built, the reader gets null selection and null args,
            // so the contacts query below is unfiltered.
            if (builder.length() == 0) {
                contactsReader = new ContactDataReader(ExportExcelActivity.this, dataKinds, sortOrder.getSortKey(), null, null);
            } else {
                contactsReader = new ContactDataReader(ExportExcelActivity.this, dataKinds, sortOrder.getSortKey(), args.toArray(new String[args.size()]), builder.toString());
            }
            // Setting itemClass makes the row loop below create CardItemSummary instances by
            // reflection; this lets showContacts and the export treat the returned list as
            // CardItemSummary.
            contactsReader.itemClass = CardItemSummary.class;

            String orderBy = contactsReader.sortOrder;
            // 查询条件
            String where = contactsReader.selection;
            // 查询条件参数
            String[] selectionArgs = contactsReader.selectionArgs;

            ContentResolver resolver = contactsReader.resolver;
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            // Returns one row per aggregated contact; its _ID is the key used to look up every
            // per-kind map built below.
            Cursor cursor = resolver.query(uri, ContactDataReader.CONTACT_COLUMNS, where, selectionArgs, orderBy);
            // Raw contacts carry the account name and type; several raw contacts can belong to one
            // aggregated contact, and they are matched back by CONTACT_ID after the main loop.
            Cursor accountCursor = contactsReader.resolver.query(ContactsContract.RawContacts.CONTENT_URI, ContactDataReader.ACCOUNT_COLUMNS, null, null, null);
            SparseArray<ContactInfo> contactsMap = new SparseArray<>();
            List<ContactInfo> contacts = new ArrayList<>();
            // Each per-kind map is built with one query and then read once per contact row, which
            // avoids a query per contact; a kind that is not requested gets an empty map, so its
            // lookups return null instead of failing.
            if (cursor != null) {
                SparseArray phoneNumbersMap;
                // The SparseArray returned by collectItems is read with a raw List cast when the
                // contact is assembled, so it must hold a list per contact id.
                if (contactsReader.dataKinds.contains(ContactDataKind.PHONE_NUMBERS)) {
                    Cursor dataCursor = contactsReader.queryData(ContactDataReader.DATA_COLUMNS, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    phoneNumbersMap = contactsReader.collectItems(dataCursor, new PhoneItemFactory(contactsReader));
                } else {
                    phoneNumbersMap = new SparseArray<>();
                }
                SparseArray addressesMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.ADDRESS)) {
                    Cursor dataCursor = contactsReader.queryData(ContactDataReader.DATA_COLUMNS, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                    addressesMap = contactsReader.collectItems(dataCursor, new AddressItemFactory(contactsReader));
                } else {
                    addressesMap = new SparseArray<>();
                }
                SparseArray emailAddresses;
                if (contactsReader.dataKinds.contains(ContactDataKind.EMAILS)) {
                    Cursor dataCursor = contactsReader.queryData(ContactDataReader.DATA_COLUMNS, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    emailAddresses = contactsReader.collectItems(dataCursor, new EmailItemFactory(contactsReader));
                } else {
                    emailAddresses = new SparseArray<>();
                }
                SparseArray specialDatesMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.SPECIAL_DATES)) {
                    Cursor dataCursor = contactsReader.queryData(ContactDataReader.DATA_COLUMNS, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
                    specialDatesMap = contactsReader.collectItems(dataCursor, new EventItemFactory(contactsReader));
                } else {
                    specialDatesMap = new SparseArray<>();
                }
                SparseArray relationsMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.RELATIONS)) {
                    Cursor dataCursor = contactsReader.queryData(ContactDataReader.DATA_COLUMNS, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE);
                    relationsMap = contactsReader.collectItems(dataCursor, new RelationItemFactory(contactsReader));
                } else {
                    relationsMap = new SparseArray<>();
                }
                SparseArray<List<InstantMessage>> imsMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.IM_ADDRESSES)) {
                    imsMap = new SparseArray<>();
                    // Only the contact id, the handle and the two protocol columns are fetched,
                    // and each value is read by column name.
                    String[] columns = {Data.CONTACT_ID, ContactsContract.CommonDataKinds.Im.DATA, ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL};
                    Cursor dataCursor = contactsReader.queryData(columns, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                    if (dataCursor != null) {
                        while (dataCursor.moveToNext()) {
                            int contactId = dataCursor.getInt(dataCursor.getColumnIndex(Data.CONTACT_ID));
                            String data = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
                            int type = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
                            String label = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL));

                            // A null custom protocol means a predefined protocol, so the instance
                            // is built from the protocol code with the context; otherwise the
                            // custom label is stored as given.
                            InstantMessage im;
                            if (label == null) {
                                im = new InstantMessage(contactsReader.context, data, type);
                            } else {
                                im = new InstantMessage(data, label);
                            }

                            // A list is created on the first row for a contact and appended to
                            // afterwards, so a contact with two IM rows ends up with a two-element
                            // list in cursor order.
                            List<InstantMessage> ims = imsMap.get(contactId);
                            if (ims == null) {
                                ims = new ArrayList<>();
                                ims.add(im);
                                imsMap.put(contactId, ims);
                            } else {
                                ims.add(im);
                            }
                        }
                        dataCursor.close();
                    }
                } else {
                    imsMap = new SparseArray<>();
                }
                SparseArray<List<String>> websitesMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.WEBSITES)) {
                    websitesMap = new SparseArray<>();
                    String[] columns = {Data.CONTACT_ID, Website.URL};
                    Cursor dataCursor = contactsReader.queryData(columns, Website.CONTENT_ITEM_TYPE);
                    if (dataCursor != null) {
                        while (dataCursor.moveToNext()) {
                            int contactId = dataCursor.getInt(dataCursor.getColumnIndex(Data.CONTACT_ID));
                            String url = dataCursor.getString(dataCursor.getColumnIndex(Website.URL));
                            // Same grouping as the IM map: one list of URLs per contact, in cursor
                            // order.
                            List<String> websites = websitesMap.get(contactId);
                            if (websites == null) {
                                websites = new ArrayList<>();
                                websites.add(url);
                                websitesMap.put(contactId, websites);
                            } else {
                                websites.add(url);
                            }
                        }
                        dataCursor.close();
                    }
                } else {
                    websitesMap = new SparseArray<>();
                }
                SparseArray<String> noteStringsMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.NOTES)) {
                    // Notes, nicknames and SIP addresses are each typed as a single String per
                    // contact id, unlike the list-valued kinds above.
                    noteStringsMap = contactsReader.loadDataByMimeType(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                } else {
                    noteStringsMap = new SparseArray<>();
                }
                SparseArray<String> nicknamesMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.NICKNAME)) {
                    nicknamesMap = contactsReader.loadDataByMimeType(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
                } else {
                    nicknamesMap = new SparseArray<>();
                }
                SparseArray<String> sipsMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.SIP)) {
                    sipsMap = contactsReader.loadDataByMimeType(ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE);
                } else {
                    sipsMap = new SparseArray<>();
                }
                SparseArray<Organization> orgsMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.ORGANIZATION)) {
                    orgsMap = new SparseArray<>();
                    String[] columns = {Data.CONTACT_ID, ContactsContract.CommonDataKinds.Organization.COMPANY, ContactsContract.CommonDataKinds.Organization.TITLE};
                    Cursor dataCursor = contactsReader.queryData(columns, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                    if (dataCursor != null) {
                        while (dataCursor.moveToNext()) {
                            int contactId = dataCursor.getInt(dataCursor.getColumnIndex(Data.CONTACT_ID));
                            String company = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                            String jobTitle = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                            // A new Organization is created for each row, and put replaces any
                            // earlier entry, so a contact with several organization rows keeps the
                            // last one in cursor order; null columns leave the Organization
                            // defaults untouched.
                            Organization organization = new Organization();
                            if (company != null) {
                                organization.company = company;
                            }
                            if (jobTitle != null) {
                                organization.jobTitle = jobTitle;
                            }
                            orgsMap.put(contactId, organization);
                        }
                        dataCursor.close();
                    }
                } else {
                    orgsMap = new SparseArray<>();
                }
                SparseArray<Name> namesMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.NAME_DATA)) {
                    // The order of these columns does not matter, because each value is read by
                    // name through getColumnIndex.
                    String[] columns = {Data.CONTACT_ID, StructuredName.DISPLAY_NAME, StructuredName.GIVEN_NAME, StructuredName.PHONETIC_MIDDLE_NAME,
                            StructuredName.PHONETIC_FAMILY_NAME, StructuredName.FAMILY_NAME, StructuredName.PREFIX,
                            StructuredName.MIDDLE_NAME, StructuredName.SUFFIX, StructuredName.PHONETIC_GIVEN_NAME};
                    Cursor dataCursor = contactsReader.queryData(columns, StructuredName.CONTENT_ITEM_TYPE);
                    namesMap = new SparseArray<>();
                    if (dataCursor != null) {
                        while (dataCursor.moveToNext()) {
                            int contactId = dataCursor.getInt(dataCursor.getColumnIndex(Data.CONTACT_ID));
                            // Only the first structured-name row per contact is used; later rows
                            // with the same id are skipped because the map already holds a Name.
                            Name name = namesMap.get(contactId);
                            if (name == null) {
                                name = new Name();
                                String displayName = dataCursor.getString(dataCursor.getColumnIndex(StructuredName.DISPLAY_NAME));
                                if (displayName != null) {
                                    name.displayName = displayName;
                                }
                                String givenName = dataCursor.getString(dataCursor.getColumnIndex(StructuredName.GIVEN_NAME));
                                if (givenName != null) {
                                    name.givenName = givenName;
                                }
                                String familyName = dataCursor.getString(dataCursor.getColumnIndex(StructuredName.FAMILY_NAME));
                                if (familyName != null) {
                                    name.familyName = familyName;
                                }
                                String prefix = dataCursor.getString(dataCursor.getColumnIndex(StructuredName.PREFIX));
                                if (prefix != null) {
                                    name.prefix = prefix;
                                }
                                String middleName = dataCursor.getString(dataCursor.getColumnIndex(StructuredName.MIDDLE_NAME));
                                if (middleName != null) {
                                    name.middleName = middleName;
                                }
                                String suffix = dataCursor.getString(dataCursor.getColumnIndex(StructuredName.SUFFIX));
                                if (suffix != null) {
                                    name.suffix = suffix;
                                }
                                String phoneticGivenName = dataCursor.getString(dataCursor.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME));
                                if (phoneticGivenName != null) {
                                    name.phoneticGivenName = phoneticGivenName;
                                }
                                String phoneticMiddleName = dataCursor.getString(dataCursor.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME));
                                if (phoneticMiddleName != null) {
                                    name.phoneticMiddleName = phoneticMiddleName;
                                }
                                String phoneticFamilyName = dataCursor.getString(dataCursor.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME));
                                if (phoneticFamilyName != null) {
                                    name.phoneticFamilyName = phoneticFamilyName;
                                }
                                namesMap.put(contactId, name);
                            }
                        }
                        dataCursor.close();
                    }
                } else {
                    namesMap = new SparseArray<>();
                }
                SparseArray<List<Group>> groupsMap;
                if (contactsReader.dataKinds.contains(ContactDataKind.GROUPS)) {
                    groupsMap = new SparseArray<>();
                    // Group titles are loaded first into allGroups, keyed by group row id, so
                    // membership rows can be resolved without a query per row.
                    SparseArray<Group> allGroups = new SparseArray<>();
                    String[] columns = {Groups._ID, Groups.TITLE};
                    Cursor dataCursor = contactsReader.resolver.query(Groups.CONTENT_URI, columns, null, null, null);
                    if (dataCursor != null) {
                        while (dataCursor.moveToNext()) {
                            int groupId = dataCursor.getInt(dataCursor.getColumnIndex(Groups._ID));
                            String title = dataCursor.getString(dataCursor.getColumnIndex(Groups.TITLE));
                            Group group = new Group();
                            group.groupId = groupId;
                            if (title != null) {
                                group.title = title;
                            }
                            allGroups.put(groupId, group);
                        }
                        dataCursor.close();
                    }
                    columns = new String[]{Data.CONTACT_ID, GroupMembership.GROUP_ROW_ID};
                    // Each membership row adds allGroups.get(groupId) to the contact's list; a
                    // group id missing from the groups query adds a null element.
                    dataCursor = contactsReader.queryData(columns, GroupMembership.CONTENT_ITEM_TYPE);
                    if (dataCursor != null) {
                        while (dataCursor.moveToNext()) {
                            int contactId = dataCursor.getInt(dataCursor.getColumnIndex(Data.CONTACT_ID));
                            int groupId = dataCursor.getInt(dataCursor.getColumnIndex(GroupMembership.GROUP_ROW_ID));
                            List<Group> groups = groupsMap.get(contactId);
                            if (groups == null) {
                                groups = new ArrayList<>();
                                groups.add(allGroups.get(groupId));
                                groupsMap.put(contactId, groups);
                            } else {
                                groups.add(allGroups.get(groupId));
                            }
                        }
                        dataCursor.close();
                    }
                } else {
                    groupsMap = new SparseArray<>();
                }
                // Walks the sorted contacts cursor and builds one contact per row from the
                // per-kind maps.
                while (cursor.moveToNext()) {
                    int contactId = cursor.getInt(cursor.getColumnIndex(Contacts._ID));
                    long lastUpdated = cursor.getLong(cursor.getColumnIndex(Contacts.CONTACT_LAST_UPDATED_TIMESTAMP));
                    String photoUri = cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_URI));
                    String lookupKey = cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY));
                    // A missing photo becomes Uri.EMPTY, so setPhotoUri never receives null.
                    Uri photo = photoUri == null ? Uri.EMPTY : Uri.parse(photoUri);

                    Class<? extends ContactInfo> itemClass = contactsReader.itemClass;
                    ContactInfo contactInfo;
                    // When itemClass is null a ContactLoaderAdapter is used; here itemClass is
                    // CardItemSummary, which needs a public no-argument constructor for
                    // getConstructor to find.
                    if (itemClass == null) {
                        contactInfo = new ContactLoaderAdapter(contactsReader);
                    } else {
                        try {
                            contactInfo = itemClass.getConstructor().newInstance();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            contactInfo = null;
                        }
                    }
                    // SparseArray.get returns null for a contact with no rows of a kind, so the
                    // setters receive null for absent data; the raw List casts bridge the untyped
                    // SparseArrays.
                    ContactInfo contact = contactInfo.setContactId(contactId)
                        .setLookupKey(lookupKey)
                        .setLastUpdatedTimestamp(lastUpdated)
                        .setPhoneNumbers((List) phoneNumbersMap.get(contactId))
                        .setAddresses((List) addressesMap.get(contactId))
                        .setEmailAddresses((List) emailAddresses.get(contactId))
                        .setWebsites(websitesMap.get(contactId))
                        .setNote(noteStringsMap.get(contactId))
                        .setInstantMessages(imsMap.get(contactId))
                        .setRelations((List) relationsMap.get(contactId))
                        .setSpecialDates((List) specialDatesMap.get(contactId))
                        .setNickname(nicknamesMap.get(contactId))
                        .setOrganization(orgsMap.get(contactId))
                        .setSip(sipsMap.get(contactId))
                        .setName(namesMap.get(contactId))
                        .setPhotoUri(photo)
                        .setGroups(groupsMap.get(contactId))
                        .setDisplayName(cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME)));
                    // contactsMap lets the account loop find the contact for a raw contact's
                    // CONTACT_ID, while contacts keeps the sorted cursor order for the result.
                    contactsMap.put(contactId, contact);
                    contacts.add(contact);
                }
                cursor.close();

                // Raw contacts whose CONTACT_ID was not in the main query are skipped; when
                // several raw contacts share an id, the last one read sets the account name and
                // type.
                while (accountCursor.moveToNext()) {
                    int id = accountCursor.getInt(accountCursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
                    ContactInfo item = contactsMap.get(id);
                    if (item != null) {
                        String accountType = accountCursor.getString(accountCursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
                        String accountName = accountCursor.getString(accountCursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME));
                        item.setAccount(accountName).setAccountType(accountType);
                    }
                }
                accountCursor.close();
            }
            // Filters run one after another, and each removes the contacts it rejects, so a
            // contact that is kept has passed every filter; removing through the iterator avoids a
            // ConcurrentModificationException.
            for (ContactFilter filter : filters) {
                Iterator<ContactInfo> iterator = contacts.iterator();
                while (iterator.hasNext()) {
                    // 不满足 filter 条件, 移除联系人
                    if (!filter.apply(iterator.next())) {
                        iterator.remove();
                    }
                }
            }
            // The list is delivered on the main thread to an ExportExcelObserver built with this
            // activity.
            return contacts;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExportExcelObserver(this));
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE and passes the outcome to ExportResultObserver;
     * bindUntilEvent disposes the request if the activity is destroyed first.
     */
    public void requestWritePermission() {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new ExportResultObserver(this));
    }

    /**
     * Must run on the main thread, because it inflates views and changes the toolbar and the
     * RecyclerView.
     */
    public final void showContacts(List<CardItemSummary> contacts) {
        // Inflating with contentLayout as the root attaches the export layout to it, so export_btn
        // and recycler_view can be found afterwards.
        LayoutInflater.from(this).inflate(R.layout.export_excel_layout, contentLayout);
        findViewById(R.id.export_btn).setOnClickListener(v -> {
            // Reads the field, not the parameter, so export can start only after a non-empty list
            // has been stored below.
            if (this.contacts != null && !this.contacts.isEmpty()) {
                requestWritePermission();
            } else {
                ToastUtils.showShort(R.string.no_contacts);
            }
        });
        View progressLayout = contentLayout.findViewById(R.id.progress_bar_layout);
        // The progress layout is removed whatever the list size, so an empty result still clears
        // the progress bar and shows only the toast.
        contentLayout.removeView(progressLayout);
        if (contacts.isEmpty()) {
            ToastUtils.showShort(R.string.no_contacts);
        } else {
            // The title shows the count: for example, 42 contacts gives the export title followed
            // by (42).
            toolbar.setTitle(getString(R.string.export_phone_contacts) + "(" + contacts.size() + ")");
            this.contacts = contacts;
            // The adapter wraps the same list object that the field holds, and ContactViewBinder
            // renders each CardItemSummary.
            MultiTypeAdapter adapter = new MultiTypeAdapter(this.contacts);
            adapter.register(CardItemSummary.class, new ContactViewBinder());
            DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            Drawable drawable = getResources().getDrawable(R.drawable.vv_divider, getTheme());
            // A missing divider drawable throws here instead of being passed to setDrawable.
            if (drawable == null) {
                throw new IllegalArgumentException("Drawable cannot be null.");
            }
            // divider drawable
            divider.setDrawable(drawable);
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.addItemDecoration(divider);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Static counterpart of the progress removal in showContacts, acting on the given activity's
     * container.
     */
    public static void hideProgressBar(ExportExcelActivity activity) {
        View progressLayout = activity.contentLayout.findViewById(R.id.progress_bar_layout);
        activity.contentLayout.removeView(progressLayout);
    }

    /**
     * Used as the filter predicate in onActivityResult: a denial shows the permission toast and
     * returns false, which drops the result; a grant passes through unchanged.
     */
    public final boolean checkWritePermission(Boolean granted) {
        if (!granted) {
            ToastUtils.showShort(R.string.need_read_write_permission);
        }
        return granted;
    }

    /**
     * Starts LFilePicker only on a grant; otherwise it shows the same permission toast as
     * checkWritePermission.
     */
    public final void openFilePicker(Boolean granted) {
        if (granted) {
            // folder picker; the chosen path comes back in onActivityResult with request code 1
            LFilePicker picker = new LFilePicker();
            picker.withTitle(getString(R.string.save_excel_file));
            picker.withActivity(this);
            picker.withRequestCode(1);
            // The with calls only configure the picker; nothing is shown until start() is called.
            picker.withFileSize(1L);
            picker.withIsGreater(true);
            picker.withTheme(R.style.FileTheme);
            picker.withTitleStyle(R.style.FileToolbarTextStyle);
            picker.withIconStyle(2);
            picker.withBackIcon(0);
            picker.withChooseMode(false);
            picker.withMutilyMode(false);
            picker.start();
        } else {
            ToastUtils.showShort(R.string.need_read_write_permission);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // The picker returns the chosen folder in the path extra, and the export file is
            // created inside that folder.
            String path = data.getStringExtra("path");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            // The permission is checked again just before writing; a denial leaves the stream
            // empty, and firstOrError turns that into an error for the observer.
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .filter(this::checkWritePermission)
                    .firstOrError()
                    .observeOn(Schedulers.io())
                    .map(granted -> {
                        // If the folder is missing and cannot be created, ParseException(1) fails
                        // the stream before any workbook is built.
                        if (!file.exists() && !file.mkdirs()) {
                            throw new ParseException(1);
                        }
                        // The pattern starts with a space and puts no separators in the time, so
                        // 9:05:07 gives a suffix ending in 090507; that string fills the
                        // export_xls_file_format resource to make the file name.
                        SimpleDateFormat format = new SimpleDateFormat(" yyyy-MM-dd HHmmss", Locale.getDefault());
                        String name = getString(R.string.export_xls_file_format, TimeUtils.millis2String(System.currentTimeMillis(), format));
                        return new File(file, name);
                    })
                    .doOnSuccess(excelFile -> {
                        //创建excel
                        List<CardItemSummary> contacts = ExportExcelActivity.this.contacts;
                        // The workbook is written to memory and copied to disk only after
                        // book.write, so an exception thrown while cells are added leaves no file;
                        // try-with-resources closes the byte stream.
                        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                            WritableWorkbook book = Workbook.createWorkbook(stream, new WorkbookSettings());
                            WritableSheet sheet = book.createSheet("由通讯录助手生成", 0);
                            // The default width of 30 applies to all six columns, because no
                            // column width is set individually.
                            sheet.getSettings().setDefaultColumnWidth(30);
                            // One 16-point black Arial font is shared by the header format and
                            // every row's format.
                            WritableFont font = new WritableFont(WritableFont.ARIAL, 16,
                                    WritableFont.NO_BOLD,
                                    false, UnderlineStyle.NO_UNDERLINE,
                                    Colour.BLACK, ScriptStyle.NORMAL_SCRIPT);
                            // Header row 0 holds the six column titles, centred both ways; data
                            // columns 0 to 5 below hold the name, phones, emails, company, job
                            // title and websites, in that order.
                            try {
                                WritableCellFormat format = new WritableCellFormat(font);
                                format.setAlignment(Alignment.CENTRE);
                                format.setVerticalAlignment(VerticalAlignment.CENTRE);
                                sheet.addCell(new Label(0, 0, "姓名", format));
                                sheet.addCell(new Label(1, 0, "号码", format));
                                sheet.addCell(new Label(2, 0, "邮箱", format));
                                sheet.addCell(new Label(3, 0, "单位", format));
                                sheet.addCell(new Label(4, 0, "职位", format));
                                sheet.addCell(new Label(5, 0, "网站", format));
                            } catch (WriteException e) {
                                Timber.e(e);
                                AppUtils.closeWorkbook(book, true);
                            }
                            // row starts at 0 and is incremented before each write, so contact i
                            // lands on row i + 1, below the header.
                            for (int i = 0, row = 0, len = contacts.size(); i < len; i++) {
                                ContactInfo contact = contacts.get(i);
                                String name = contact.getDisplayName();
                                // Phones are joined one per line: numbers " 555 " and "777" become
                                // "555\n777" after trimming and dropping the final newline, and
                                // empty numbers are skipped.
                                StringBuilder phones = new StringBuilder();
                                boolean needMerge = false;
                                // 添加拥有的电话
                                List<PhoneNumber> numbers = contact.getPhoneNumbers();
                                for (PhoneNumber phoneNumber : numbers) {
                                    String phone = phoneNumber.number;
                                    if (!TextUtils.isEmpty(phone)) {
                                        phones.append(phone.trim()).append('\n');
                                    }
                                }
                                if (phones.length() > 0) {
                                    phones.deleteCharAt(phones.length() - 1);
                                }
                                // needMerge marks a row that holds more than one entry in its
                                // phones, emails or websites; the counts include empty entries
                                // that the loops skipped.
                                if (numbers.size() > 1) {
                                    needMerge = true;
                                }
                                StringBuilder emails = new StringBuilder();
                                // 添加拥有的邮箱
                                List<EmailAddress> emailAddresses = contact.getEmailAddresses();
                                for (EmailAddress emailAddress : emailAddresses) {
                                    String email = emailAddress.address;
                                    if (!TextUtils.isEmpty(email)) {
                                        emails.append(email.trim()).append('\n');
                                    }
                                }
                                if (emails.length() > 0) {
                                    emails.deleteCharAt(emails.length() - 1);
                                }
                                if (!needMerge && emailAddresses.size() > 1) {
                                    needMerge = true;
                                }
                                // 添加单位职位
                                Organization organization = contact.getOrganization();
                                String company = organization.company;
                                String jobTitle = organization.jobTitle;
                                // 添加网站
                                List<String> websites = contact.getWebsites();
                                // TextUtils.join puts each website on its own line with no
                                // trailing newline, but it neither trims nor skips empty entries
                                // the way the phone and email loops do.
                                String wbsites = TextUtils.join("\n", websites);
                                if (!needMerge && websites.size() > 1) {
                                    needMerge = true;
                                }
                                row++;
                                WritableCellFormat format;
                                try {
                                    // A new format is made for each row, so one row's wrap and
                                    // alignment settings do not carry over to other rows.
                                    format = new WritableCellFormat(font);
                                    // The sheet.setRowView call with 502 runs only for single-line rows;
                                    // multi-entry rows keep the default handling.
                                    if (needMerge) {
                                        // Multi-entry cells wrap their newline-separated values
                                        // and align them from the top of the cell.
                                        format.setWrap(true);
                                        format.setVerticalAlignment(VerticalAlignment.TOP);
                                    } else {
                                        sheet.setRowView(row, 502);
                                        format.setVerticalAlignment(VerticalAlignment.CENTRE);
                                    }
                                    // An empty value adds no cell, so that cell stays blank
                                    // instead of holding an empty label.
                                    if (!TextUtils.isEmpty(name)) {
                                        sheet.addCell(new Label(0, row, name, format));
                                    }
                                    String phoneContacts = phones.toString();
                                    if (!TextUtils.isEmpty(phoneContacts)) {
                                        sheet.addCell(new Label(1, row, phoneContacts, format));
                                    }
                                    String emailContact = emails.toString();
                                    if (!TextUtils.isEmpty(emailContact)) {
                                        sheet.addCell(new Label(2, row, emailContact, format));
                                    }
                                    if (!TextUtils.isEmpty(company)) {
                                        sheet.addCell(new Label(3, row, company, format));
                                    }
                                    if (!TextUtils.isEmpty(jobTitle)) {
                                        sheet.addCell(new Label(4, row, jobTitle, format));
                                    }
                                    if (!TextUtils.isEmpty(wbsites)) {
                                        sheet.addCell(new Label(5, row, wbsites, format));
                                    }
                                } catch (WriteException e) {
                                    // On a cell error the workbook is closed with true and the
                                    // exception is rethrown; this fails the stream and skips the
                                    // file write.
                                    Timber.e(e);
                                    AppUtils.closeWorkbook(book, true);
                                    throw e;
                                }
                            }
                            // write serialises the sheet into stream, closeWorkbook with false
                            // follows, and only then are the bytes read out.
                            book.write();
                            AppUtils.closeWorkbook(book, false);
                            byte[] bytes = stream.toByteArray();
                            if (bytes != null) {
                                // append false makes the write replace any existing file with the
                                // same name.
                                FileIOUtils.writeFileFromIS(excelFile, new ByteArrayInputStream(bytes), false);
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new ExportExcelProgressObserver(this, this));
        }
    }
}
