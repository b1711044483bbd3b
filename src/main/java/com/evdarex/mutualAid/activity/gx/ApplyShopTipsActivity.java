/*
 * Shows the shop-application tips screen, the step between ApplyShopActivity and
 * AuthenticationShopActivity. onCreate inflates the layout, binds it and sets the title. A submit
 * click that isn't a fast repeat opens the authentication screen.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.utils.ButtonUtils;

/**
 * 申请开店
 */
public class ApplyShopTipsActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_shop_tips);
        ButterKnife.bind(this);
        setTitle(getString(R.string.ApplyShopTips));
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        if (!ButtonUtils.isFastClick()) {
            Intent intent = new Intent(this, AuthenticationShopActivity.class);
            startActivity(intent);
        }
    }
}
