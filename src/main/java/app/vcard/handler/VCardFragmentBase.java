package app.vcard.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Pair;

import app.excel.parse.ExcelConverter;
import app.excel.parse.SheetReader;
import app.vcard.config.FilePickerConfig;
import app.vcard.model.VCardItem;
import app.web.BaseButterKnifeFragment;

import b.s.M;

import com.a1219428434.egk.R;
import com.blankj.utilcode.util.Utils;
import com.welsavex.vcard.main.exception.ParseException;

import d.b.a.a.l_2;
import d.f.a.f_2;

import e.b.c.c_2;
import e.b.d.e.e.d_2;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base for fragments that pick a spreadsheet or text file, read its rows into VCardItem records
 * and pair them with a .vcf output path.
 */
public abstract class VCardFragmentBase extends BaseButterKnifeFragment {
    /**
     * True while a parse flow is subscribed; blocks a second parse from starting.
     */
    public boolean parsing;

    /**
     * first is the output .vcf file, null when no output directory exists; second is the parsed
     * items.
     */
    public Pair<File, List<VCardItem>> parseResult;

    public String getProgressTitle() {
        return null;
    }

    public abstract e.b.c_2 createParseFlow();

    public static void handlePermission(VCardFragmentBase owner, Boolean result) {
        owner.openFilePicker(result);
    }

    /**
     * The permission subscription is dropped when the view is destroyed, so no picker opens
     * afterwards.
     */
    public void selectFile() {
        (new f_2(this.activity))
                .a(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .a(this.bindUntilEvent(d.h.a.a.b_2.DESTROY_VIEW))
                .a(new PermissionResultCallback(this));
    }

    public final void openFilePicker(Boolean result) {
        // Permission denied: show a message and do not open the picker.
        if (!result) {
            l_2.a(R.string.need_read_write_permission);
            return;
        }

        d.e.a.a_2 builder = new d.e.a.a_2();
        builder.d_4 = this.a(R.string.select_file);
        builder.c = this;
        // Request code 10401 must match the check in a(int, int, Intent).
        builder.j = 10401;
        builder.t = 1L;
        builder.s = true;
        builder.f = R.style.FileTheme;
        builder.g = R.style.FileToolbarTextStyle;
        builder.o = FilePickerConfig.FILE_FILTER;
        builder.n = 2;
        builder.i = 0;
        builder.i = 0;
        builder.l = true;
        builder.k = false;
        builder.a();
    }

    public void parseFile(String filePath) {
        if (this.parsing) {
            return;
        }

        long start = System.currentTimeMillis();
        File sourceFile = new File(filePath);
        // Lower-cased so upper-case extensions such as .XLSX also match.
        String name = sourceFile.getName().toLowerCase();
        e.b.r<List<VCardItem>> flow;

        if (name.endsWith(".xls")) {
            flow = e.b.r.a(() -> SheetReader.readExcelFile(sourceFile));
        } else if (name.endsWith(".xlsx")) {
            // A single converter is cached in M.k and reused across parses.
            ExcelConverter cached = M.k;
            if (cached == null) {
                cached = new ExcelConverter(Utils.b());
                M.k = cached;
            }
            ExcelConverter converter = cached;
            flow = e.b.r.a(() -> ExcelConverter.readFileBytes(filePath))
                    .b((c_2<byte[], String>) ExcelConverter::encodeBase64)
                    .b(content -> {
                        converter.waitForLoad(content);
                    })
                    .b(e.b.f.b_2.a()).a(e.b.a.a.b_2.a())
                    .b(content -> {
                        converter.convertFile2(content);
                    })
                    .a(e.b.f.b_2.a())
                    .b(content -> {
                        converter.waitForResult(content);
                    })
                    .b(content -> {
                        return converter.parseResult(content);
                    })
                    .b(parsed -> {
                        return converter.toRecords(parsed);
                    })
                    .a(error -> {
                        // On error the converter's pending result is reset; the final action
                        // clears it as well.
                        converter.resetResult(error);
                    })
                    .a(() -> {
                        converter.clearResult();
                    });
        } else if (name.endsWith(".txt") || name.endsWith(".csv")) {
            flow = e.b.r.a(() -> SheetReader.readCsvFile(sourceFile));
        } else {
            // unsupported extension: fail with a parse error
            ParseException exception = new ParseException(2);
            e.b.d.b.b_2.a(exception, "exception is null");
            Callable callable = e.b.d.b.a_2.a(exception);
            e.b.d.b.b_2.a(callable, "errorSupplier is null");
            flow = e.a.a.a.a.b.u.a(new d_2(callable));
        }

        flow.b(list -> {
            String baseName = d.b.a.a.c_2.a(filePath);
            File outDir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getFilesDir: /data/user/0/包名/files
                outDir = this.context.getFilesDir();
            } else {
                // getExternalFilesDir("Documents"): /sdcard/Android/data/包名/files/Documents
                outDir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            }
            File outFile;
            // getExternalFilesDir returns null when shared storage is unavailable; then there is
            // no output file and opening is skipped later.
            if (outDir == null) {
                outFile = null;
            } else {
                String fileName = baseName + ".vcf";
                outFile = new File(outDir, fileName);
            }

            return new Pair<>(outFile, list);
        }).b(pair -> {
            M.a(pair.first, pair.second, this.getProgressTitle());
        }).b(data -> {
            this.parseResult = data;
        }).a().b(() -> {
            // keep the progress visible for at least 1.2 seconds
            long diff = System.currentTimeMillis() - start - 1200;
            // Example: parsing took 500 ms, so diff = 500 - 1200 = -700 and the thread sleeps 700
            // ms; at 1500 ms it sleeps not at all.
            if (diff < 0) {
                Thread.sleep(Math.abs(diff));
            }
        }).b(e.b.f.b_2.a()).a(e.b.a.a.b_2.a())
                .a(this.bindUntilEvent(d.h.a.a.b_2.DESTROY_VIEW))
                .a(disposable -> this.parsing = true)
                .a(() -> {
                    // Reset when the flow ends so another file can be parsed.
                    this.parsing = false;
                })
                .a(this.createParseFlow());
    }

    @Override
    public void a(int reqCode, int resCode, Intent data) {
        // result of the file picker
        if (reqCode == 10401) {
            // Cancelled picker or missing data leaves the current result unchanged.
            if (resCode != Activity.RESULT_OK) {
                return;
            }

            if (data == null) {
                return;
            }

            List<String> list = data.getStringArrayListExtra(d.e.a.e.a_2.a);
            if (list.isEmpty()) {
                return;
            }

            // Only the first selected path is parsed.
            final String filePath = list.get(0);
            this.parseFile(filePath);
        }
    }

    public void openVCardFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        Uri uri;
        Context context = this.context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = M.a(context, file);
            intent.setDataAndType(uri, "text/x-vcard");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "text/x-vcard");
        }

        M.a(this.context, intent);
    }
}
