/*
 * Lets the user edit a signature of up to 30 characters and save it to the server. A text watcher
 * on the input shows a live "n/30字" count and cuts the text back once it goes past 30. The save
 * action in the options menu trims the text and rejects it when empty. Otherwise it sends the text
 * with the user's token through HttpManager. On success it posts two events, the second carrying
 * the new signature, and closes the activity.
 */
package com.evdarex.mutualAid.activity.gx;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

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

public class SignatureActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener {
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_num)
    TextView mTvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        setTitle(getString(R.string.Signature));
        initView();
    }

    private void initView() {
        mEtComment.addTextChangedListener(mTextWatcher);
    }

    /**
     * temp is set in onTextChanged and read in afterTextChanged, which runs after it for the same
     * edit, so it always holds the current text.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEtComment.getSelectionStart();
            editEnd = mEtComment.getSelectionEnd();
            mTvNum.setText(temp.length() + "/30字");
            // With a plain caret, editStart equals editEnd, so the delete removes the one
            // character just before the caret. That is the character just typed when typing at the
            // caret.
            if (temp.length() > 30) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mEtComment.setText(s);
                mEtComment.setSelection(tempSelection);
            }
        }
    };

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item always shows in the toolbar, and its clicks go to this activity's
        // onMenuItemClick.
        menu.add("保存").setOnMenuItemClickListener(this).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = true;
        String signature = mEtComment.getText().toString().trim();
        // For empty or blank-only input no request is sent and the screen stays open with a prompt
        // toast.
        if (EmptyUtils.isEmpty(signature)) {
            showToast("请输入个性签名");
            result = false;
        } else {
            updateData(signature);
        }
        return result;
    }

    private void updateData(final String signature) {
        UpdateDataApi api = new UpdateDataApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setSignature(signature);
        // The request runs without a progress indicator, so nothing on screen shows it is pending.
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                showToast("修改成功");
                EventManager.post(1015, "");
                EventManager.post(1033, signature);
                finish();
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

}
