/*
 * Shows a coupon passed in the intent and, on submit, sends a verification request for that coupon
 * at a store with an MD5 signature derived from token, coupon number and store id. onCreate reads
 * storeId and an optional serialized SearchCouponInfoByNoBean, and initView fills the views only
 * when that bean is present. The submit button does nothing unless the intent also carries
 * "couponNo". When the server accepts the request, the screen shows a toast and closes.
 */
package com.evdarex.mutualAid.activity.gx;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.JavaBean.SearchCouponInfoByNoBean;
import com.evdarex.mutualAid.entity.api.VerificationNoApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;

import tencent.tls.tools.MD5;

public class ConfirmCouponActivity extends ToolBarActivity {

    @BindView(R.id.portrait)
    ImageView mPortrait;
    @BindView(R.id.nickName)
    TextView mNickName;
    @BindView(R.id.signature)
    TextView mSignature;
    @BindView(R.id.remark)
    TextView mRemark;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.startTime_endTime)
    TextView mStartTimeEndTime;
    @BindView(R.id.no)
    TextView mNo;

    /**
     * Stays null when the intent lacks the "SearchCouponInfoByNo" extra, in which case initView is
     * skipped and the views keep their layout defaults.
     */
    private SearchCouponInfoByNoBean mBean;
    private String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_coupon);
        ButterKnife.bind(this);
        setTitle(R.string.ConfirmCoupon);

        storeId = getIntent().getStringExtra("storeId");
        if (getIntent().hasExtra("SearchCouponInfoByNo")) {
            mBean = (SearchCouponInfoByNoBean) getIntent().getSerializableExtra("SearchCouponInfoByNo");
        }

        if (EmptyUtils.isNotEmpty(mBean)) {
            initView();
        }

    }

    private void initView() {
        mNo.setText("编号：" + mBean.no);
        mRemark.setText(mBean.remark);
        try {
            // split(" ")[0] keeps only the text before the first space, so "A B" shows as "A". A
            // value with no space is kept whole. A null start or end time throws here, and the
            // catch then shows both raw values joined by "-".
            mStartTimeEndTime.setText("有效期：" + mBean.startTime.split(" ")[0] + " ~ " + mBean.endTime.split(" ")[0]);
        } catch (Exception e) {
            mStartTimeEndTime.setText("有效期：" + mBean.startTime + "-" + mBean.endTime);
            e.printStackTrace();
        }
        mPrice.setText(String.valueOf(mBean.price));
        mNickName.setText(String.valueOf(mBean.nickName));
        // The literal text "null" is treated like a missing signature, so both show the
        // placeholder text.
        if (!"null".equals(mBean.signature) && mBean.signature != null) {
            mSignature.setText(mBean.signature);
        } else {
            mSignature.setText("暂无签名");
        }
        // The portrait is centre-cropped and drawn with a 2-wide circular border in the primary
        // colour. The default icon shows while it loads, and the transformed image is cached on
        // disk.
        Glide.with(this)
                .load(mBean.portrait)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(this, 2, getResources().getColor(R.color.colorPrimary)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mPortrait);
    }

    @OnClick({R.id.lin_detial, R.id.submit, R.id.no})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_detial:
                DialogUtils.showBuyInfo(this, "", mBean.remark);
                break;
            case R.id.submit:
                // A tap that isFastClick reports as too soon after the previous one is dropped, so
                // one coupon is not submitted twice.
                if (ButtonUtils.isFastClick()) {
                    return;
                }
                // Without a "couponNo" extra, tapping submit has no effect.
                if (getIntent().hasExtra("couponNo")) {
                    submit();
                }
                break;

        }
    }

    private void submit() {
        VerificationNoApi api = new VerificationNoApi(this);
        api.setToken(AppApplication.getInfo().token);
        final String couponNo = getIntent().getStringExtra("couponNo");
        api.setCouponNo(couponNo);
        api.setStoreId(storeId);

        StringBuilder sign = new StringBuilder();

        // Guards the substring calls below. substring(9, 19) needs at least 19 characters and
        // substring(1, 5) needs at least 5, so the minimums of 20 and 6 keep both in range.
        // Shorter values prompt the user to log in again instead.
        if (AppApplication.getInfo().token.length() < 20 || couponNo.length() < 6 || storeId.length() < 20) {
            showToast("数据异常，请重新登录");
            return;
        }
        // msg is the lowercase MD5 of 10 token characters (indices 9–18), 4 coupon characters
        // (indices 1–4) and 10 store-id characters (indices 9–18). For a coupon number "ABCDEF",
        // the middle part is "BCDE".
        String signToken = AppApplication.getInfo().token.substring(9, 19);
        String signCouponNo = couponNo.substring(1, 5);
        String signStoreId = storeId.substring(9, 19);
        String msg = MD5.toMD5(signToken + signCouponNo + signStoreId).toLowerCase();

        // The sign sent is the lowercase MD5 of "token=…&couponNo=…&storeId=…&msg=…". Changing the
        // field order, names or separators changes the hash.
        sign.append("token=")
                .append(AppApplication.getInfo().token)
                .append("&")
                .append("couponNo=")
                .append(couponNo)
                .append("&")
                .append("storeId=")
                .append(storeId)
                .append("&")
                .append("msg=")
                .append(msg);
        String toMD5 = MD5.toMD5(sign.toString());
        api.setSign(toMD5.toLowerCase());

        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                showToast("核销成功");
                finish();
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
