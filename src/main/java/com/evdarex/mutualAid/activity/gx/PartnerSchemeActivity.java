/*
 * Shows the city-partner application screen: it requests the user's invite results and the partner
 * commission terms, fills a progress line and two rule texts, and lets the user submit an
 * application or open the rules page. The two requests run independently and both rebuild the same
 * progress line from the shared fields totalNum and inviteNum, so each response shows the other's
 * value as 0 until that one has also arrived. Pull-to-refresh repeats only the commission request.
 * Submitting sends the province, city and district passed in the launching intent, then closes the
 * screen on success.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.CommissionBean;
import com.evdarex.mutualAid.entity.JavaBean.InviteBean;
import com.evdarex.mutualAid.entity.api.ApplyPaetnerApi;
import com.evdarex.mutualAid.entity.api.CommissionApi;
import com.evdarex.mutualAid.entity.api.InviteApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.views.ClassicsHeader;

public class PartnerSchemeActivity extends ToolBarActivity {

    @BindView(R.id.tv_partner_count)
    TextView mTvPartnerCount;
    @BindView(R.id.tv_look_rule)
    TextView mTvLookRule;
    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_baifengbi)
    TextView mTvBaifengbi;
    /**
     * Invite threshold taken from the commission response; stays 0 until that response arrives.
     */
    int inviteNum;
    /**
     * Successful-invite count taken from the invite response; stays 0 until that response arrives.
     */
    int totalNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_scheme);
        ButterKnife.bind(this);
        setTitle(getString(R.string.PartnerScheme));
        // Both requests are asynchronous, so their callbacks may run in either order; the progress
        // line is rewritten by whichever arrives last.
        initData(false);
        commission();
        initReFresh();
        initView();
    }

    private void initReFresh() {
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The 100 ms delay only postpones the request. finishRefresh runs right after
                // commission() starts, so the header closes before the response lands.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commission();
                        refreshLayout.finishRefresh();
                    }
                }, 100);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setHeaderHeight(60);
    }

    private void initView() {
        // An intent "type" of "2" marks an application already under review, so the button gets a
        // pending label and stops taking clicks. Putting the literal first keeps a missing extra
        // (null) from throwing.
        if (getIntent().hasExtra("type") && "2".equals(getIntent().getStringExtra("type"))) {
            mSubmit.setText("审核中");
            mSubmit.setClickable(false);
        }
        mTvLookRule.setText(Html.fromHtml("点击查看<font color='#FF0000'>《合伙人规则》</font>"));
    }

    @OnClick({R.id.submit, R.id.tv_look_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Taps that ButtonUtils flags as fast repeats are dropped before any request is
                // built.
                if (ButtonUtils.isFastClick()) return;
                applyPaetner();
                break;
            case R.id.tv_look_rule:
                Intent intent = new Intent(PartnerSchemeActivity.this, MsgContentActivity.class);
                intent.putExtra("type", 9);
                startActivity(intent);
                break;
        }
    }

    public void applyPaetner() {
        ApplyPaetnerApi api = new ApplyPaetnerApi(this);
        api.setToken(AppApplication.getInfo().token);
        try {
            // getStringExtra returns null for a missing extra rather than throwing, so absent
            // location fields reach the request as null.
            api.setProvince(getIntent().getStringExtra(Constants.province));
            api.setCity(getIntent().getStringExtra(Constants.city));
            api.setDistrict(getIntent().getStringExtra(Constants.district));
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.setShowProgress(false);
        // Success shows a toast and closes the screen. An error is only logged, so the screen
        // stays open and the user can tap again.
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                showToast("提交成功");
                finish();
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    private void initData(boolean isShowProgress) {
        InviteApi api = new InviteApi(this);
        api.setToken(AppApplication.getInfo().token);
        // Only the first page of 30 is requested, because the screen reads nothing but the
        // response's totalNum and shows no list.
        api.setPage(1);
        api.setPageSize(30);
        api.setShowProgress(isShowProgress);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {

            @Override
            public void onNext(Object object) {
                InviteBean response = (InviteBean) object;
                totalNum = response.totalNum;
                // Example: if this response arrives first with totalNum 3, inviteNum is still 0
                // and the line reads "3/0".
                mTvPartnerCount.setText("成为合伙人，享红包分成权益\n成功邀请 " + totalNum + "/" + inviteNum + " 人");
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    private void commission() {
        CommissionApi api = new CommissionApi(this);
        api.setCancel(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                CommissionBean bean = (CommissionBean) object;
                inviteNum = bean.inviteNum;
                // Rebuilds the same line with the current totalNum. For example, inviteNum 10 and
                // totalNum 3 give "3/10"; if this callback runs first it shows "0/10".
                mTvPartnerCount.setText("成为合伙人，享红包分成权益\n成功邀请 " + totalNum + "/" + inviteNum + " 人");
                mTvNum.setText(Html.fromHtml("邀请<font color='#FF0000'>" + bean.inviteNum + "人</font>以上享有成为城市合伙人资格，可提交申请成为合伙人；"));
                // The commission value is inserted before a literal "%". A commission of 5 reads
                // "5%".
                mTvBaifengbi.setText(Html.fromHtml("担任城市合伙人期间，已邀请人员和新邀请人员发布的红包金额按<font color='#FF0000'>" + bean.commission + "%</font>分成给所属合伙人；"));
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }
}
