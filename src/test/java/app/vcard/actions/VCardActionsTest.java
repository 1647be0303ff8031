/*
 * Opens the result screen over a two-contact list and plays its row menu, phone picker and
 * name-prefix dialog, checking the intents it starts, the clipboard, the list, and the vCard text
 * it shares or opens. setUp writes the .vcf and hands over the parse result before building
 * ParseResultActivity, then idles 200 ms so the fragment's list is in place. Each helper idles the
 * main looper after a click, so dialogs and started intents are ready to read.
 */
package app.vcard.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.AppUtils;

import com.a1219428434.egk.R;
import com.welsavex.vcard.main.activity.ParseResultActivity;
import com.welsavex.vcard.main.fragment.VCardFragment;

import app.vcard.model.VCardItem;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The jobs of the result screen, started as MainFragment.openParseResult opens it. */
@RunWith(RobolectricTestRunner.class)
public class VCardActionsTest {
    private Application app;
    private VCardFragment fragment;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        // Registers activities that answer dial, text, chooser and vCard view intents, so these
        // implicit intents resolve in the package manager.
        handle(new IntentFilter(Intent.ACTION_DIAL), "tel");
        handle(new IntentFilter(Intent.ACTION_SENDTO), "smsto");
        handle(new IntentFilter(Intent.ACTION_CHOOSER), null);
        handle(new IntentFilter(Intent.ACTION_VIEW, "text/x-vcard"), null);
        // Bob keeps "222" from the constructor first and then "333", which gives the two-number
        // case; Alice has one number.
        VCardItem bob = new VCardItem("Bob", "222");
        bob.phones.add("333");
        List<VCardItem> items = new ArrayList<>(Arrays.asList(new VCardItem("Alice", "111"), bob));
        File file = new File(app.getFilesDir(), "contacts.vcf");
        AppUtils.writeVCardFile(file, items, null);
        AppUtils.setParseResult(new Pair<>(file, items));
        ParseResultActivity activity = Robolectric.buildActivity(ParseResultActivity.class).setup().get();
        idle(200);
        fragment = (VCardFragment) activity.getSupportFragmentManager().findFragmentByTag("VCardFragment");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void rowActions_copyDialTextDelete() {
        act(0, 0);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("111", cm.getPrimaryClip().getItemAt(0).getText().toString());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.copy_success), toast.getText().toString());

        act(0, 1);
        // Alice has one number, so dialing starts at once without the numbers dialog.
        assertStarted(Intent.ACTION_DIAL, "tel:111");
        act(0, 2);
        assertStarted(Intent.ACTION_SENDTO, "smsto:111");

        // Deleting the first row leaves Bob alone at position 0.
        act(0, 3);
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals("Bob", rowName(0));
    }

    @Test
    public void twoNumbers_listDialogPicksOne() {
        act(1, 1);
        androidx.appcompat.app.AlertDialog list = (androidx.appcompat.app.AlertDialog) dialog("PhonesDialogFragment");
        ListView lv = list.getListView();
        // The dialog lists both of Bob's numbers in order, so index 1 is "333" and index 0 would
        // be "222".
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("333", lv.getAdapter().getItem(1).toString());
        lv.performItemClick(null, 1, 1);
        idle(0);
        assertStarted(Intent.ACTION_DIAL, "tel:333");
    }

    @Test
    public void prefix_showsOnRowsAndGoesIntoSharedAndOpenedFile() throws Exception {
        setPrefix("Dr", true);
        // The prefix loses the spaces setPrefix typed and is joined to the name with a hyphen: "
        // Dr " gives "Dr-Alice".
        assertEquals("Dr-Alice", rowName(0));
        assertEquals(View.VISIBLE, fragment.bottomLayout.getVisibility());

        menu(R.id.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream is a content URI rather than a file
        // path.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // vCard lines end in CRLF, so the match includes it.
        assertTrue(read(shared).contains("FN:Dr-Alice\r\n"));

        // A second prefix replaces the first, so the exported name must read "Mr-Alice";
        // "Mr-Dr-Alice" would fail the contains check below.
        setPrefix("Mr", true);
        fragment.getView().findViewById(R.id.export_phone_btn).performClick();
        idle(0);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/x-vcard", view.getType());
        assertEquals("content", view.getData().getScheme());
        String text = read(view.getData());
        assertTrue(text.contains("FN:Mr-Alice\r\n") && text.contains("FN:Mr-Bob\r\n"));
    }

    @Test
    public void prefixCancel_bringsBottomBarBackAndChangesNothing() {
        setPrefix("Dr", false);
        // Cancelling still brings back the bottom bar and divider that the dialog hid, and leaves
        // prefixChanged false.
        assertEquals(View.VISIBLE, fragment.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.divider.getVisibility());
        assertEquals("Alice", rowName(0));
        assertFalse(fragment.prefixChanged);
    }

    /** Row tap -> VCardActionsDialog -> the action at index (copy, dial, text, delete). */
    private void act(int row, int action) {
        row(row).performClick();
        idle(0);
        ListView lv = ((androidx.appcompat.app.AlertDialog) dialog("OpDialogFragment")).getListView();
        // The position and the id passed are both the action index.
        lv.performItemClick(null, action, action);
        idle(0);
    }

    private void setPrefix(String prefix, boolean ok) {
        menu(R.id.add_prefix);
        // The bottom bar is hidden while the prefix dialog is open.
        assertEquals(View.INVISIBLE, fragment.bottomLayout.getVisibility());
        AlertDialog input = (AlertDialog) dialog("NamePrefixEditDialogFragment");
        ((EditText) input.findViewById(R.id.edit_text)).setText(" " + prefix + " ");
        // Positive or negative decides whether the prefix is applied; idling 200 ms then runs
        // whatever is queued within that time.
        input.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(200);
    }

    private void menu(int id) {
        fragment.toolbar.getMenu().performIdentifierAction(id, 0);
        idle(0);
    }

    private android.app.Dialog dialog(String tag) {
        // Dialogs are looked up by tag in the fragment's own fragment manager.
        return ((DialogFragment) fragment.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private View row(int position) {
        RecyclerView rv = fragment.recyclerView;
        // RecyclerView binds rows only after a measure and layout; 480 by 800 fits both rows,
        // otherwise findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowName(int position) {
        return ((TextView) row(position).findViewById(R.id.name_tv)).getText().toString();
    }

    private void assertStarted(String action, String data) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    private String read(Uri uri) throws Exception {
        // read through the provider's descriptor; closing the provider's own stream needs --add-opens java.io
        try (InputStream in = new FileInputStream(app.getContentResolver().openFileDescriptor(uri, "r").getFileDescriptor())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private void handle(IntentFilter filter, String scheme) {
        // The class name ends with the action, which keeps one component per filter.
        ComponentName c = new ComponentName("other.app", "other.app.A" + filter.getAction(0));
        // An implicit startActivity only matches filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    private static void idle(long ms) {
        // Advances the looper clock by ms and runs every task due by then; idle(0) runs only what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
