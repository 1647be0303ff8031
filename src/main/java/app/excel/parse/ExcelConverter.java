/*
 * Converts spreadsheet content to contact records by running a script in a hidden WebView and
 * parsing the JSON it returns. The constructor loads a local HTML page, and PageFinishedClient
 * sets loaded when the page finishes. waitForLoad polls that flag, convertFile starts the script,
 * its callback stores the reply in result, and waitForResult polls result. parseResult turns the
 * reply into a map from sheet name to rows of cells, and toRecords passes each sheet to
 * SheetReader.parseRows.
 */
package app.excel.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.vcard.model.VCardItem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 通过 WebView 将 xlsx 转换成字符串
 */
public class ExcelConverter {
    public final Gson gson;
    public WebView  webView;

    /**
     * Written by PageFinishedClient on the WebView callback thread and read by the polling loop,
     * hence volatile.
     */
    public volatile boolean loaded;
    /**
     * Holds the raw script reply, or the err_flag marker for an empty reply; null or empty means
     * no reply has arrived yet.
     */
    public volatile String result;

    public ExcelConverter(Context context) {
        gson = new GsonBuilder().create();
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/AndroidParseExcel.html");
        // Only this client sets loaded; nothing else marks the page as ready.
        webView.setWebViewClient(new PageFinishedClient(this));
    }

    /**
     * Returns null for a null or blank path, a missing file or a read error. The buffer is sized
     * to the file length, so the loop stops once the buffer is full (read returns 0) or at end of
     * file (-1).
     */
    public static byte[] readFileBytes(String filePath) {
        File cur = filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
        if (cur == null || !cur.exists()) return null;
        FileChannel fileChannel = null;
        byte[] bytes = null;
        try {
            fileChannel = new RandomAccessFile(cur, "r").getChannel();
            ByteBuffer buffer = ByteBuffer.allocate((int) fileChannel.size());
            while (fileChannel.read(buffer) > 0) {
            }
            bytes = buffer.array();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    public static String encodeBase64(byte[] bytes) {
        // NO_WRAP keeps the output on one line with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public void waitForLoad(String filePath) {
        int count = 0;
        // Waits at most 50 polls of 100 ms, about 5 seconds, then returns whether or not the page
        // loaded; an interrupt is rethrown unchanged.
        while (!loaded && count++ < 50) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
        }
    }

    public void convertFile(String content) {
        // JSONObject.quote escapes the content into a quoted string literal for the script call.
        webView.evaluateJavascript("convertFile(" + JSONObject.quote(content) + ");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // An empty reply becomes err_flag, so waitForResult stops polling and parseResult
                // returns an empty map.
                result = TextUtils.isEmpty(value) ? "err_flag" : value;
            }
        });
    }

    public void waitForResult(String file) {
        int count = 0;
        // Stops as soon as result is non-empty, so a reply left over from an earlier file ends the
        // wait at once.
        while (TextUtils.isEmpty(result) && count++ < 50) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
        }
    }

    public Map<String, List<List<String>>> parseResult(String file) {
        String cur = result;
        // The callback gets the script's return value encoded as JSON, so a string arrives quoted
        // and escaped. For example, "{\"S1\":[[\"a\"]]}" loses its outer quotes and its escaped
        // quotes, giving {"S1":[["a"]]}.
        String json = TextUtils.isEmpty(cur) || "err_flag".equals(cur) ? null :
            cur.substring(1, cur.length() - 1)
                .replaceAll("\\\\n", "")
                .replaceAll("\\\\\"", "\"")
                .replaceAll("\\\\\\\\\"", "'");
        // A null or empty json gives an immutable empty map; otherwise Gson builds the map from
        // the type that MapTypeToken captures.
        Map sheet = TextUtils.isEmpty(json) ? Collections.emptyMap() :
                (Map<String, List<List<String>>>) gson.fromJson(json, new MapTypeToken(this).getType());
        return sheet;
    }

    public void resetResult(Disposable dataPage) {
        // One of the reset methods must run before the next convertFile, since waitForResult
        // returns immediately while an older result is still set.
        result = null;
    }

    public void clearResult() {
        result = null;
    }

    public final List<VCardItem> toRecords(Map<String, List<List<String>>> sheet) {
        if (sheet.isEmpty()) return Collections.emptyList();

        ArrayList<VCardItem> itemList = new ArrayList<>();
        for (Map.Entry<String, List<List<String>>> entry : sheet.entrySet()) {
            // parseRows removes each sheet's first row from the lists inside this map, so the map
            // is consumed by this call.
            itemList.addAll(SheetReader.parseRows(entry.getValue()));
        }
        return itemList;
    }

    // 不声明即抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased, so the original exception is rethrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) throwable;
    }
}
