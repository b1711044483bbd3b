/*
 * Verifies a phone number for a shop application, then moves on to SetShopInfosActivity. The timer
 * view both requests an SMS code through sendMesTask and shows the countdown. The
 * OnTimerCountDownListener callbacks toggle its clickability and background. Submit validates the
 * phone and code, then sends them with the user's token as a BindPhoneApi request. A successful
 * response opens the shop-info screen, and an error shows the server's display message.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.api.BindPhoneApi;
import com.evdarex.mutualAid.entity.api.SendMesApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.StringUtil;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.ValidateUtil;
import com.evdarex.mutualAid.views.TimeCountDown;

/**
 * 认证店铺
 */
public class AuthenticationShopActivity extends ToolBarActivity implements TimeCountDown.OnTimerCountDownListener {

    @BindView(R.id.tv_apply_shop)
    TextView mTvApplyShop;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.verifyCode)
    EditText mVerifyCode;
    /**
     * Serves as both the send-code button and the countdown display, and is cancelled in
     * onDestroy.
     */
    @BindView(R.id.timer)
    TimeCountDown mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_shop);
        ButterKnife.bind(this);
        setTitle(getString(R.string.AuthenticationShop));
        initView();
    }

    private void initView() {

        mTvApplyShop.setText(new SpanUtils()
                .append("成为商家，解锁")
                .setForegroundColor(Color.parseColor("#FFF1DA"))
                .append("【店铺红包】")
                .setForegroundColor(UIUtils.getColor(R.color.colorPrimary))
                .append("新功能")
                .setForegroundColor(Color.parseColor("#FFF1DA"))
                .create());
    }

    @OnClick(R.id.submit)
    public void onLoginClicked() {
        // Checks run in order (empty phone, invalid phone, empty code), and each stops at its own
        // toast. For example, a valid number with no code shows only the code prompt.
        if (!ButtonUtils.isFastClick()) {
            String phone = mPhone.getText().toString().trim();
            if (StringUtil.isNull(phone)) {
                showToast("请输入电话号码");
                return;
            }
            if (!ValidateUtil.v_callPhone(phone)) {
                showToast("请输入合法的电话号码");
                return;
            }
            if (EmptyUtils.isEmpty(mVerifyCode.getText().toString().trim())) {
                showToast("请输入验证码");
                return;
            }else {
                // The code is checked by the server, as binding a phone to this account checks it.
                BindPhoneApi bindPhoneApi = new BindPhoneApi(this);
                // The token is read from AppApplication.getInfo() at click time. Phone and code
                // are both trimmed before sending.
                bindPhoneApi.setToken(AppApplication.getInfo().token);
                bindPhoneApi.setPhone(phone);
                bindPhoneApi.setCode(mVerifyCode.getText().toString().trim());
                HttpManager.getInstance().doHttpDeal(bindPhoneApi, new HttpOnNextListener() {
                    @Override
                    public void onNext(Object object) {
                        // Runs only on a successful response. This activity is not finished, so
                        // back returns here.
                        Intent intent = new Intent(AuthenticationShopActivity.this, SetShopInfosActivity.class);
                        startActivity(intent);
                    }
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }
                });
            }
        }
    }

    @OnClick(R.id.timer)
    public void onClick() {
        // Same phone checks as submit but no code check, so a code can be requested before one is
        // typed.
        if (StringUtil.isNull(mPhone.getText().toString().trim())) {
            showToast("请输入电话号码");
            return;
        }
        if (!ValidateUtil.v_callPhone(mPhone.getText().toString().trim())) {
            showToast("请输入合法的电话号码");
            return;
        }
        // The countdown starts and the button turns grey before the request is sent. The timer
        // keeps running even if sendMesTask reports an error, and only onCountDownError or
        // onCountDownFinish make it clickable again.
        mTimer.initTimer();
        mTimer.setBackgroundDrawable(getResources().getDrawable(R.drawable.retatical_gray_button_background_shap));
        mTimer.setText("60秒");
        mTimer.timerStart();
        sendMesTask();
    }

    private void sendMesTask() {
        // Reads the phone from the field again; onClick validated the same text just before, on
        // the same thread.
        SendMesApi sendMesApi = new SendMesApi(this);
        sendMesApi.setPhone(mPhone.getText().toString().trim());
        sendMesApi.setType("4");
        HttpManager.getInstance().doHttpDeal(sendMesApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                showToast("短信已发出");
            }
            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onCountDownStart() {
        // Blocks repeat code requests while the countdown runs.
        mTimer.setClickable(false);
    }

    @Override
    public void onCountDownLoading(int currentCount) {

    }

    @Override
    public void onCountDownError() {
        // Error and finish both restore the red background and clickability, so another code can
        // be requested.
        mTimer.setBackgroundDrawable(getResources().getDrawable(R.drawable.retatical_red_button_background_shap));
        mTimer.setClickable(true);
    }

    @Override
    public void onCountDownFinish() {
        mTimer.setBackgroundDrawable(getResources().getDrawable(R.drawable.retatical_red_button_background_shap));
        mTimer.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer reach this destroyed activity's views.
        mTimer.cancel();
    }
}
