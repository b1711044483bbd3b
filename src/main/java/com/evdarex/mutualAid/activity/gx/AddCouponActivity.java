package com.evdarex.mutualAid.activity.gx;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.JavaBean.AddCouponBean;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Adds (or edits) the coupon that goes out with a shop red packet: its value, the dates it can be
 * used between and its usage note. Nothing is sent to the server here. The coupon is handed back
 * to PublicShopRedPackedActivity as an AddCouponBean on event 1014 and published with the packet.
 * An earlier coupon arrives in the "mAddCouponBean" extra and fills the form.
 */
public class AddCouponActivity extends ToolBarActivity {

    @BindView(R.id.et_price)
    EditText mEtPrice;
    @BindView(R.id.tv_sale_price)
    TextView mTvSalePrice;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.et_remark)
    EditText mEtRemark;

    /**
     * Dates as shown, "yyyy-MM-dd"; empty until picked.
     */
    private String startDate = "";
    private String endDate = "";

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        ButterKnife.bind(this);
        setTitle("添加优惠券");
        initView();
    }

    private void initView() {
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showSalePrice();
            }
        });
        if (getIntent().hasExtra("mAddCouponBean")) {
            AddCouponBean bean = (AddCouponBean) getIntent().getSerializableExtra("mAddCouponBean");
            if (bean != null) {
                mEtPrice.setText(bean.price);
                mEtRemark.setText(bean.remark);
                startDate = dayOf(bean.startTime);
                endDate = dayOf(bean.endTime);
                mTvStartTime.setText(startDate);
                mTvEndTime.setText(endDate);
            }
        }
        showSalePrice();
    }

    /**
     * The buyer pays a sale price that the platform sets from the coupon's value when the packet
     * is published; the coupon itself carries only its value.
     */
    private void showSalePrice() {
        String price = mEtPrice.getText().toString().trim();
        if (EmptyUtils.isEmpty(price)) {
            mTvSalePrice.setText("发布后由平台定价");
        } else {
            mTvSalePrice.setText("面值" + price + "元，售价发布后由平台定价");
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" gives "yyyy-MM-dd"; null gives "".
     */
    private String dayOf(String time) {
        if (EmptyUtils.isEmpty(time)) {
            return "";
        }
        return time.trim().split(" ")[0];
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                pickDate(true);
                break;
            case R.id.tv_end_time:
                pickDate(false);
                break;
            case R.id.submit:
                if (!ButtonUtils.isFastClick()) {
                    submit();
                }
                break;
        }
    }

    /**
     * Opens a date picker on the date already chosen (or today) and shows the pick.
     */
    private void pickDate(final boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        String current = isStart ? startDate : endDate;
        if (EmptyUtils.isNotEmpty(current)) {
            try {
                calendar.setTime(dayFormat.parse(current));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                String day = dayFormat.format(picked.getTime());
                if (isStart) {
                    startDate = day;
                    mTvStartTime.setText(day);
                } else {
                    endDate = day;
                    mTvEndTime.setText(day);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void submit() {
        String price = mEtPrice.getText().toString().trim();
        String remark = mEtRemark.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (EmptyUtils.isEmpty(price)) {
            showToast("请填写优惠券金额");
            return;
        }
        if (value <= 0) {
            showToast("优惠券金额必须大于0");
            return;
        }
        if (EmptyUtils.isEmpty(startDate)) {
            showToast("请选择开始日期");
            return;
        }
        if (EmptyUtils.isEmpty(endDate)) {
            showToast("请选择结束日期");
            return;
        }
        // "yyyy-MM-dd" strings compare in date order.
        if (endDate.compareTo(startDate) < 0) {
            showToast("结束日期不能早于开始日期");
            return;
        }
        if (endDate.compareTo(dayFormat.format(new Date())) < 0) {
            showToast("结束日期不能早于今天");
            return;
        }
        if (EmptyUtils.isEmpty(remark)) {
            showToast("请填写使用说明");
            return;
        }
        // The coupon is valid from the start of its first day to the end of its last day.
        AddCouponBean bean = new AddCouponBean(new DecimalFormat("######0.00").format(value),
                startDate + " 00:00:00", endDate + " 23:59:59", remark);
        EventManager.post(1014, bean);
        finish();
    }
}
