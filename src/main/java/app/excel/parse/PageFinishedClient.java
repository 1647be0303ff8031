/*
 * Sets the owning converter's loaded flag once the WebView reports that its page has finished,
 * which ExcelConverter.waitForLoad polls for.
 */
package app.excel.parse;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageFinishedClient extends WebViewClient {
    public final ExcelConverter owner;

    public PageFinishedClient(ExcelConverter converter) {
        owner = converter;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.loaded = true;
    }
}
