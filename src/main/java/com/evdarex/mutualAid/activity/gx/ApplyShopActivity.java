/*
 * Shows the apply-to-open-a-shop page. onCreate inflates the layout, binds views through
 * ButterKnife, sets the title, and fills four text views with coloured spans in initView. A "type"
 * extra of "2" turns the submit button into a non-clickable under-review label. Otherwise a submit
 * click opens ApplyShopTipsActivity, the next step in the flow. Each resume posts event 1027
 * through EventManager.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SpanUtils;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;

/**
 * 申请开店
 */
public class ApplyShopActivity extends ToolBarActivity {

    @BindView(R.id.tv_apply_one)
    TextView mTvApplyOne;
    @BindView(R.id.tv_apply_two)
    TextView mTvApplyTwo;
    @BindView(R.id.tv_apply_three)
    TextView mTvApplyThree;
    @BindView(R.id.tv_apply_shop)
    TextView mTvApplyShop;
    @BindView(R.id.submit)
    Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_shop);
        // Binding must come after setContentView, since it looks up views in the inflated layout,
        // and initView relies on the fields it fills.
        ButterKnife.bind(this);
        setTitle(R.string.ApplyShop);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including when returning from the tips screen, with an empty
        // string as payload.
        EventManager.post(1027, "");
    }

    private void initView() {
        // type "2": application is under review, submit is disabled
        if (getIntent().hasExtra("type")) {
            // Comparing from the literal side keeps a null from getStringExtra, for an extra that
            // is absent or not a String, from throwing.
            if ("2".equals(getIntent().getStringExtra("type"))) {
                mSubmit.setText("审核中");
                // This runs after ButterKnife.bind has attached the click listener. Reversing the
                // order would make the button clickable again, because setOnClickListener makes a
                // view clickable.
                mSubmit.setClickable(false);
            }
        }
        // Each setForegroundColor applies to the text appended just before it. The bracketed
        // middle segment takes colorPrimary, while the outer two share the same parsed hex colour.
        mTvApplyShop.setText( new SpanUtils()
                .append("成为商家，解锁")
                .setForegroundColor(Color.parseColor("#FFF1DA"))
                .append("【店铺红包】")
                .setForegroundColor(UIUtils.getColor(R.color.colorPrimary))
                .append("新功能")
                .setForegroundColor(Color.parseColor("#FFF1DA"))
                .create());

        // appendLine ends the heading with a line break, so the card shows a black heading over
        // body text in R.color.textview. The two cards below follow the same pattern.
        mTvApplyOne.setText(new SpanUtils()
                .appendLine("低成本，高转化")
                .setForegroundColor(UIUtils.getColor(R.color.black))
                .append("免认证费用，申请成功以后即可发店铺红包，费用与普通红包一致；")
                .setForegroundColor(UIUtils.getColor(R.color.textview))
                .create());

        mTvApplyTwo.setText(new SpanUtils()
                .appendLine("优惠券红包")
                .setForegroundColor(UIUtils.getColor(R.color.black))
                .append("店铺红包可添加优惠券，优惠券随红包发送，商家活动信息一键覆盖全城；")
                .setForegroundColor(UIUtils.getColor(R.color.textview))
                .create());

        mTvApplyThree.setText(new SpanUtils()
                .appendLine("精准推送")
                .setForegroundColor(UIUtils.getColor(R.color.black))
                .append("独有匹配模式，商家信息发布可精准推送至需求用户；")
                .setForegroundColor(UIUtils.getColor(R.color.textview))
                .create());

    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // When isFastClick returns true the click is dropped, so rapid taps don't stack the tips
        // screen. The binding's DebouncingOnClickListener wraps this handler as well.
        if (!ButtonUtils.isFastClick()) {
            Intent intent = new Intent(this, ApplyShopTipsActivity.class);
            startActivity(intent);
        }
    }
}
