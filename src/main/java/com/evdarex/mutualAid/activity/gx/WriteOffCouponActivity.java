package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.JavaBean.SearchCouponInfoByNoBean;
import com.evdarex.mutualAid.entity.api.SearchCouponInfoByNoApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;

/**
 * Coupon write-off for one store ("storeId"): the clerk types the number a customer shows, the
 * coupon is looked up, and ConfirmCouponActivity shows it for the signed write-off.
 */
public class WriteOffCouponActivity extends ToolBarActivity {

    @BindView(R.id.et_coupon_no)
    EditText mEtCouponNo;

    private String storeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_off_coupon);
        ButterKnife.bind(this);
        setTitle("优惠券核销");
        if (getIntent().hasExtra("storeId")) {
            storeId = getIntent().getStringExtra("storeId");
        }
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        if (ButtonUtils.isFastClick()) {
            return;
        }
        String couponNo = mEtCouponNo.getText().toString().trim();
        if (EmptyUtils.isEmpty(couponNo)) {
            showToast("请输入优惠券编号");
            return;
        }
        searchCoupon(couponNo);
    }

    /**
     * Looks the coupon up; a found coupon opens the confirmation screen with the store, the number
     * and the coupon's details. Unknown numbers and coupons of other stores come back as errors,
     * whose message the request layer already shows.
     */
    private void searchCoupon(final String couponNo) {
        SearchCouponInfoByNoApi api = new SearchCouponInfoByNoApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setCouponNo(couponNo);
        api.setShowProgress(true);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                SearchCouponInfoByNoBean bean = (SearchCouponInfoByNoBean) o;
                Intent intent = new Intent(WriteOffCouponActivity.this, ConfirmCouponActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("couponNo", couponNo);
                intent.putExtra("SearchCouponInfoByNo", bean);
                startActivity(intent);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
