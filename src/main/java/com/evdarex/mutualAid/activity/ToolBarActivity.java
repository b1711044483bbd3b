package com.evdarex.mutualAid.activity;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.utils.ToolBarHelper;
import com.evdarex.mutualAid.window.CustomProgress;

/**
 * A screen under the app's toolbar (ToolBarHelper): a centred title and a back arrow, with
 * progress dialog, toast and web view helpers.
 */
public class ToolBarActivity extends BaseActivity implements View.OnClickListener {

    private ToolBarHelper mToolBarHelper;
    private CustomProgress progressDialog;
    private WebView mWebView;

    @Override
    public void setContentView(int layoutResID) {
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(mToolBarHelper.getToolBar());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        mToolBarHelper.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolBarHelper.getTv_title().setText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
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

    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgress.createDialog(this);
        }
        progressDialog.setMessage(msg);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * True when the touch falls outside the focused text box, so the keyboard can be hidden.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }

    public void initWebView(WebView webView) {
        mWebView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Shows an HTML fragment in the web view given to initWebView, fitted to the screen's width.
     */
    public void loadWebViewData(String body) {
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
