/*
 * Wraps each subclass layout in the toolbar layout from ToolBarHelper and makes that toolbar the
 * action bar. The helper's title view shows the screen title, and setTitle keeps it up to date.
 * The navigation arrow calls onBackPressed, so subclass back handling applies. initWebView sets up
 * a web view and keeps it for loadWebViewData, so it must be called first.
 */
package com.evdarex.mutualAid.activity;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.utils.ToolBarHelper;

/**
 * A screen under the app's toolbar (ToolBarHelper): a centred title and a back arrow, with web
 * view helpers.
 */
public class ToolBarActivity extends BaseActivity implements View.OnClickListener {

    private ToolBarHelper mToolBarHelper;
    protected Toolbar mToolbar;
    private WebView mWebView;

    @Override
    public void setContentView(int layoutResID) {
        // The helper is created from the subclass layout id, and every getter below needs
        // setContentView to have run first.
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        mToolbar = mToolBarHelper.getToolBar();
        // The View overload of setContentView is called, not this override, so it does not
        // recurse.
        setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(mToolBarHelper.getToolBar());
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is turned off because the helper's text view shows it.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        mToolBarHelper.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the arrow to onBackPressed lets subclasses such as H5Activity step back
                // in web history first.
                onBackPressed();
            }
        });
        mToolBarHelper.getTv_title().setText(getTitle());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A title set before setContentView only reaches super; the text view picks it up at
        // setContentView.
        if (mToolBarHelper != null) {
            mToolBarHelper.getTv_title().setText(title);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public TextView getTv_title() {
        return mToolBarHelper.getTv_title();
    }

    public LinearLayout getLin_chasing_record() {
        return mToolBarHelper.getLin_chasing_record();
    }

    public LinearLayout getLin_bar_recharge() {
        return mToolBarHelper.getLin_bar_recharge();
    }

    public void setType() {
        mToolBarHelper.setType();
    }

    public void initWebView(WebView webView) {
        mWebView = webView;
        WebSettings settings = webView.getSettings();
        // Pages get JavaScript and DOM storage, and wide pages are scaled to fit the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient keeps followed links inside this view instead of opening another
        // app.
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Shows an HTML fragment in the web view given to initWebView, fitted to the screen's width.
     */
    public void loadWebViewData(String body) {
        // The fragment is wrapped in a page with a device-width viewport, and images are capped at
        // the screen width.
        mWebView.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + body + "</body></html>",
                "text/html", "UTF-8", null);
    }

    public Activity getSlideActivity() {
        return this;
    }

    public boolean supportSlideBack() {
        return true;
    }

    public boolean canBeSlideBack() {
        return true;
    }
}
