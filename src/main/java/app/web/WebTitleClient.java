/*
 * Chrome client that puts the loaded page's title on the toolbar when the fragment has no title of
 * its own.
 */
package app.web;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Web-title-client-class.
 */
public class WebTitleClient extends WebChromeClient {
    
    public final WebFragment owner;
    
    public WebTitleClient(final WebFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        super.onReceivedTitle(view, title);
        
        // A title from the arguments takes priority and is kept, and an empty page title clears
        // the toolbar title.
        if (!TextUtils.isEmpty(owner.title)) {
            return;
        }
        
        if (!TextUtils.isEmpty(title)) {
            owner.toolbar.setTitle(title);
        } else {
            owner.toolbar.setTitle(null);
        }
    }
    
}
