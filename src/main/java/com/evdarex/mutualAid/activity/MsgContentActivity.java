/*
 * Builds a full-screen reader for one HTML body. onCreate configures the WebView first, then
 * switches on the int extra "type" to set the toolbar title. Depending on the case, it either
 * loads HTML passed in through "html_content" or starts one of five network requests. Each request
 * method sends its Api object through the shared HttpManager. On success it loads the returned
 * ContentBean's info.content into the same WebView; on failure it only logs. A "content" extra is
 * loaded after the switch, so it shows at once but gives way to any request result that arrives
 * later.
 */
package com.evdarex.mutualAid.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.entity.JavaBean.ContentBean;
import com.evdarex.mutualAid.entity.api.InvitationRuleApi;
import com.evdarex.mutualAid.entity.api.LatticeRuleApi;
import com.evdarex.mutualAid.entity.api.LordAgreementApi;
import com.evdarex.mutualAid.entity.api.PartnerRuleApi;
import com.evdarex.mutualAid.entity.api.RegistrationAgreementApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;

/**
 * Shows one message or rule page picked by the int extra "type". Every body goes into the same
 * WebView, so whichever load call runs last stays on screen.
 */
public class MsgContentActivity extends ToolBarActivity {

    @BindView(R.id.tv_mes_title) TextView mTvMesTitle;
    @BindView(R.id.tv_mes_content) TextView mTvMesContent;
    @BindView(R.id.webview) WebView webView;
    @BindView(R.id.scrollView) ScrollView scrollView;

