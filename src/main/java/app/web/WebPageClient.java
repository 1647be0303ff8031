/*
 * WebView client that reports page start and finish to its WebFragment, updating the page-finished
 * flag and the progress bar. It keeps each link navigation inside the same WebView and updates the
 * URL subtitle.
 */
package app.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web-page-client-class.
 */
public class WebPageClient extends WebViewClient {
    
    public final WebFragment owner;
    
    public WebPageClient(final WebFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        
        owner.setPageFinished(false);
        // The current progress is passed on: a value below 100 shows the bar, while 100 schedules
        // its hide.
        final int progress = view.getProgress();
        WebFragment.updateProgress(owner, owner.progressBar, progress);
    }
    
    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        owner.setPageFinished(true);
        final int progress = view.getProgress();
        WebFragment.updateProgress(owner, owner.progressBar, progress);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String uri) {
        // The URL is loaded explicitly and true is returned, so the WebView does not run the
        // navigation itself. The request-based overload below does the same.
        view.loadUrl(uri);
        owner.updateSubtitle(uri);
        return true;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        final String uri = request.getUrl().toString();
        view.loadUrl(uri);
        owner.updateSubtitle(uri);
        return true;
    }
    
}
