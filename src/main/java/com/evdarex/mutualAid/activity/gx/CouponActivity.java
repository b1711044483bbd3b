/*
 * Shows the user's coupons in three CouponFragment pages behind a sliding tab strip, one page per
 * title in mTitles. initView fills mFragments in tab order, then attaches the pager adapter, which
 * serves pages from that list. The pager is then linked to the tabs, so the titles and fragments
 * must stay the same length and order. changeFragment forwards a position to its matching
 * fragment. doPop fetches store types and shows a filter dialog with them.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.fragment.gx.CouponFragment;
import com.evdarex.mutualAid.entity.JavaBean.GetStoreTypeBean;
import com.evdarex.mutualAid.entity.api.GetStoreTypeApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.DialogUtils;

import java.util.ArrayList;

public class CouponActivity extends ToolBarActivity {

    /**
     * getPageTitle indexes this array directly by position, so it needs one title per fragment in
     * mFragments.
     */
    private final String[] mTitles = {
            "可使用", "已使用", "已失效"
    };

    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    @BindView(R.id.vp)
    ViewPager mVp;
    private MyPagerAdapter mAdapter;
    /**
     * Each fragment is built with its own tab index, 0 to 2, matching its position in mFragments.
     */
    private CouponFragment mCouponFragment1 = new CouponFragment(0);
    private CouponFragment mCouponFragment2 = new CouponFragment(1);
    private CouponFragment mCouponFragment3 = new CouponFragment(2);

    /**
     * Filled once in initView before the adapter is created. getCount and getItem both read it.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        setTitle(R.string.my_coupon);
        initView();

    }

    private void initView() {
        mFragments.add(mCouponFragment1);
        mFragments.add(mCouponFragment2);
        mFragments.add(mCouponFragment3);
        // The pager gets its adapter before setViewPager, because the tab strip builds its tabs
        // from the pager, paired with the titles array.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(mAdapter);
        mTl.setViewPager(mVp, mTitles);

        mTl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * FragmentPagerAdapter asks getItem only for positions it holds no fragment for yet, so the
     * prebuilt fragments are handed out once and then reused.
     */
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

    /**
     * Positions 0, 1 and 2 each go to their own fragment with the same index. Any other position
     * is ignored.
     */
    private void changeFragment(int position) {
        switch (position) {
            case 0:
                mCouponFragment1.changeFragment(0);
                break;

            case 1:
                mCouponFragment2.changeFragment(1);
                break;

            case 2:
                mCouponFragment3.changeFragment(2);
                break;
        }
    }

    /**
     * Requests store types without a progress indicator, then passes the returned bean to the
     * filter dialog. The dialog's tag-click callback is empty.
     */
    private void doPop() {
        GetStoreTypeApi api = new GetStoreTypeApi(this);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                GetStoreTypeBean bean = (GetStoreTypeBean) object;
                DialogUtils.showFilterInfo(CouponActivity.this, bean, new DialogUtils.TagClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, GetStoreTypeBean.ClassificationsBean bean) {
                    }
                });
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
