/*
 * Base fragment that turns a spreadsheet or CSV contact list into a .vcf file in app storage.
 * selectFile asks for storage permission, and PermissionResultCallback passes the answer to
 * openFilePicker. The picker returns through onActivityResult with request code 10401. parseFile
 * then reads the chosen file, writes the vCard and stores the output file together with its items
 * in parseResult. The parsing flag stops overlapping parses; subclasses supply the final observer
 * through createParseFlow and can override getProgressTitle.
 */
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

import app.core.util.AppUtils;

import com.a1219428434.egk.R;
import com.blankj.utilcode.util.Utils;
import com.welsavex.vcard.main.exception.ParseException;

import com.blankj.utilcode.util.ToastUtils;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Single;
import com.blankj.utilcode.util.FileUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public abstract class VCardFragmentBase extends BaseButterKnifeFragment {
    /**
     * Set when the parse chain is subscribed and cleared in its doFinally, so it stays true from
     * the start of a parse until that parse succeeds, fails or is disposed.
     */
    public boolean parsing;

    /**
     * The output file, which is null when no output directory was available, paired with the
     * parsed items. It is assigned only after the file write call returns.
     */
    public Pair<File, List<VCardItem>> parseResult;

    /**
     * This value is passed as the third argument to AppUtils.writeVCardFile; the base class gives
     * null and subclasses can override it.
     */
    public String getProgressTitle() {
        return null;
    }

    /**
     * Called once per parseFile run to get the observer that receives the chain's completion or
     * error on the main thread.
     */
    public abstract CompletableObserver createParseFlow();

    public static void handlePermission(VCardFragmentBase owner, Boolean result) {
        owner.openFilePicker(result);
    }

    /**
     * The permission request is bound to DESTROY_VIEW, so it is disposed once the view is torn
     * down.
     */
    public void selectFile() {
        (new RxPermissions(this.activity))
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new PermissionResultCallback(this));
    }

    public final void openFilePicker(Boolean result) {
        // A false answer shows a toast and no picker is opened.
        if (!result) {
            ToastUtils.showShort(R.string.need_read_write_permission);
            return;
        }

        LFilePicker builder = new LFilePicker();
        builder.withTitle(this.getString(R.string.select_file));
        builder.withSupportFragment(this);
        // Request code 10401 must match the check in onActivityResult.
        builder.withRequestCode(10401);
        builder.withFileSize(1L);
        builder.withIsGreater(true);
        builder.withTheme(R.style.FileTheme);
        builder.withTitleStyle(R.style.FileToolbarTextStyle);
        builder.withFileFilter(FilePickerConfig.FILE_FILTER);
        builder.withIconStyle(2);
        builder.withBackIcon(0);
        builder.withChooseMode(true);
        // Single selection, which matches onActivityResult reading only the first returned path.
        builder.withMutilyMode(false);
        builder.start();
    }

    public void parseFile(String filePath) {
        // A second call while a parse is running is ignored, not queued.
        if (this.parsing) {
            return;
        }

        // Start time for the minimum-duration delay that is applied after the vCard has been
        // written.
        long start = System.currentTimeMillis();
        File sourceFile = new File(filePath);
        // Matching ignores case because the name is lowercased, so "Contacts.XLSX" takes the .xlsx
        // branch.
        String name = sourceFile.getName().toLowerCase();
        Single<List<VCardItem>> flow;

        if (name.endsWith(".xls")) {
            // fromCallable defers the read until subscription, so it runs on the io thread chosen
            // further down the chain.
            flow = Single.fromCallable(() -> SheetReader.readExcelFile(sourceFile));
        } else if (name.endsWith(".xlsx")) {
            // A single converter is cached in AppUtils.excelConverter and reused across parses.
            ExcelConverter cached = AppUtils.excelConverter;
            // The converter is created with the application context on the first .xlsx parse and
            // reused by every later one.
            if (cached == null) {
                cached = new ExcelConverter(Utils.getApp());
                AppUtils.excelConverter = cached;
            }
            // An effectively final copy, because cached is reassigned above and so cannot be
            // captured by the lambdas.
            ExcelConverter converter = cached;
            // Reading, Base64 encoding and waitForLoad run on io; convertFile is moved to the main
            // thread; waitForResult, parseResult and toRecords run back on io. resetResult runs
            // when the chain is subscribed and clearResult when it ends or is disposed, bracketing
            // each parse on the shared converter.
            flow = Single.fromCallable(() -> ExcelConverter.readFileBytes(filePath))
                    .map(ExcelConverter::encodeBase64)
                    .doOnSuccess(content -> {
                        converter.waitForLoad(content);
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(content -> {
                        converter.convertFile(content);
                    })
                    .observeOn(Schedulers.io())
                    .doOnSuccess(content -> {
                        converter.waitForResult(content);
                    })
                    .map(content -> {
                        return converter.parseResult(content);
                    })
                    .map(parsed -> {
                        return converter.toRecords(parsed);
                    })
                    .doOnSubscribe(error -> {
                        converter.resetResult(error);
                    })
                    .doFinally(() -> {
                        converter.clearResult();
                    });
        } else if (name.endsWith(".txt") || name.endsWith(".csv")) {
            // Both .txt and .csv go through the same CSV reader.
            flow = Single.fromCallable(() -> SheetReader.readCsvFile(sourceFile));
        } else {
            // unsupported extension: fail with a parse error
            flow = Single.error(new ParseException(2));
        }

        // Runs on the io thread after the reader returns. The output keeps the source base name,
        // so Contacts.xlsx becomes Contacts.vcf in the chosen directory.
        flow.map(list -> {
            String baseName = FileUtils.getFileNameNoExtension(filePath);
            File outDir;
            // getExternalFilesDir can return null when external storage is unavailable, which
            // leads to the null branch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getFilesDir: /data/user/0/包名/files
                outDir = this.context.getFilesDir();
            } else {
                // getExternalFilesDir("Documents"): /sdcard/Android/data/包名/files/Documents
                outDir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            }
            File outFile;
            // A null directory gives a null output file, which VCardOpenClickListener treats as
            // nothing to open.
            if (outDir == null) {
                outFile = null;
            } else {
                String fileName = baseName + ".vcf";
                outFile = new File(outDir, fileName);
            }

            return new Pair<>(outFile, list);
        }).doOnSuccess(pair -> {
            // The write finishes before parseResult is assigned in the next step.
            AppUtils.writeVCardFile(pair.first, pair.second, this.getProgressTitle());
        }).doOnSuccess(data -> {
            // Assigned on the io thread before the observer runs on the main thread, so its
            // onComplete can read the new result.
            this.parseResult = data;
        }).ignoreElement().doOnComplete(() -> {
            // keep the progress visible for at least 1.2 seconds
            long diff = System.currentTimeMillis() - start - 1200;
            // For example, a parse that ends after 500 ms gives diff -700 and sleeps 700 ms, while
            // one that takes 1500 ms gives 300 and does not sleep. The sleep runs on io, before
            // the switch to the main thread.
            if (diff < 0) {
                Thread.sleep(Math.abs(diff));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(disposable -> this.parsing = true)
                .doFinally(() -> {
                    // This runs on success, error or disposal, so a failed parse does not block
                    // the next one.
                    this.parsing = false;
                })
                .subscribe(this.createParseFlow());
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // result of the file picker
        if (reqCode == 10401) {
            if (resCode != Activity.RESULT_OK) {
                return;
            }

            if (data == null) {
                return;
            }

            List<String> list = data.getStringArrayListExtra(Constant.RESULT_INFO);
            // Only the first selected path is parsed.
            if (list.isEmpty()) {
                return;
            }

            final String filePath = list.get(0);
            this.parseFile(filePath);
        }
    }

    /**
     * On API 24 and up the file goes out as a content URI from AppUtils.getUriForFile with a read
     * grant, because file URIs are refused when passed to other apps there; older versions use a
     * plain file URI.
     */
    public void openVCardFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        Uri uri;
        Context context = this.context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = AppUtils.getUriForFile(context, file);
            intent.setDataAndType(uri, "text/x-vcard");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "text/x-vcard");
        }

        AppUtils.startActivitySafely(this.context, intent);
    }
}
