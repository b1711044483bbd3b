/*
 * Shows the message center: on open it fetches unread counts with the saved token, uses them to
 * show or hide two badge views, and sets the push toggle from the returned isOpen value. Tapping
 * the toggle sends the opposite setting through a second request. Switching to 0 first needs
 * confirmation in a dialog, and the toggle moves only when that request succeeds. The other rows
 * open the dynamics screen, the notice screen, or a customer-service web page.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.H5Activity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.UnreadNumBean;
import com.evdarex.mutualAid.entity.api.GetOpenTypeApi;
import com.evdarex.mutualAid.entity.api.GetUnreadNumApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.listener.OnMultiClickListener;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.views.ToggleButton.MyToggleButton;

/**
 * @Description: 消息
 */
public class MessageActivity extends ToolBarActivity {


    @BindView(R.id.tv_redNum)
    TextView mTvRedNum;
    @BindView(R.id.tv_systemNum)
    TextView mTvSystemNum;
    @BindView(R.id.tgBtn)
    MyToggleButton mTgBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        setTitle(getString(R.string.messagecenter));
        // Passing true shows the request's progress indicator for this first load.
        initData(true);

    }

    /**
     * Fetches the unread counts. onError does nothing, so on failure the badges and toggle keep
     * the state the layout gave them.
     */
    private void initData(boolean showProgress) {
        GetUnreadNumApi api = new GetUnreadNumApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setShowProgress(showProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                UnreadNumBean response = (UnreadNumBean) o;
                initView(response);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    private void initView(UnreadNumBean response) {
        // A badge shows only for a count that is non-empty and not the string "0". For example,
        // "3" shows it, while "0", "" or null hide it.
        if (!"0".equals(response.redNum) && EmptyUtils.isNotEmpty(response.redNum)) {
            mTvRedNum.setVisibility(View.VISIBLE);
        } else {
            mTvRedNum.setVisibility(View.GONE);
        }

        if (!"0".equals(response.systemNum) && EmptyUtils.isNotEmpty(response.systemNum)) {
            mTvSystemNum.setVisibility(View.VISIBLE);
        } else {
            mTvSystemNum.setVisibility(View.GONE);
        }

        // isOpen "0" maps to toggle on; any other value, null included, maps to off. getOpenType's
        // success handler uses the same mapping.
        if ("0".equals(response.isOpen)) {
            mTgBtn.setToggleOn();
        } else {
            mTgBtn.setToggleOff();
        }
    }

    @OnClick({R.id.lin_dongtai, R.id.lin_gonggao, R.id.lin_kefu, R.id.tgBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tgBtn:
                // When getToggle reports on, 1 is sent at once. Otherwise the dialog from
                // DialogUtils must be confirmed before 0 is sent.
                if (mTgBtn.getToggle()){
                    getOpenType(1);
                }else {
                    DialogUtils.showPushInfo(this, new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            getOpenType(0);
                        }
                    });
                }


                break;
            case R.id.lin_dongtai:
                startActivity(new Intent(this, DynamicActivity.class));
                break;
            case R.id.lin_gonggao:
                startActivity(new Intent(this, SystemActivity.class));
                break;
            case R.id.lin_kefu:
                //客服

                Intent zxIntent = new Intent(this, H5Activity.class);
                // The page address goes in the "url" extra and the customer-service label in
                // "kefu".
                zxIntent.putExtra("url", Constants.CUSTOM);
                zxIntent.putExtra("kefu", "客服");
                startActivity(zxIntent);

                break;
        }
    }

    /**
     * Sends the chosen value. On success 0 turns the toggle on and 1 turns it off, matching
     * initView. On failure the toggle is left as it was.
     */
    private void getOpenType(int type) {
        GetOpenTypeApi api = new GetOpenTypeApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setIsOpen(type);
            HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
                @Override
                public void onNext(Object o) {
                    if (type == 0){
                        mTgBtn.setToggleOn();
                    }else {
                        mTgBtn.setToggleOff();
                    }
                }

                @Override
                public void onError(ApiException e) {
                }
            });



    }
}
