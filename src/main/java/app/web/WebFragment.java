/*
 * Web page fragment that reads a URL, a title and a subtitle flag from its arguments, adds a
 * WebView to its layout, and loads the URL once the activity is created. WebPageClient and
 * WebTitleClient call back into its public fields and methods to track the page-finished flag, the
 * progress bar, the URL subtitle and the page title. The WebView exists only from onViewCreated
 * until onDestroyView destroys it and nulls the field. Saved state lets a recreated view restore
 * its page instead of loading the URL again.
 */
package app.web;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.ui.base.BackPressHandler;

import app.ui.click.ThrottledClickListener;

import com.a1219428434.egk.R;

import com.blankj.utilcode.util.RegexUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * You can directly use this fragment for web-page in your activities. To use this fragment, you
 * can simply call {@code newInstance(String, String, String, boolean)}.
 */
public class WebFragment extends ToolbarFragment implements BackPressHandler {
    
    public String url;
    
    /**
     * Toolbar title from the arguments. When it is empty, WebTitleClient shows the page's own
     * title instead.
     */
    public String title;
    
    /**
     * When false, updateSubtitle leaves the toolbar subtitle untouched.
     */
    public boolean showUrl;
    
    /**
     * WebPageClient sets this to false when a page starts and to true when it finishes. A toolbar
     * tap scrolls to the top only while it is true.
     */
    public boolean pageFinished;
    
    public ViewGroup contentLayout;
    
    public WebView webView;
    
    public ProgressBar progressBar;
    
    /**
     * This method must be called to create the fragment.
     *
     * @param url      the url of the web-page.
     * @param pageName the name of the web-page.
     * @param title    the title of this web-page.
     * @param showUrl  whether the host of the url is shown as the toolbar's subtitle.
     * @return the created fragment.
     */
    public static WebFragment newInstance(final String url, final String pageName,
                                          final String title, final boolean showUrl) {
        final Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("PAGE_NAME", pageName);
        args.putString("TITLE", title);
        args.putBoolean("SHOW_URL", showUrl);
        
        final WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the refresh item never appears.
        setHasOptionsMenu(true);
        
        final Bundle args = super.getArguments();
        
        if (args == null) {
            return;
        }
        
        url = args.getString("URL");
        title = args.getString("TITLE");
        showUrl = args.getBoolean("SHOW_URL");
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // super.onViewCreated has already found the toolbar. The listener set here replaces the
        // one from ToolbarFragment, so the navigation button finishes the activity even when the
        // back stack has entries.
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
        // Only the refresh item is handled here; returning false leaves other items unhandled.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.refresh) {
                webView.reload();
                return true;
            }
            
            return false;
        });
        // A toolbar tap scrolls the page back to the top and keeps the horizontal offset.
        toolbar.setOnClickListener(new ThrottledClickListener(() -> {
            if (pageFinished) {
                webView.scrollTo(webView.getScrollX(), 0);
            }
            
        }));
        
        updateSubtitle(url);
        contentLayout = view.findViewById(R.id.content_layout);
        // The WebView is built from the application context and inserted as the first child of
        // content_layout. LayoutParams(-1, -1) means MATCH_PARENT in both directions.
        webView = new WebView(context.getApplicationContext());
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        contentLayout.addView(webView, 0);
        
        progressBar = view.findViewById(R.id.progress_bar);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebTitleClient(this));
        
        // This static call turns off remote debugging for every WebView in the process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(false);
        
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content, as a modern
            // browser does, and the setting exists only on API 21 and later.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        
        if (savedInstanceState != null)
        webView.restoreState(savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here because onActivityCreated runs after onViewCreated, so webView and
        // both clients exist by then. A page that onViewCreated restored is kept.
        if (webView.getUrl() == null)
        webView.loadUrl(url);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.vv_web_view;
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.vv_web_view, menu);
    }
    
    @Override
    public void onDestroyView() {
        // Teardown runs in order. It blanks the page and clears history, then detaches both
        // clients so no more callbacks reach this fragment. It removes the view from its parent
        // before destroy, then nulls the field so that onSaveInstanceState skips saving.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Once the view is destroyed there is no page state to save.
        if (webView != null)
        webView.saveState(outState);
    }
    
    @Override
    public String getTitle() {
        return title;
    }
    
    public boolean setPageFinished(final boolean pageFinished) {
        return this.pageFinished = pageFinished;
    }
    
    public static void updateProgress(final BaseFragment fragment, final ProgressBar progressBar,
                                      final int progress) {
        // Animated setProgress exists only on API 24 and later, so older versions jump straight to
        // the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
        
        if (progress == 100) {
            // Hide the bar 200 ms after loading completes, unless the view is destroyed first.
            Observable.timer(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
             .compose(fragment.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
             .subscribe(new ProgressObserver(progressBar));
        } else {
            // Any value below 100, such as 30 early in a load, shows the bar again after an
            // earlier load hid it.
            progressBar.setVisibility(View.VISIBLE);
        }
        
    }
    
    public final void updateSubtitle(final String url) {
        // The subtitle becomes the host part of the URL, without scheme, port or path. An empty,
        // non-matching or malformed URL sets it to null, which clears the subtitle.
        if (showUrl) {
            String host = null;
            
            if (!TextUtils.isEmpty(url) && RegexUtils.isURL(url)) {
                try {
                    host = new URL(url).getHost();
                } catch (final MalformedURLException e) {
                    host = null;
                }
                
            } else {
                host = null;
            }
            
            toolbar.setSubtitle(host);
        }
        
    }
    
}
