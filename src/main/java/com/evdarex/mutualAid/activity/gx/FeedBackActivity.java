/*
 * Collects free-text feedback, shows a running character count out of 300 and trims input beyond
 * that. The submit button sends the trimmed text with the user's token through FeedbackApi and
 * closes the screen when the server accepts it. The text watcher stores the text in onTextChanged
 * and reads it in afterTextChanged, so it relies on the EditText calling those two callbacks in
 * that order.
 */
package com.evdarex.mutualAid.activity.gx;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.api.FeedbackApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;

public class FeedBackActivity extends ToolBarActivity {

    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_num)
    TextView mTvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        setTitle(R.string.FeedBack);
        initView();
    }

    private void initView() {
        mEtComment.addTextChangedListener(mTextWatcher);

    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // The text is trimmed before checking, so input made only of spaces shows the prompt and
        // sends nothing.
        if (EmptyUtils.isEmpty(mEtComment.getText().toString().trim())) {
            showToast("请输入意见或建议");
        } else {
            FeedbackApi api = new FeedbackApi(this);
            api.setToken(AppApplication.getInfo().token);
            api.setContent(mEtComment.getText().toString().trim());
            HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
                @Override
                public void onNext(Object object) {
                    showToast("提交成功");
                    finish();
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    private CharSequence temp;//当前输入的文本
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置

    /**
     * 输入框内容变化监听
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter is refreshed from temp on every change, before any trimming is done.
            editStart = mEtComment.getSelectionStart();
            editEnd = mEtComment.getSelectionEnd();
            mTvNum.setText(temp.length() + "/300");

            // Past 300 characters, the one character just before the cursor is deleted, which is
            // normally the one just typed. mEtComment.setText(s) then runs this watcher again, so
            // the counter is recomputed from the shortened text.
            if (temp.length() > 300) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mEtComment.setText(s);
                mEtComment.setSelection(tempSelection);
            }
        }
    };
}
