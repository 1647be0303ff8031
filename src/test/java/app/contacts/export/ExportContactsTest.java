/*
 * Drives the export screen under Robolectric. A ContentProvider on the contacts authority serves
 * rows that the tests add to a static list, and each step idles the main looper. Permission
 * answers and the folder picker's reply are replayed through the activity's shadow. With io work
 * on a trampoline, loading and writing end within each idle, so the list, the toasts and the
 * written .xls can be checked right after.
 */
package app.contacts.export;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.a1219428434.egk.R;
import com.welsavex.vcard.main.activity.ExportExcelActivity;
import com.welsavex.vcard.main.activity.MainActivity;

import com.leon.lfilepickerlibrary.ui.PickerActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The phone's contacts exported to an .xls file in a picked folder. */
@RunWith(RobolectricTestRunner.class)
public class ExportContactsTest {

    /** The phone's contacts app: rows per table path, Data rows picked by the MIME type argument. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Static, so the instance Robolectric creates and the test helpers see the same rows;
         * setUp clears it because it outlives each test.
         */
        static final List<Map<String, Object>> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the requested columns are returned; a row that lacks a column gives null there,
            // and selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : ROWS) {
                // Rows match on table path. When there are selection arguments, the first one must
                // equal the row's MIME type, so a Data query for phones gets only phone rows, and
                // a query without arguments gets every row of its table.
                if (uri.getPath().equals(row.get("uri")) && (args == null || args[0].equals(row.get(Data.MIMETYPE)))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;

    @Before
    public void setUp() {
        // Work the app puts on Schedulers.io() runs at once on the calling thread, so idling the
        // main looper is enough to finish it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ContactsProvider.ROWS.clear();
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * kv holds key, value pairs, and the table path goes under "uri" for query matching; for
     * example row(uri, "a", 1, "b", 2) adds {uri: path, a: 1, b: 2}, and an odd count throws on
     * kv[i + 1].
     */
    static void row(Uri uri, Object... kv) {
        Map<String, Object> row = new HashMap<>();
        row.put("uri", uri.getPath());
        for (int i = 0; i < kv.length; i += 2) row.put((String) kv[i], kv[i + 1]);
        ContactsProvider.ROWS.add(row);
    }

    static void data(int id, String mime, Object... kv) {
        // The four leading slots take CONTACT_ID and MIMETYPE, so data(1, mime, NUMBER, "111")
        // becomes the Data row [CONTACT_ID, 1, MIMETYPE, mime, NUMBER, "111"].
        Object[] all = new Object[kv.length + 4];
        System.arraycopy(new Object[] {Data.CONTACT_ID, id, Data.MIMETYPE, mime}, 0, all, 0, 4);
        System.arraycopy(kv, 0, all, 4, kv.length);
        row(Data.CONTENT_URI, all);
    }

    /**
     * Contact 1 gets two phones, an email, an organization and a website; contact 2 gets only a
     * structured name and one phone, which leaves its other sheet cells empty. The cursor returns
     * rows in the order they are added here.
     */
    static void twoContacts() {
        row(Contacts.CONTENT_URI, Contacts._ID, 1, Contacts.DISPLAY_NAME, "Alice Chen");
        row(Contacts.CONTENT_URI, Contacts._ID, 2, Contacts.DISPLAY_NAME, "Bob Li");
        data(1, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "111", Phone.TYPE, Phone.TYPE_MOBILE);
        data(1, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "222", Phone.TYPE, Phone.TYPE_WORK);
        data(1, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "alice@example.com", Email.TYPE, Email.TYPE_HOME);
        data(1, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "Acme", Organization.TITLE, "Engineer");
        data(1, Website.CONTENT_ITEM_TYPE, Website.URL, "https://acme.example");
        data(2, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "Bob Li");
        data(2, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "333", Phone.TYPE, Phone.TYPE_HOME);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the message view of the latest toast; it throws a NullPointerException when no
        // toast has been shown.
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static ExportExcelActivity open(Intent intent) {
        // setup() moves the activity through create, start, resume and visible before the queued
        // main-looper work is run.
        ExportExcelActivity activity = Robolectric.buildActivity(ExportExcelActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Plays the system's answer to the permission the stand-in asked for last. */
    static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only one result is passed, so this fits a request for a single permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        idle();
    }

    /** The picker started for a result, passing over the system's permission screens; null if none. */
    static ShadowActivity.IntentForResult startedPicker(Activity activity) {
        // Implicit intents, which have no component, are skipped; the first explicit one is
        // returned, or null once the queue runs out. Each call consumes what it reads.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && next.intent.getComponent() == null);
        return next;
    }

    static ShadowActivity.IntentForResult pickFolder(ExportExcelActivity activity) {
        ShadowActivity.IntentForResult picker = startedPicker(activity);
        assertEquals(1, picker.requestCode);
        assertEquals(PickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The default of true makes this check fail when the extra is missing, so the picker must
        // be told to pick a folder, not a file.
        assertFalse(picker.intent.getBooleanExtra(PickerActivity.EXTRA_PICK_FILE, true));
        return picker;
    }

    static void answerPicker(ExportExcelActivity activity, ShadowActivity.IntentForResult picker, File folder) {
        // The reply carries the folder under "path"; the folder is not created beforehand, so any
        // directory found later was made by the export.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", folder.getPath()));
        idle();
    }

    static void assertRow(View row, String name, String numbers) {
        assertEquals(name, ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(numbers, ((TextView) row.findViewById(R.id.num_tv)).getText().toString());
    }

    @Test
    public void exportsContactsFromMainMenuToPickedFolder() throws Exception {
        twoContacts();
        // Granted on the application before MainActivity is built, so neither screen has to ask
        // for these permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.export_contacts);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ExportExcelActivity.class.getName(), started.getComponent().getClassName());

        // Raw contact ids differ from the contact ids they belong to.
        row(RawContacts.CONTENT_URI, RawContacts._ID, 2, RawContacts.CONTACT_ID, 1, RawContacts.ACCOUNT_NAME, "alice@work");
        row(RawContacts.CONTENT_URI, RawContacts._ID, 3, RawContacts.CONTACT_ID, 2, RawContacts.ACCOUNT_NAME, "bob@home");
        ExportExcelActivity activity = open(started);
        assertEquals(app.getString(R.string.export_phone_contacts) + "(2)", activity.toolbar.getTitle().toString());
        // If raw contacts were matched by their _ID instead, contact 2 would get "alice@work" and
        // contact 1 none, and both asserts would fail; only matching by CONTACT_ID gives each
        // contact its own account.
        assertEquals("alice@work", activity.contacts.get(0).account);
        assertEquals("bob@home", activity.contacts.get(1).account);
        // The loading layout must be gone from the view tree, not merely hidden, for findViewById
        // to return null.
        assertNull(activity.findViewById(R.id.progress_bar_layout));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Without an exact measure and layout the RecyclerView binds no rows here; 1080 by 1920 is
        // tall enough for both.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        assertRow(list.getChildAt(0), "Alice Chen", "111\n222");
        assertRow(list.getChildAt(1), "Bob Li", "333");

        click(activity, R.id.export_btn);
        File folder = new File(tmp.getRoot(), "out");
        answerPicker(activity, pickFolder(activity), folder);

        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The name must be "Contacts ", a dash-separated date with a four-digit year, a space, six
        // digits and ".xls".
        assertEquals(true, files[0].getName().matches("Contacts \\d{4}-\\d\\d-\\d\\d \\d{6}\\.xls"));
        Workbook book = Workbook.getWorkbook(files[0]);
        Sheet sheet = book.getSheet(0);
        // Columns run name, numbers, email, company, title and website. The first contact's two
        // numbers share one cell split by a newline, and fields a contact lacks read back as empty
        // strings.
        String[][] expected = {
                {"姓名", "号码", "邮箱", "单位", "职位", "网站"},
                {"Alice Chen", "111\n222", "alice@example.com", "Acme", "Engineer", "https://acme.example"},
                {"Bob Li", "333", "", "", "", ""}};
        assertEquals(3, sheet.getRows());
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 6; c++) assertEquals(expected[r][c], sheet.getCell(c, r).getContents());
        }
        book.close();
        assertEquals(app.getString(R.string.save_excel_file_success, files[0].getName()), toast());
    }

    @Test
    public void noContactsShowsNoContactsAndExportsNothing() {
        ExportExcelActivity activity = open(null);
        assertEquals(app.getString(R.string.no_contacts), toast());
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
        click(activity, R.id.export_btn);
        // Two toasts in all: one when the screen loads and one from the button, both with the
        // no-contacts message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.no_contacts), toast());
        assertNull(startedPicker(activity));
    }

    @Test
    public void deniedWritePermissionWritesNothing() {
        twoContacts();
        // Write access is denied before the screen opens, so the export button has to ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExportExcelActivity activity = open(null);
        click(activity, R.id.export_btn);
        // Replays the system's refusal of the request the button made.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.need_read_write_permission), toast());
        assertNull(startedPicker(activity));

        // Granted at the button, taken back while the picker was open: onActivityResult asks again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.export_btn);
        File folder = new File(tmp.getRoot(), "out");
        ShadowActivity.IntentForResult picker = pickFolder(activity);
        // Taking the permission back after pickFolder means it is checked again when the picker's
        // result comes in.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPicker(activity, picker, folder);
        answer(activity, PackageManager.PERMISSION_DENIED);
        // The folder is never created, so nothing was written after the second refusal.
        assertFalse(folder.exists());
    }
}
