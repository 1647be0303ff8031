package app.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import androidx.core.content.FileProvider;

import app.excel.parse.ExcelConverter;
import app.rx.LifecycleTransformer;
import app.rx.ValueEqualsPredicate;
import app.vcard.model.VCardItem;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import jxl.write.WritableWorkbook;

import timber.log.Timber;

/**
 * Shared static helpers of the app.
 */
public class AppUtils {
    /**
     * Column types of a contact list, as SheetReader.fillValue reads them.
     */
    public static final int NAME = 0;
    public static final int PHONE = 1;
    public static final int EMAIL = 2;
    public static final int COMPANY = 3;
    public static final int JOB_TITLE = 4;
    public static final int WEBSITE = 6;
    /**
     * A column whose header names nothing known; fillValue has no case for it.
     */
    public static final int UNKNOWN = -1;

    /**
     * Header words of each column type, lower case. Checked in this order and by containment, so
     * "公司名称" is a company and "E-mail" is an email before "name" or "mail" could match wrongly.
     */
    private static final int[] TYPE_ORDER = {EMAIL, WEBSITE, COMPANY, JOB_TITLE, PHONE, NAME};
    private static final String[][] TYPE_WORDS = {
            {"邮箱", "邮件", "email", "e-mail", "mail"},
            {"网站", "网址", "主页", "website", "web site", "homepage", "url", "web"},
            {"单位", "公司", "组织", "company", "organization", "organisation", "org"},
            {"职位", "职务", "职称", "头衔", "job title", "title", "position", "job"},
            {"电话", "手机", "号码", "联系方式", "phone", "mobile", "tel", "cell", "number"},
            {"姓名", "名字", "名称", "联系人", "name", "contact"},
    };

    /**
     * The cached converter of .xlsx files (a WebView page), reused across parses.
     */
    public static ExcelConverter excelConverter;

    /**
     * The parse result handed from the main page to the result screen.
     */
    public static Pair<File, List<VCardItem>> parseResult;

    public static void setParseResult(Pair<File, List<VCardItem>> pair) {
        parseResult = pair;
    }

    /**
     * Column types from the header texts; a header naming nothing known gives UNKNOWN.
     */
    public static int[] getColumnTypes(String[] headerCells) {
        int[] types = new int[headerCells.length];
        for (int i = 0; i < headerCells.length; i++) {
            types[i] = columnType(headerCells[i]);
        }
        return types;
    }

    private static int columnType(String header) {
        if (header == null) {
            return UNKNOWN;
        }
        String text = header.trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) {
            return UNKNOWN;
        }
        for (int i = 0; i < TYPE_ORDER.length; i++) {
            for (String word : TYPE_WORDS[i]) {
                if (text.contains(word)) {
                    return TYPE_ORDER[i];
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * True when no column type is known.
     */
    public static boolean hasNoKnownColumn(int[] columnTypes) {
        for (int type : columnTypes) {
            if (type != UNKNOWN) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the items as a vCard 3.0 file in UTF-8, one card per item, the names with the
     * prefix. A null file writes nothing.
     */
    public static void writeVCardFile(File file, List<VCardItem> items, String prefix) {
        if (file == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (VCardItem item : items) {
                String name = escape(item.formatNameWithPrefix(prefix));
                writer.write("BEGIN:VCARD\r\n");
                writer.write("VERSION:3.0\r\n");
                writer.write("N:" + escape(item.getLastName()) + ";" + name + ";;;\r\n");
                writer.write("FN:" + name + "\r\n");
                if (item.getPhones() != null) {
                    for (String phone : item.getPhones()) {
                        writer.write("TEL;TYPE=CELL:" + escape(phone) + "\r\n");
                    }
                }
                if (item.getEmails() != null) {
                    for (String email : item.getEmails()) {
                        writer.write("EMAIL;TYPE=INTERNET:" + escape(email) + "\r\n");
                    }
                }
                if (item.getWebsites() != null) {
                    for (String website : item.getWebsites()) {
                        writer.write("URL:" + website + "\r\n");
                    }
                }
                if (item.getOrganization() != null && !item.getOrganization().isEmpty()) {
                    writer.write("ORG:" + escape(item.getOrganization()) + "\r\n");
                }
                if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                    writer.write("TITLE:" + escape(item.getTitle()) + "\r\n");
                }
                writer.write("END:VCARD\r\n");
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // vCard 3.0 text values escape backslash, comma, semicolon and line breaks
    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\")
                .replace(",", "\\,")
                .replace(";", "\\;")
                .replace("\r\n", "\\n")
                .replace("\n", "\\n")
                .replace("\r", "\\n");
    }

    /**
     * A content Uri of the file through the app's FileProvider (authority "<package>.fileprovider").
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Starts the intent only when some activity handles it.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when newTask is set.
     */
    public static Intent setNewTask(Intent intent, boolean newTask) {
        return newTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }

    /**
     * A transformer that ends the stream when the lifecycle emits the event.
     */
    public static <T, R> LifecycleTransformer<T> bindUntilEvent(Observable<R> lifecycle, R event) {
        return new LifecycleTransformer<>(lifecycle.filter(new ValueEqualsPredicate(event)));
    }

    /**
     * Closes the workbook. With swallow, a failure is only logged; otherwise it is rethrown.
     */
    public static void closeWorkbook(WritableWorkbook book, boolean swallow) {
        try {
            book.close();
        } catch (Exception e) {
            Timber.e(e);
            if (!swallow) {
                throw sneakyThrow(e);
            }
        }
    }

    // 不声明即抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
