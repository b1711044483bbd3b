package com.evdarex.mutualAid.activity.gx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.fragment.gx.ShopCouponFragment;

import java.util.ArrayList;

/**
 * The coupons of the user's own shop in two tabs: still valid (type 0) and expired (type 1). Each
 * tab is a ShopCouponFragment that pages through storeCouponList.
 */
public class CouponShopActivity extends ToolBarActivity {

    /**
     * Titles line up with the fragments added in initView, since the pager serves both by the same
     * position.
     */
    private final String[] mTitles = {
            "可使用", "已失效"
    };

    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    @BindView(R.id.vp)
    ViewPager mVp;
    private MyPagerAdapter mAdapter;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        setTitle("店铺优惠券");
        initView();
    }

    private void initView() {
        mFragments.add(new ShopCouponFragment(0));
        mFragments.add(new ShopCouponFragment(1));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(mAdapter);
        mTl.setViewPager(mVp, mTitles);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
