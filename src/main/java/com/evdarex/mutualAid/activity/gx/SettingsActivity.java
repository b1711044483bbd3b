/*
 * Settings screen that shows the cache size, clears the cache, opens the feedback and about
 * screens, and logs the user out. Logout asks for confirmation in a ContactDialog; confirming
 * sends LogoutApi, removes the JPush tags and alias, clears the stored login info and restarts at
 * LoginActivity in a fresh task. The local logout steps run right after the request is sent,
 * without waiting for its reply.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.LoginActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.api.LogoutApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ClearCacheUtil;
import com.evdarex.mutualAid.window.ContactDialog;

public class SettingsActivity extends ToolBarActivity {
    @BindView(R.id.tv_how_cache)
    TextView mTv_how_cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setTitle(R.string.settings);
        initView();
    }

    private void initView() {
        // The size text is read once at creation and is not refreshed when the screen resumes.
        mTv_how_cache.setText(ClearCacheUtil.getTotalCache(this));
    }

    @OnClick({R.id.lin_feedback, R.id.lin_about_us, R.id.clearcache, R.id.login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_feedback:
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.clearcache:
                ClearCacheUtil.cleanCache(this);
                // The label is set to "0K" directly instead of measuring the cache again after
                // cleaning.
                mTv_how_cache.setText("0K");
                ToastUtils.showShort("清除成功");
                break;
            case R.id.lin_about_us:
                Intent intent1 = new Intent(this, AboutUsActivity.class);
                startActivity(intent1);
                break;
            case R.id.login_out:
                logout();
                break;
        }
    }

    private void logout () {
        new ContactDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否退出该账号？")
                .setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        LogoutApi api = new LogoutApi(SettingsActivity.this);
                        // The token is read before AppApplication.clearInfo below wipes the login
                        // info, so this must stay above that call.
                        api.setToken(AppApplication.getInfo().token);
                        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
                            @Override
                            public void onNext(Object object) {

                            }

                            @Override
                            public void onError(ApiException e) {
                                // Only errors are shown; success needs no handling because the
                                // local logout below does not depend on the reply.
                                showToast(e.getDisplayMessage());
                            }
                        });
                        // Removes this device's push tags and alias so notifications no longer
                        // target the logged-out account.
                        JPushInterface.cleanTags(SettingsActivity.this, 0);
                        JPushInterface.deleteAlias(SettingsActivity.this, 0);
                        AppApplication.clearInfo();
                        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清除之前打开的所有界面
                        startActivity(intent);
                        // Also ends this screen explicitly after launching the login screen.
                        finish();
                    }
                }).setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create(true).show();
    }
}
