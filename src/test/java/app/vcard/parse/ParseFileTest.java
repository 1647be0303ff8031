/*
 * Runs file parsing end to end. A helper taps a page's button, replays the file picker's answer
 * with one path, polls until the fragment's parsing flag drops, and returns whatever activity the
 * parse started. The result screen is built from that intent, and the tests check its list, its
 * title, the .vcf written under the files directory, or the toast a failed parse shows. The last
 * test feeds ExcelConverter a page reply directly.
 */
package app.vcard.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.excel.parse.ExcelConverter;
import app.vcard.handler.VCardFragmentBase;
import app.vcard.model.VCardItem;

import com.a1219428434.egk.R;
import com.welsavex.vcard.main.activity.MainActivity;
import com.welsavex.vcard.main.activity.ParseResultActivity;
import com.welsavex.vcard.main.fragment.VCardFragment;

import com.leon.lfilepickerlibrary.ui.PickerActivity;
import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A contact list picked on the main page (or by "continue" on the result screen) becomes a .vcf and a list. */
@RunWith(RobolectricTestRunner.class)
public class ParseFileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private File xls(String name, String[]... rows) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // jxl writes nothing to disk until write(), and close() finishes the file; every cell is a
        // text Label at column c, row r.
        WritableWorkbook book = Workbook.createWorkbook(file);
        WritableSheet sheet = book.createSheet("Sheet1", 0);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                sheet.addCell(new Label(c, r, rows[r][c]));
            }
        }
        book.write();
        book.close();
        return file;
    }

    private File text(String name, String content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // Written as UTF-8 with no byte order mark.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main page as the app opens it: MainActivity, its pager's page 0. */
    private MainActivity openMain() {
        // Granted before MainActivity is built, so no permission request stands between the tap
        // and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Taps the button, checks the picker was started for its result, plays the picker's answer
     * and waits for the parse to end. Returns the next started activity (null when none).
     */
    private Intent pick(FragmentActivity host, VCardFragmentBase fragment, int buttonId, File file)
            throws Exception {
        fragment.getView().findViewById(buttonId).performClick();
        idle();
        ShadowActivity shadow = shadowOf(host);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A request started from a fragment keeps its own code in the low 16 bits, with the upper
        // bits marking the fragment, so only the low bits are compared.
        assertEquals(10401, picker.requestCode & 0xffff);
        shadow.getNextStartedActivity(); // the picker again, in the list of all started ones
        Intent answer = new Intent().putStringArrayListExtra(Constant.RESULT_INFO,
                new ArrayList<>(Arrays.asList(file.getAbsolutePath())));
        // The reply is a one-entry path list under RESULT_INFO.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, answer);
        // The parse has not finished when receiveResult returns, so the flag is still set.
        assertTrue(fragment.parsing);
        // Polls for up to ten real seconds, sleeping 20 ms and idling the main looper so results
        // posted back get run; the assert below fails if time runs out.
        for (long end = System.currentTimeMillis() + 10_000; fragment.parsing
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(fragment.parsing);
        // Null when the parse started nothing, as after a failure or after continue on the result
        // screen.
        return shadow.getNextStartedActivity();
    }

    /** Starts the result screen from the started intent and lets its 100 ms list timer run. */
    private VCardFragment openResult(Intent started) {
        assertEquals(ParseResultActivity.class.getName(), started.getComponent().getClassName());
        ParseResultActivity activity = Robolectric.buildActivity(ParseResultActivity.class, started).setup().get();
        // 150 ms of looper time runs past the 100 ms list timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return (VCardFragment) activity.getSupportFragmentManager().findFragmentByTag("VCardFragment");
    }

    private void assertList(VCardFragment result, String... names) {
        RecyclerView list = result.recyclerView;
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], result.items.get(i).getFirstName());
        }
        Toolbar toolbar = result.toolbar;
        // The title is parse_result_with_amount formatted with the list's size.
        assertEquals(app.getString(R.string.parse_result_with_amount, names.length), toolbar.getTitle().toString());
    }

    private static String latestToast() {
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void xlsFromMainPageShowsResultAndWritesVcf() throws Exception {
        MainActivity main = openMain();
        File file = xls("contacts.xls",
                new String[] {"name", "phone", "email", "company", "title", "website"},
                new String[] {"Ann", "13800000001", "ann@example.com", "Acme", "Boss", "http://ann.example.com"},
                new String[] {"Bob", "13800000002", "bob@example.com", "Initech", "Dev", "http://bob.example.com"});

        VCardFragment result = openResult(pick(main, MainActivity.getMainFragment(main), R.id.select_file_btn, file));

        assertList(result, "Ann", "Bob");
        TextView firstRow = result.recyclerView.getChildAt(0).findViewById(R.id.name_tv);
        assertEquals("Ann", firstRow.getText().toString());
        File vcf = result.parseResult.first;
        // The .vcf takes the source's base name in the app's files directory, so contacts.xls
        // gives contacts.vcf.
        assertEquals(new File(app.getFilesDir(), "contacts.vcf"), vcf);
        String card = new String(Files.readAllBytes(vcf.toPath()), StandardCharsets.UTF_8);
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
        // equals the number of markers; two cards give three parts.
        assertEquals(2, card.split("BEGIN:VCARD", -1).length - 1);
        for (String line : new String[] {"FN:Ann", "TEL;TYPE=CELL:13800000001", "EMAIL;TYPE=INTERNET:ann@example.com",
                "ORG:Acme", "TITLE:Boss", "URL:http://ann.example.com", "FN:Bob", "TEL;TYPE=CELL:13800000002"}) {
            // Each expected line must end in CRLF, and the line itself serves as the assert
            // message.
            assertTrue(line, card.contains(line + "\r\n"));
        }
    }

    /** A .csv from the main page, then "continue" on the result screen with a one-column .txt list. */
    @Test
    public void csvThenContinueWithTxtReplacesListAndTitle() throws Exception {
        MainActivity main = openMain();
        File csv = text("list.csv", "name,phone\nAnn,13800000001\nBob,13800000002\nCid,13800000003\n");
        VCardFragment result = openResult(pick(main, MainActivity.getMainFragment(main), R.id.select_file_btn, csv));
        assertList(result, "Ann", "Bob", "Cid");
        // Rows keep file order, so the third contact holds the third number.
        assertEquals(Arrays.asList("13800000003"), result.items.get(2).getPhones());

        File txt = text("numbers.txt", "Customer\n13900000001\n13900000002\n");
        // Continue refills the open result screen and starts nothing, hence the null.
        assertNull(pick((FragmentActivity) result.getActivity(), result, R.id.continue_btn, txt));

        // The header word of the one-column .txt list becomes every contact's name, and each
        // number below it becomes a contact of its own.
        assertList(result, "Customer", "Customer");
        assertEquals(Arrays.asList("13900000002"), result.items.get(1).getPhones());
        // The new .vcf is named after the .txt, as numbers.vcf.
        assertTrue(new File(app.getFilesDir(), "numbers.vcf").exists());
    }

    /** Each failure shows its ParseException message and opens no result screen. */
    @Test
    public void unsupportedEmptyAndUnknownColumnsShowTheirMessages() throws Exception {
        MainActivity main = openMain();
        VCardFragmentBase page = MainActivity.getMainFragment(main);

        // Valid comma text in a .doc file is still refused, so the extension is checked.
        assertNull(pick(main, page, R.id.select_file_btn, text("list.doc", "name,phone\nAnn,1\n")));
        assertEquals(app.getString(R.string.parse_file_format_not_support), latestToast());

        // A header row with no data rows counts as empty.
        assertNull(pick(main, page, R.id.select_file_btn, xls("header.xls", new String[] {"name", "phone"})));
        assertEquals(app.getString(R.string.parse_data_is_empty), latestToast());

        // Rows are present but no header word is known, which counts as a format error rather than
        // empty data.
        assertNull(pick(main, page, R.id.select_file_btn, xls("unknown.xls",
                new String[] {"foo", "bar"}, new String[] {"Ann", "13800000001"})));
        assertEquals(app.getString(R.string.parse_data_format_error), latestToast());
    }

    /** The .xlsx page's reply (a quoted JSON string, as evaluateJavascript hands it over) read on the Java side. */
    @Test
    public void excelConverterReadsThePageReply() {
        ExcelConverter converter = new ExcelConverter(app);
        // The reply is a JSON object encoded once more as a JSON string, quotes and all, mapping
        // sheet names to rows of cells.
        converter.result = "\"{\\\"Sheet1\\\":[[\\\"name\\\",\\\"phone\\\"],[\\\"Ann\\\",\\\"13800000001\\\"]],"
                + "\\\"Sheet2\\\":[[\\\"Mobile\\\",\\\"\\\"],[\\\"13900000002\\\",\\\"\\\"]]}\"";
        Map<String, List<List<String>>> sheets = converter.parseResult(null);
        assertEquals(Arrays.asList(Arrays.asList("name", "phone"), Arrays.asList("Ann", "13800000001")),
                sheets.get("Sheet1"));

        // Records come from every sheet in order; Sheet2's one named column "Mobile" becomes the
        // name of the contact that holds the number below it.
        List<VCardItem> items = converter.toRecords(sheets);
        assertEquals(2, items.size());
        assertEquals("Ann", items.get(0).getFirstName());
        assertEquals(Arrays.asList("13800000001"), items.get(0).getPhones());
        assertEquals("Mobile", items.get(1).getFirstName());
        assertEquals(Arrays.asList("13900000002"), items.get(1).getPhones());

        // A reply that is not JSON yields an empty record list rather than an exception.
        converter.result = "err_flag";
        assertTrue(converter.toRecords(converter.parseResult(null)).isEmpty());
    }
}
