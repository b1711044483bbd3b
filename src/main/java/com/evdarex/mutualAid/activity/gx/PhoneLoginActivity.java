/*
 * Drives a phone-number screen that either logs in or binds a phone, depending on whether the
 * launching intent carries an "isBandPhone" extra. That extra changes the title, the SMS type sent
 * and what the submit button does. Tapping the timer view validates the number, starts its
 * countdown and requests an SMS code. Tapping submit validates the number and code, then goes
 * through bindPhone, then login, then getMyData, or through login then getMyData. After the
 * profile arrives, the user info is saved, MainActivity opens and this screen closes. The
 * TimeCountDown callbacks lock and unlock the timer view so a new code cannot be requested while a
 * countdown runs.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.api.BindPhoneApi;
import com.evdarex.mutualAid.entity.api.LoginApi;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.api.SendMesApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.StringUtil;
import com.evdarex.mutualAid.utils.ValidateUtil;
import com.evdarex.mutualAid.views.TimeCountDown;

/**
 * 手机号登录界面
 */
public class PhoneLoginActivity extends ToolBarActivity implements TimeCountDown.OnTimerCountDownListener{

    /**
     * The same view acts as the send-code button and as the countdown display.
     */
    @BindView(R.id.timer)
    TimeCountDown mTimer;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.verifyCode)
    EditText mVerifyCode;
    @BindView(R.id.tv_bind_phone)
    TextView mTvBindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        ButterKnife.bind(this);
        mTimer.setText("获取验证码");
        // Only the presence of the extra is checked, not its value. The same test recurs in
        // sendMesTask and onViewClicked, so all three agree on the mode.
        if (getIntent().hasExtra("isBandPhone")){
            mTvBindPhone.setVisibility(View.VISIBLE);
            setTitle("绑定手机号");
        }else {
            setTitle(R.string.phone_login);
        }

    }

    /**
     * 发送验证码
     */
    private void sendMesTask() {
        SendMesApi mesApi = new SendMesApi(PhoneLoginActivity.this);
        mesApi.setPhone(mPhone.getText().toString().trim());
        if (getIntent().hasExtra("isBandPhone")){
            // The SMS type is "2" in bind mode and "1" for a plain login.
            mesApi.setType("2");
        }else {
            mesApi.setType("1");
        }
        HttpManager.getInstance().doHttpDeal(mesApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                showToast("短信已发出");
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * 开始倒计时
     */
    @Override
    public void onCountDownStart() {
        // Disabling clicks for the whole countdown stops repeated code requests until
        // onCountDownFinish or onCountDownError re-enables it.
        mTimer.setClickable(false);
    }

    /**
     * 倒计时中
     */
    @Override
    public void onCountDownLoading(int currentCount) {
    }

    /**
     * 倒计时出错
     */
    @Override
    public void onCountDownError() {
        // Restores the red background that replaced the gray one set when the countdown started.
        mTimer.setBackgroundDrawable(getResources().getDrawable(R.drawable.retatical_red_button_background_shap));
        mTimer.setClickable(true);
    }

    /**
     * 完成倒计时
     */
    @Override
    public void onCountDownFinish() {
        mTimer.setBackgroundDrawable(getResources().getDrawable(R.drawable.retatical_red_button_background_shap));
        mTimer.setClickable(true);
    }

    /**
     * 销毁计时器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further countdown callbacks from reaching this destroyed activity.
        mTimer.cancel();

    }

    @OnClick({R.id.timer, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.timer:
                // The checks run in order (empty first, then format), and each failure shows its
                // own message and sends nothing.
                if (StringUtil.isNull(mPhone.getText().toString().trim())) {
                    showToast("请输入电话号码");
                } else if (!ValidateUtil.v_callPhone(mPhone.getText().toString().trim())) {
                    showToast("请输入合法的电话号码");
                } else {
                    // The timer is prepared and shown as "60秒" before starting, and the SMS
                    // request goes out only after the countdown has begun.
                    mTimer.initTimer();
                    mTimer.setBackgroundDrawable(getResources().getDrawable(R.drawable.retatical_gray_button_background_shap));
                    mTimer.setText("60秒");
                    mTimer.timerStart();
                    //这里发起验证码的请求
                    sendMesTask();
                }
                break;
            case R.id.login:
                // A click that ButtonUtils reports as too fast does nothing at all.
                if (ButtonUtils.isFastClick()) {
                } else {
                    if (StringUtil.isNull(mPhone.getText().toString().trim())) {
                        showToast("请输入电话号码");
                    } else if (!ValidateUtil.v_callPhone(mPhone.getText().toString().trim())) {
                        showToast("请输入合法的电话号码");
                    } else if (EmptyUtils.isEmpty(mVerifyCode.getText().toString().trim())) {
                        showToast("请输入验证码");
                    } else {
                        // Bind mode does not log in directly: bindPhone calls login itself once
                        // the bind succeeds.
                        if (getIntent().hasExtra("isBandPhone")) {
                            bindPhone();
                        } else {
                            login();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        BindPhoneApi bindPhoneApi = new BindPhoneApi(PhoneLoginActivity.this);
        // The token is optional. Without a "TOKEN" extra the bind request goes out with no token
        // set.
        if (getIntent().hasExtra("TOKEN")){
            bindPhoneApi.setToken(getIntent().getStringExtra("TOKEN"));
        }
        bindPhoneApi.setCode(mVerifyCode.getText().toString().trim());
        bindPhoneApi.setPhone(mPhone.getText().toString().trim());
        HttpManager.getInstance().doHttpDeal(bindPhoneApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The login that follows reuses the phone and code still in the input fields.
                login();
            }

            @Override
            public void onError(ApiException e) {
                // A bind failure is shown, and the user stays on this screen.
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * 登录接口
     */
    private void login(){
        LoginApi loginApi = new LoginApi(PhoneLoginActivity.this);
        loginApi.setPhone(mPhone.getText().toString().trim());
        loginApi.setCode(mVerifyCode.getText().toString().trim());
        HttpManager.getInstance().doHttpDeal(loginApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // This assumes LoginApi delivers a LoginResponse; any other type fails the cast.
                LoginResponse response = (LoginResponse) o;
                AppApplication.savaInfo(response);
                // The login token is passed on so the profile request is made as the new user.
                getMyData(response.token);
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void getMyData(final String token){
        MyDataApi myDataApi = new MyDataApi(this);
        myDataApi.setToken(token);
        LogUtils.e("加载用户信息：");
        HttpManager.getInstance().doHttpDeal(myDataApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LoginResponse response= (LoginResponse) o;
                // The profile response's token is replaced with the login token before saving, so
                // this second save keeps the session token.
                response.token = token;
                AppApplication.savaInfo(response);
                Intent intent = new Intent(PhoneLoginActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the login screen, so going back from MainActivity does not
                // return here.
                finish();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

}
