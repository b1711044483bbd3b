/*
 * Login screen offering WeChat login through the UMeng SDK, plus phone-number login and a protocol
 * page. A login click starts OAuth, and doAuthListener then asks for the user's profile.
 * getUserInfoListener sends that profile to the server as a WXLoginApi request. A user with a
 * bound phone then has data fetched by getMyData before MainActivity opens; any other user goes to
 * PhoneLoginActivity with the token. On Android 6.0 and later each resume checks PERMISSIONS and
 * opens PermissionsActivity if any is missing; a denial result closes this screen.
 */
package com.evdarex.mutualAid.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.gx.PhoneLoginActivity;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.api.WXLoginApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.ContextUtils;
import com.evdarex.mutualAid.utils.PermissionsChecker;

import java.util.Iterator;
import java.util.Map;

public class LoginActivity extends ToolBarActivity
{

    /**
     * UMeng entry point for OAuth and profile calls; it is created in initView and also receives
     * activity results through onActivityResult.
     */
    private UMShareAPI mShareAPI;
    private String type;

    /**
     * Request code for PermissionsActivity; a PERMISSIONS_DENIED result for it closes this screen.
     */
    private static final int REQUEST_CODE = 999;
    /**
     * Checked together on every resume and passed as one array to PermissionsActivity.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };

    //用于检测权限
    private PermissionsChecker mPermissionsChecker;

    @BindView(R.id.tv_phone_login)
    TextView mTvPhoneLogin;

    @BindView(R.id.tv_protocol)
    TextView mTvProtocol;

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any progress dialog left from an earlier stage, such as after returning from
        // PhoneLoginActivity or PermissionsActivity.
        dismissProgressDialog();
        Log.i("test__","onResume");
        // Runtime permissions exist only from API 23, so older devices skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker == null) {
                mPermissionsChecker = new PermissionsChecker(LoginActivity.this);
            }
            // 缺少权限时, 进入权限配置页面
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                PermissionsActivity.startActivityForResult(LoginActivity.this, REQUEST_CODE, PERMISSIONS);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("test__","onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("test__","onStop");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setTitle("登录");
        getSupportActionBar().hide();
        initView();
    }

    private void initView() {
        mPermissionsChecker = new PermissionsChecker(this);
        mShareAPI = UMShareAPI.get(this);
        mTvPhoneLogin.setText(new SpanUtils().append("手机号登录")
                .setUnderline().create());
        mTvProtocol.setText(Html.fromHtml("点击登录表示同意<font color='#FF0000'>《共帮共享协议》</font>"));
    }


    /**
     * One handler serves all three views and dispatches on the clicked view's id. Each branch
     * ignores clicks that ButtonUtils.isFastClick flags, so a quick double tap does not start the
     * action twice.
     */
    @OnClick({R.id.login, R.id.tv_phone_login,R.id.tv_protocol})
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_protocol:
                if (!ButtonUtils.isFastClick()) {
                Intent intent = new Intent(this, MsgContentActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                }
                break;

            case R.id.login:
                if (!ButtonUtils.isFastClick()) {
                    showProgressDialog("正在加载");
                    // Clears any stored WeChat authorization so that doOauthVerify requests a new
                    // one.
                    mShareAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, doAuthListener);
                }
                break;
            case R.id.tv_phone_login:
                if (!ButtonUtils.isFastClick()) {
                    Intent intentRegister = new Intent(this, PhoneLoginActivity.class);
                    startActivity(intentRegister);
                }
                break;
        }
    }

    /**
     * First login stage: success requests the user's profile, which getUserInfoListener handles.
     * Every outcome closes the dialog opened by the login click.
     */
    UMAuthListener doAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, getUserInfoListener);
            dismissProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissProgressDialog();
            // Only an error whose message contains "2008" gets a toast; other failures just close
            // the dialog.
            if (t.getMessage().contains("2008")) {
                showToast("您还没有安装微信");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissProgressDialog();
        }
    };

    /**
     * Second stage: turns the WeChat profile map into a server login request.
     */
    UMAuthListener getUserInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null map counts as a failed login. For a non-null map only the keys are logged,
            // not the values.
            if(data!=null){
                Iterator iter = data.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    LogUtils.a("--------", "key= " + key);
                }
                showProgressDialog("登录中...");
                final WXLoginApi weChatLoginApi = new WXLoginApi(LoginActivity.this);
                LogUtils.a("toJsontoJson", "json= " + new Gson().toJson(data.keySet()));
                // Fields are copied only for WeChat; for any other platform the request goes out
                // without them.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    String openid = data.get("openid");
                    String unionid = data.get("unionid");
                    String iconurl = data.get("iconurl");
                    String name = data.get("name");
                    weChatLoginApi.setOpenId(openid);
                    weChatLoginApi.setUnionId(unionid);
                    weChatLoginApi.setNickName(name);
                    weChatLoginApi.setPortrait(iconurl);
                }
                // The request's own progress display is turned off. The dialog opened above stays
                // up until onError dismisses it, or until onResume does when this screen returns.
                weChatLoginApi.setShowProgress(false);
                HttpManager.getInstance().doHttpDeal(weChatLoginApi, new HttpOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        LoginResponse loginResponse = (LoginResponse) o;
                        // A value of 1 saves the login info and fetches the user's data. Any other
                        // value opens PhoneLoginActivity with the token and the "isBandPhone"
                        // extra.
                        if (1 == loginResponse.isBindPhone) {
                            AppApplication.savaInfo(loginResponse);
                            getMyData(loginResponse.token);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, PhoneLoginActivity.class);
                            intent.putExtra("isBandPhone", "isbandphone");
                            intent.putExtra("TOKEN", loginResponse.token);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ContextUtils.toast(LoginActivity.this, e.getDisplayMessage());
                        dismissProgressDialog();
                    }
                });
            }else{
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();

            }

        }

        // Errors and cancels here only show a toast, because the first stage already dismissed the
        // dialog after calling getPlatformInfo.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this, "取消登录", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under code 11101 are forwarded to mShareAPI so the SDK receives them. A
        // PermissionsActivity denial under REQUEST_CODE finishes this screen. A RESULT_OK for code
        // 1 is matched and otherwise ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
        } else if (requestCode == 11101) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    /**
     * 更新用户数据
     *
     * @param token
     */
    private void getMyData(String token)
    {
        // Uses the token from the WeChat login call. On success it saves the data, opens
        // MainActivity and finishes this screen so that back does not return here.
        MyDataApi myDataApi = new MyDataApi(this);
        myDataApi.setToken(token);
        HttpManager.getInstance().doHttpDeal(myDataApi, new HttpOnNextListener()
        {
            @Override
            public void onNext(Object o)
            {
                LoginResponse response = (LoginResponse) o;
                // Overwrites the response's token with the login token, so the saved info carries
                // the token this login obtained.
                response.token = token;
                AppApplication.savaInfo(response);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(ApiException e)
            {
                // On failure the user stays on this screen with the dialog closed.
                showToast(e.getDisplayMessage());
                dismissProgressDialog();
            }
        });
    }


    //按两次退出程序
    private long exitTime = 0;

    @Override
    public void onBackPressed()
    {
        // With the "status_2" extra, back opens MainActivity instead of the default action and
        // leaves this screen unfinished.
        if (getIntent().hasExtra("status_2")) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-downs are consumed here. Because exitTime starts at 0, the first press always
        // shows the hint and records its time. A second press 1500 ms later is within 2000 ms and
        // moves the task to the background. A press 2500 ms later shows the hint again and
        // restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }
            else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
