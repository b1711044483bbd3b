/*
 * Lets the user request a cash withdrawal. On open, it refreshes the cached user info and shows
 * the balance. A submit click checks the entered amount and sends it with the saved token, and a
 * toolbar item opens the cash details screen. The balance request also stores the refreshed info
 * in AppApplication, which drawCash then reads for the token.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.api.DrawCashApi;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;

/**
 * 提现
 */
public class WithdrawCashActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Shows the balance with 元 appended; it is only written by getMyData, not edited by the user
     * here.
     */
    @BindView(R.id.et_bind_name)
    TextView mEtBindName;
    @BindView(R.id.et_bind_number)
    EditText mEtBindNumber;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        ButterKnife.bind(this);
        setTitle(R.string.getmoney);
        getMyData(AppApplication.getInfo().token);
    }

    /**
     * 获取用户信息(余额,vip状态)
     */
    @SuppressWarnings("unchecked")
    private void getMyData(final String token) {
        // The response lacks the token, so the request's token is copied in before saving; without
        // this, later reads of AppApplication.getInfo().token would lose it.
        MyDataApi api = new MyDataApi(this);
        api.setToken(token);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LoginResponse response = (LoginResponse) o;
                response.token = token;
                AppApplication.savaInfo(response);
                // The balance is appended to 元 without formatting, so a balance of 12.5 shows as
                // "12.5元".
                mEtBindName.setText(AppApplication.getInfo().balance + "元");
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The item is titled 明细 and always shown in the action bar, and its click goes to
        // onMenuItemClick.
        menu.add("明细").setOnMenuItemClickListener(this).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Returning true marks the menu click as handled.
        startActivity(new Intent(this, CashDetailsActivity.class));
        return true;
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // The click is ignored when ButtonUtils.isFastClick() returns true. Only emptiness of the
        // trimmed amount is checked before sending, so the text reaches the server as typed.
        if (!ButtonUtils.isFastClick()) {
            if (EmptyUtils.isEmpty(mEtBindNumber.getText().toString().trim())) {
                showToast("请输入金额...");
            } else {
                drawCash();
            }
        }
    }

    /*提交*/
    @SuppressWarnings(value = "unchecked")
    private void drawCash() {

        // Unlike getMyData, this request leaves the progress display at the api's default.
        DrawCashApi api = new DrawCashApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setMoney(mEtBindNumber.getText().toString().trim());
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                showToast("提交成功,待后台确认");
                // Event 1016 is posted before finish, so listeners hear of the request while this
                // screen closes. On error the failure is shown and the screen stays open.
                EventManager.post(1016, "");
                finish();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }
}
