/*
 * Shows one web page inside the app's toolbar screen and lets the back key step through the page
 * history before it leaves the screen.
 */
package com.evdarex.mutualAid.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evdarex.mutualAid.R;

/**
 * A web page in the app: the extra "url", titled by the extra "ADDR" (a link's title) or "kefu"
 * (customer service).
 */
public class H5Activity extends ToolBarActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        mWebView = findViewById(R.id.webview);
        initWebView(mWebView);
        // "ADDR" wins when both extras are present; with neither, the title stays as set up by the
        // toolbar.
        if (getIntent().hasExtra("ADDR")) {
            setTitle(getIntent().getStringExtra("ADDR"));
        } else if (getIntent().hasExtra("kefu")) {
            setTitle(getIntent().getStringExtra("kefu"));
        }
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history, and only an empty history closes the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy, which frees the web view's resources when the screen
        // goes.
        mWebView.destroy();
    }
}
