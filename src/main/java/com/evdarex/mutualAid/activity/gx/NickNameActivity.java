/*
 * Lets the user edit a nickname and save it from a menu item. A click trims the input and rejects
 * an empty value with a toast; otherwise it sends the value with the login token through
 * UpdateDataApi. On success it posts events 1015 and 1032, the second carrying the new name, and
 * then closes. On failure it only logs the message.
 */
package com.evdarex.mutualAid.activity.gx;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.api.UpdateDataApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.eventbus.EventManager;

public class NickNameActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener {
    @BindView(R.id.et_nickname)
    EditText mEtNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        ButterKnife.bind(this);
        setTitle(getString(R.string.NickName));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item sits in the action bar when there is room, and its clicks go to
        // onMenuItemClick.
        menu.add("保存").setOnMenuItemClickListener(this).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;
        String nickName = mEtNickname.getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty.
        if (EmptyUtils.isEmpty(nickName)) {
            showToast("请输入昵称...");
            result = false;
        } else {
            result = true;
            updateData(nickName);
        }
        // Returns true, marking the click as consumed, only when a request was sent.
        return result;
    }

    private void updateData(final String nickName) {
        UpdateDataApi api = new UpdateDataApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setNickName(nickName);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                showToast("修改成功");
                // The events are posted before finish so other screens can update; 1032 carries
                // the saved name.
                EventManager.post(1015, "");
                EventManager.post(1032, nickName);
                finish();
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }
}