    private boolean blockLoadingNetworkImage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_content);
        ButterKnife.bind(this);
        // Settings must be in place before the switch below, because several cases load HTML into
        // this view straight away.
        initWebView();
        // With no "type" extra no case runs and the title is left untouched; only the "content"
        // extra below can then fill the page.
        if(getIntent().hasExtra("type")){
            // Any value outside 0 to 12 falls to the default case, which sets a title and loads
            // nothing.
            switch (getIntent().getIntExtra("type",-1)){
                // Cases 0 to 2 only set a title; their body has to come from the "content" extra
                // checked after the switch.
                case 0:
                    setTitle("优惠");
                    break;
                case 1:
                    setTitle("公告");
                    break;
                case 2:
                    setTitle("通知");
                    break;
                case 3: // 代理说明
                    setTitle("代理说明");
                    // The string is the page itself (a "#" or "%" in it stays text). The charset
                    // travels in the MIME type.
                    webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html_content"),"text/html; charset=UTF-8", "UTF-8", null);
                    break;
                // Cases 4, 7, 9, 10 and 11 leave the page blank until their request succeeds,
                // unless a "content" extra fills it in the meantime.
                case 4:
                    setTitle("注册协议");
                    registrationAgreementApi();
                    break;
                case 5:
                    setTitle("活动");
                    // Unlike case 3, this case skips the load when the extra is absent, leaving
                    // the WebView empty.
                    if(getIntent().hasExtra("html_content")){
                        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html_content"),"text/html; charset=UTF-8", "UTF-8", null);
                    }
                    break;
                case 6:
                    // A "type_child" equal to "notices" gives 公告. Any other value, including a
                    // null string, gives 私信, and a missing extra gives 消息.
                    if(getIntent().hasExtra("type_child")){
                        if("notices".equals(getIntent().getStringExtra("type_child"))){
                            setTitle("公告");
                        } else {
                            setTitle("私信");
                        }
                    } else {
                        setTitle("消息");
                    }
                    if(getIntent().hasExtra("html_content")){
                        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html_content"),"text/html; charset=UTF-8", "UTF-8", null);
                    }
                    break;
                case 7:
                    // 格子规则
                    setTitle("格子规则");
                    latticeRule();
                    break;
                case 8:
                    setTitle("攻略");
                    // Any exception from this load is printed and swallowed, so the screen still
                    // opens with only its title set.
                    try {
                        // 攻略
                        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html_content"),"text/html; charset=UTF-8", "UTF-8", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 9:
                    // 合伙人规则
                    setTitle("合伙人规则");
                    partnerRule();
                    break;
                case 10:
                    // 领主协议
                    setTitle("领主协议");
                    lordAgreement();
                    break;
                case 11:
                    // 邀请规则
                    setTitle("邀请规则");
                    invitationRule();
                    break;
                case 12:
                    // If setTitle throws for the "title" string, the fixed title 消息 is used
                    // instead.
                    try {
                        setTitle(getIntent().getStringExtra("title"));
                    } catch (Exception e) {
                        setTitle("消息");
                    }
                    if(getIntent().hasExtra("html_content")){
                        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html_content"),"text/html; charset=UTF-8", "UTF-8", null);
                    } else {
                        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html_content"),"text/html; charset=UTF-8", "UTF-8", null);
                    }

                    break;
                default:
                    setTitle("消息");
                    break;
            }
        }
        // Runs for every type, after the switch. When both "html_content" and "content" are
        // present, the "content" HTML is the one left showing.
        if(getIntent().hasExtra("content")){
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra("content"),"text/html; charset=UTF-8", "UTF-8", null);
        }
    }

    /**
     * Several settings below are written twice, and in each pair the later call wins: caching ends
     * as LOAD_DEFAULT and the default text encoding as UTF-8.
     */
    private void initWebView() {
        //webview初始化
        WebSettings webSettings =  webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Network images start blocked; the chrome client below lifts the block once a load
        // reaches 100 percent.
        webSettings.setBlockNetworkImage(true);
        //设置是否为加载图片资源,可以提高页面加载速度
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        //缩放操作
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setDefaultTextEncodingName(null);  //设置编码格式

        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存适配
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//自动打开窗口
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//默认文本编码

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // This runs on every completed load, so images stay unblocked for any later
                // load on this view.
                if (newProgress == 100) {

                    // Uses the field rather than the callback's view argument; both refer to the
                    // same WebView here.
                    webView.getSettings().setBlockNetworkImage(false);
                }
            }
        });

        // KITKAT is API 19. From that level on, the view draws into a hardware layer; on older
        // releases it draws into a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database and app-cache storage both point directly at the app's private files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() ;
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView after the activity is torn down; the view cannot be used again once
        // destroyed.
        webView.destroy();
    }


    /**
     * 注册协议
     */
    private void registrationAgreementApi() {
        // The Api object is built with this activity and handed to the HttpManager singleton,
        // which reports back through the listener.
        RegistrationAgreementApi api = new RegistrationAgreementApi(this);
        api.setCancel(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object result) {
                // The cast expects the request to yield a ContentBean. Its info.content HTML
                // replaces whatever the WebView currently shows.
                ContentBean contentBean = (ContentBean) result;
                webView.loadDataWithBaseURL(null, contentBean.info.content,"text/html; charset=UTF-8", "UTF-8", null);
            }

            @Override
            public void onError(ApiException e) {
                // Failures are only logged: the title stays set and the page keeps whatever it
                // last showed.
                LogUtils.a(e.getMessage());
            }
        });
    }


    /**
     * 格子规则
     */
    private void latticeRule() {
        // Same request-then-load pattern as the registration agreement, with LatticeRuleApi as the
        // request.
        LatticeRuleApi api = new LatticeRuleApi(this);
        api.setCancel(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object result) {
                ContentBean contentBean = (ContentBean) result;
                webView.loadDataWithBaseURL(null, contentBean.info.content,"text/html; charset=UTF-8", "UTF-8", null);
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }


    /**
     * 合伙人规则
     */
    private void partnerRule() {
        // Same pattern again, with PartnerRuleApi as the request.
        PartnerRuleApi api = new PartnerRuleApi(this);
        api.setCancel(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object result) {
                ContentBean contentBean = (ContentBean) result;
                webView.loadDataWithBaseURL(null, contentBean.info.content,"text/html; charset=UTF-8", "UTF-8", null);
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 领主协议
     */
    private void lordAgreement() {
        // Same pattern, with LordAgreementApi as the request.
        LordAgreementApi api = new LordAgreementApi(this);
        api.setCancel(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object result) {
                ContentBean contentBean = (ContentBean) result;
                webView.loadDataWithBaseURL(null, contentBean.info.content,"text/html; charset=UTF-8", "UTF-8", null);
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 邀请规则
     */
    private void invitationRule() {
        // Same pattern, with InvitationRuleApi as the request.
        InvitationRuleApi api = new InvitationRuleApi(this);
        api.setCancel(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object result) {
                ContentBean contentBean = (ContentBean) result;
                webView.loadDataWithBaseURL(null, contentBean.info.content,"text/html; charset=UTF-8", "UTF-8", null);
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }
}
