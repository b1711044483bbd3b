/*
 * Shows partner earnings in two swipeable tabs, an income-record list and an invitations list,
 * above a summary of income and invite count. The summary text views are filled only by event-bus
 * posts whose what is 1013, so the activity registers in onCreate and unregisters in onDestroy.
 * The submit button passes the province, city and district extras this screen was launched with on
 * to LordApplicationActivity. A toolbar menu item opens MsgContentActivity.
 */
package com.evdarex.mutualAid.activity.gx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.fragment.gx.IncomeRecordFragment;
import com.evdarex.mutualAid.activity.fragment.gx.InvitationsFragment;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.PartnerInfoBean;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class CityePartnerActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener {

    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.incomePrice)
    TextView mIncomePrice;
    @BindView(R.id.inviteNum)
    TextView mInviteNum;
    /**
     * Tab titles indexed by page position; they must keep the same length and order as mFragments,
     * because getCount uses the list size while getPageTitle indexes this array.
     */
    private final String[] mTitles = {"收益记录", "邀请的人"};

    private MyPagerAdapter mAdapter;

    /**
     * Filled once in initView and handed out by the adapter: position 0 holds the income records,
     * position 1 the invitations.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citye_partner);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without this call onEventMainThread never
        // receives the 1013 summary.
        EventManager.register(this);
        setTitle(getString(R.string.CityePartner));
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    private void initView() {
        mFragments.add(new IncomeRecordFragment());
        mFragments.add(new InvitationsFragment());
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // The adapter is set before setViewPager because the tab layout builds its tabs from the
        // pager together with the given titles.
        mVp.setAdapter(mAdapter);
        mTl.setViewPager(mVp, mTitles);
    }

    @Override
    public Activity getSlideActivity() {
        return this;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public boolean canBeSlideBack() {
        return false;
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
            // Returns the instance kept in mFragments rather than a new one, so each page shows
            // the fragment built in initView.
            return mFragments.get(position);
        }

    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // Clicks flagged by isFastClick are dropped, and each accepted click starts one
        // LordApplicationActivity. Extras missing from the launching intent come back null and are
        // forwarded as null.
        if (!ButtonUtils.isFastClick()) {
            Intent intent = new Intent(CityePartnerActivity.this,LordApplicationActivity.class);
            intent.putExtra(Constants.province,getIntent().getStringExtra(Constants.province));
            intent.putExtra(Constants.city,getIntent().getStringExtra(Constants.city));
            intent.putExtra(Constants.district,getIntent().getStringExtra(Constants.district));
            startActivity(intent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.add("详情").setOnMenuItemClickListener(this).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(CityePartnerActivity.this,MsgContentActivity.class);
        // Passes type 9 to MsgContentActivity; returning true marks the menu click as handled.
        intent.putExtra("type",9);
        startActivity(intent);
        return true;
    }

    /**
     * @param postEvent 1013 carries the partner info
     */
    @Subscribe
    public void onEventMainThread(PostEvent postEvent) {
        if (postEvent != null) {
            switch (postEvent.what) {
                case 1013:
                    // The cast assumes every 1013 post carries a PartnerInfoBean, and other what
                    // values fall through the switch and are ignored. A null or empty incomePrice
                    // displays as 0.00, while inviteNum is shown as it arrives.
                    PartnerInfoBean bean = (PartnerInfoBean) postEvent.object;
                    mIncomePrice.setText(EmptyUtils.isEmpty(bean.incomePrice) ? "0.00" : bean.incomePrice);
                    mInviteNum.setText(bean.inviteNum);
                    break;
            }
        }
    }
}
