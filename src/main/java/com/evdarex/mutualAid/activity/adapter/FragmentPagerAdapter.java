package com.evdarex.mutualAid.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

/**
 * A support FragmentPagerAdapter that can also hand back the fragment it already created for a
 * page, so pages can be told when they are selected.
 */
public abstract class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    /**
     * The fragment this adapter added for position in viewPager, or null while the pager has not
     * created that page yet.
     */
    public Fragment getFragment(ViewPager viewPager, int position) {
        if (viewPager == null || position < 0 || position >= getCount()) {
            return null;
        }
        return mFragmentManager.findFragmentByTag(makeFragmentName(viewPager.getId(), getItemId(position)));
    }

    /** The tag the support FragmentPagerAdapter gives the fragment of a page. */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
