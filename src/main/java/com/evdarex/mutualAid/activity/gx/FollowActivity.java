/*
 * Shows two tabs on one screen, a follow list and a fans list, each a fragment paged by a
 * ViewPager and labelled by a SlidingTabLayout. onCreate binds the views and builds the pager. The
 * optional int extra "follow_fans" then picks the starting page and title: 1 opens the first tab,
 * any other value opens the second, and no extra leaves the first tab with the title unchanged.
 */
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
import com.evdarex.mutualAid.activity.fragment.gx.FansFragment;
import com.evdarex.mutualAid.activity.fragment.gx.FollowFragment;

import java.util.ArrayList;

public class FollowActivity extends ToolBarActivity {

    private String[]             mTitles   = { "关注", "粉丝" };
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @BindView(R.id.tl)
    SlidingTabLayout mTl;

    @BindView(R.id.vp)
    ViewPager mVp;

    private MyPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        ButterKnife.bind(this);
        // Titles are indexed by page position, so their order must match the order of the
        // fragments added in initView.
        mTitles = new String[]{"关注", "粉丝"};
        initView();
    }

    private void initView() {
        // Fragments are added before the adapter is set, because getCount reads this list's size.
        mFragments.add(new FollowFragment());
        mFragments.add(new FansFragment());

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(mAdapter);
        mTl.setViewPager(mVp, mTitles);

        if (getIntent().hasExtra("follow_fans")) {
            if (getIntent().getIntExtra("follow_fans", 1) == 1) {
                mVp.setCurrentItem(0);

                setTitle(R.string.follow);
            } else {
                mVp.setCurrentItem(1);

                setTitle(R.string.fans);
            }
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two pages here, one per fragment added in initView.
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
