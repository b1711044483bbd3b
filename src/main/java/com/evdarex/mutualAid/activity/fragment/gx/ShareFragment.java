/*
 * Shows a tabbed pager of shared-help lists: one page for all items plus one page per tag fetched
 * from the server. It also has a pop-up panel of tag chips and a choice between time and distance
 * order. onCreateView binds the views, registers on the event bus, sets up the panel in initPop
 * and requests the tags in getInfos. Only when the reply arrives does initView build the titles,
 * the sub-fragments and the page listener, and the tags are then handed to the panel adapter. The
 * pager, the panel and the sub-fragments stay in step through the static chip state
 * (sTextViewList, HelpTypesAdapter.mTvType2), the shared order fields Constants.helpOrder and
 * helpOrderBy, and the bus events 1019, 1023, 1025 and 1028.
 */
package com.evdarex.mutualAid.activity.fragment.gx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.adapter.HelpTypesAdapter;
import com.evdarex.mutualAid.activity.fragment.ViewPagerFragment;
import com.evdarex.mutualAid.activity.gx.SearchShareActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.MarkTagBean;
import com.evdarex.mutualAid.entity.JavaBean.TagListBean;
import com.evdarex.mutualAid.entity.api.TagListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.FragmentKeyeventListener;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ShareFragment extends ViewPagerFragment implements FragmentKeyeventListener {


    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.rbtn_type_distance)
    RadioButton mRbtnTypeDistance;
    @BindView(R.id.rbtn_type_time)
    RadioButton mRbtnTypeTime;
    @BindView(R.id.rv_type)
    RecyclerView mRvType;
    @BindView(R.id.lin_dis_pop)
    FrameLayout mLinDisPop;
    @BindView(R.id.lin_pop)
    LinearLayout mLinPop;
    @BindView(R.id.v_tab)
    View mVTab;
    @BindView(R.id.et_search)
    TextView mEtSearch;

    private MyPagerAdapter mAdapter;
    /**
     * Tag list from the last successful getInfos reply, null until then. Page n (n ≥ 1) maps to
     * bean.tags.get(n - 1), and the filter button ignores clicks while this is null.
     */
    private TagListBean bean;


    private HelpTypesAdapter mHelpTypesAdapter;
    Unbinder unbinder;
    /**
     * Page titles, kept parallel to mFragments: index 0 is "全部" and index i holds the name of
     * bean.tags.get(i - 1).
     */
    private final ArrayList<String> mTitles = new ArrayList<>();

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Static, with one slot per tag, indexed by page - 1. A null slot means that tag's chip view
     * has not been cached yet. Each successful getInfos refills it with one null per tag.
     */
    public static List<TextView> sTextViewList = new ArrayList<>();
    /**
     * Static copy of the most recently selected page index, written in onPageSelected and readable
     * from other classes; it starts at 0.
     */
    public static int vpInt = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration happens here, and unregistering in onDestroyView, which unbinds the views
        // the event handler uses.
        EventManager.register(this);
        // initPop must run before getInfos, because the reply handler calls
        // mHelpTypesAdapter.setNewData and that adapter is created in initPop.
        initPop();
        getInfos();
        return view;
    }

    /**
     * Requests the tag list of type 2 asynchronously. On success it resets the chip cache,
     * rebuilds the pager and fills the panel from the reply; on error it does nothing.
     */
    private void getInfos() {
        TagListApi api = new TagListApi(mActivity);
        api.setType(2);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                bean = (TagListBean) object;
                // Pads the cache so sTextViewList.get(position - 1) in onPageSelected stays in
                // range before any chip has been bound. The slots of an earlier tag list go first.
                sTextViewList.clear();
                for (int i = 0; i < bean.tags.size(); i++) {
                    sTextViewList.add(null);
                }
                initView();
                // The tags are copied into a new list, so the panel adapter is given its own
                // ArrayList rather than bean.tags itself.
                List<TagListBean.TagsBean> list = new ArrayList<>();
                list.addAll(bean.tags);
                mHelpTypesAdapter.setNewData(list);
            }

            @Override
            public void onError(ApiException e) {
            }
        });

    }

    /**
     * Hides the filter panel when the fragment stops being visible. The null check covers calls
     * made before ButterKnife has bound mLinPop, or after unbind has nulled it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean visible = getUserVisibleHint();
//getUserVisibleHint()判断fragment是否显示
        if (!visible && null != mLinPop) {
            mLinPop.setVisibility(View.GONE);
        }
    }

    public void showToast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }



    private void initView() {
        // Builds one title for "all" plus one per tag. For example, 3 tags give 4 titles and 4
        // sub-fragments. A new tag list replaces the pages of an earlier one.
        mTitles.clear();
        mFragments.clear();
        mTitles.add("全部");
        for (int i = 0; i < bean.tags.size(); i++) {
            mTitles.add(bean.tags.get(i).tagName);
        }

        for (int i = 0; i < mTitles.size(); i++) {
            if (i == 0) {
                // Page 0 passes "共享" where a tag id would go, the same value that search and the
                // bus events use for the all page.
                mFragments.add(new HelpSubFragment(2, "共享", ""));
            } else {
                // An exception while building a tag page is printed, and that page is left out of
                // mFragments.
                try {
                    mFragments.add(new HelpSubFragment(2, bean.tags.get(i - 1).tagId, ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each time tags arrive, a new adapter over the child FragmentManager replaces the old one
        // on the pager.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // Keeps up to 20 pages on each side of the current one alive. With at most 20 tags (21
        // pages), no page is torn down and rebuilt while swiping.
        mVp.setOffscreenPageLimit(20);
        mVp.setAdapter(mAdapter);
        // Links the tab strip to the pager, passing mTitles as the tab labels.
        mTl.setViewPager1(mVp, mTitles);
        // On each page selection the listener does two things. It posts 1028 with the page's tag
        // id, then moves the chip highlight in the panel to the matching tag.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vpInt = position;
                // Page 0 posts "共享" and page n posts the id of bean.tags.get(n - 1). For example,
                // page 2 posts the second tag's id.
                if (mVp.getCurrentItem() == 0) {
                    EventManager.post(1028, "共享");
                } else {
                    EventManager.post(1028, bean.tags.get(mVp.getCurrentItem() - 1).tagId);
                }
                // Both branches first reset the previously highlighted chip in
                // HelpTypesAdapter.mTvType2 to a grey background, black text and an empty tag.
                // Page 0 stops there, so no chip stays highlighted on the all page.
                if (position == 0) {
                    if (EmptyUtils.isNotEmpty(HelpTypesAdapter.mTvType2)) {
                        HelpTypesAdapter.mTvType2.setTag("");
                        HelpTypesAdapter.mTvType2.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_grey_shap));
                        HelpTypesAdapter.mTvType2.setTextColor(UIUtils.getColor(R.color.black));
                    }
                } else {
                    if (EmptyUtils.isNotEmpty(HelpTypesAdapter.mTvType2)) {
                        HelpTypesAdapter.mTvType2.setTag("");
                        HelpTypesAdapter.mTvType2.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_grey_shap));
                        HelpTypesAdapter.mTvType2.setTextColor(UIUtils.getColor(R.color.black));
                    }
                    // If the chip view for tag position - 1 is cached, it gets the red background
                    // and white text and becomes the new mTvType2.
                    if (EmptyUtils.isNotEmpty(sTextViewList.get(position - 1))) {
                        TextView tv = sTextViewList.get(position - 1);
                        tv.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                        tv.setTextColor(UIUtils.getColor(R.color.white));
                        HelpTypesAdapter.mTvType2 = tv;
                    } else {
                        // Otherwise the chip is found through the panel: row position - 1 holds a
                        // nested RecyclerView, and the text view of its first item is highlighted.
                        // When that row or item has no view yet, the null checks skip it and
                        // nothing is highlighted.
                        RecyclerView recyclerView = (RecyclerView) mHelpTypesAdapter.getViewByPosition(mRvType,position-1,R.id.rv_help_item_content);
                        if (recyclerView != null) {
                            BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                            TextView tv = (TextView) adapter.getViewByPosition(recyclerView, 0, R.id.tv_help_types_content);
                            if (tv != null) {
                                tv.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                                tv.setTextColor(UIUtils.getColor(R.color.white));
                                HelpTypesAdapter.mTvType2 = tv;
                            }
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both tab callbacks are empty; reactions to a page change live in the page-change
        // listener above.
        mTl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the filter panel every time the fragment resumes. Unlike closing it by a tap,
        // this does not commit a changed order.
        mLinPop.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Handles taps on the search bar, the filter button, the panel and the panel's backdrop.
     */
    @OnClick({R.id.lin_search, R.id.frame_help_more, R.id.lin_pop,
            R.id.lin_dis_pop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_search://搜索
                startActivity(new Intent(getActivity(), SearchShareActivity.class));
                break;
            case R.id.frame_help_more://打开筛选框
                // The filter button does nothing until a tag list has arrived, because the panel
                // has no chips to show before then.
                if (bean == null || bean.tags == null) {
                    return;
                }
                // Toggles the panel; closing it this way also commits a changed order.
                if (mLinPop.getVisibility() == View.VISIBLE) {
                    mLinPop.setVisibility(View.GONE);
                    mLinDisPop.setVisibility(View.GONE);
                    // helpOrder holds what the radio buttons picked, and helpOrderBy holds what
                    // was last applied. Only when they differ is the order committed and 1023
                    // posted. For example, switching from time (0) to distance (1) posts once,
                    // while closing again with no change posts nothing.
                    if (Constants.helpOrder != Constants.helpOrderBy) {
                        Constants.helpOrderBy = Constants.helpOrder;
                        EventManager.post(1023, "");
                    }
                } else {
                    mLinPop.setVisibility(View.VISIBLE);
                    mLinDisPop.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lin_dis_pop://关闭筛选框
                mLinPop.setVisibility(View.GONE);
                mLinDisPop.setVisibility(View.GONE);
                if (Constants.helpOrder != Constants.helpOrderBy) {
                    Constants.helpOrderBy = Constants.helpOrder;
                    EventManager.post(1023, "");
                }
                break;
            // Tapping the panel itself follows the same close-and-commit steps as tapping its
            // backdrop.
            case R.id.lin_pop:
                mLinPop.setVisibility(View.GONE);
                mLinDisPop.setVisibility(View.GONE);
                if (Constants.helpOrder != Constants.helpOrderBy) {
                    Constants.helpOrderBy = Constants.helpOrder;
                    EventManager.post(1023, "");
                }
                break;
        }
    }

    /**
     * Sets up the panel before any data exists. Each order button writes Constants.helpOrder (time
     * 0, distance 1) only when it becomes checked, so a choice takes effect only when the panel
     * closes. The tag adapter starts with no data until getInfos fills it.
     */
    private void initPop() {
        mRvType.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvType.setHasFixedSize(true);
        // Keeps up to 10 rows that have scrolled off screen in the view cache, ready to reattach
        // without rebinding.
        mRvType.setItemViewCacheSize(10);
        mRbtnTypeTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Constants.helpOrder = 0;
                }
            }
        });
        mRbtnTypeDistance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Constants.helpOrder = 1;
                }
            }
        });
        mHelpTypesAdapter = new HelpTypesAdapter(R.layout.help_types_item, null);
        // Tapping a tag row closes the panel and commits a changed order; the tapped position is
        // not read here.
        mHelpTypesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mLinPop.setVisibility(View.GONE);
                mLinDisPop.setVisibility(View.GONE);
                if (Constants.helpOrder != Constants.helpOrderBy) {
                    Constants.helpOrderBy = Constants.helpOrder;
                    EventManager.post(1023, "");
                }
            }
        });
        mRvType.setAdapter(mHelpTypesAdapter);
    }

    /**
     * Posts 1019 with a MarkTagBean holding the current page's tag id and the given sub id, then
     * hides the soft keyboard.
     */
    private void search(String subId) {
        String tagId = "";
        // On the "all" page tagId stays empty, so the search is tagged "共享".
        if (mVp.getCurrentItem() > 0) {
            tagId = bean.tags.get(mVp.getCurrentItem() - 1).tagId;
        }
        MarkTagBean markTagBean = new MarkTagBean();
        // An empty tag id coming from the server is replaced by "共享" as well.
        markTagBean.tagId = EmptyUtils.isEmpty(tagId) ? "共享" : tagId;
        markTagBean.subId = subId;
        EventManager.post(1019, markTagBean);
        KeyboardUtils.hideSoftInput(mActivity);
    }

    @Subscribe
    public void onEventMainThread(PostEvent event) {
        if (event != null) {
            switch (event.what) {
                case 1020:
                    // Event 1020 is acted on only when MainActivity.which is 3, and event.object
                    // must be an Integer tag index. The tab index is one higher because tab 0 is
                    // "全部", so index 2 selects tab 3, whose tag is bean.tags.get(2).
                    if (MainActivity.which == 3) {
                        mLinPop.setVisibility(View.GONE);
                        mLinDisPop.setVisibility(View.GONE);
                        int index = (Integer) event.object;
                        mTl.setCurrentTab(index + 1, true);
                        search(Constants.SUBID);
                    }
                    break;
                // This fragment posts 1023 itself when the order changes, and receives it here
                // because it is registered. It closes the panel, marks the current chip red again,
                // and posts 1025 with the current page's tag id ("共享" on page 0).
                case 1023:
                    mLinPop.setVisibility(View.GONE);
                    mLinDisPop.setVisibility(View.GONE);
                    if (EmptyUtils.isNotEmpty(HelpTypesAdapter.mTvType2)) {
                        HelpTypesAdapter.mTvType2.setTag("");
                        HelpTypesAdapter.mTvType2.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                        HelpTypesAdapter.mTvType2.setTextColor(UIUtils.getColor(R.color.white));
                    }
                    if (mVp.getCurrentItem() == 0) { //默认
                        EventManager.post(1025, "共享");
                    } else {
                        EventManager.post(1025, bean.tags.get(mVp.getCurrentItem() - 1).tagId);
                    }
                    break;
            }

        }
    }


    MainActivity mMainActivity;

    /**
     * The cast makes MainActivity the only host this fragment can attach to; attaching also
     * registers the fragment as that activity's key-event listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainActivity = (MainActivity) activity;
        mMainActivity.setFragmentKeyeventListener(this);
    }

    /**
     * Always returns false and takes no action on the key event.
     */
    @Override
    public boolean onFragmentKeyEvent() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventManager.unregister(this);
        unbinder.unbind();
    }

    /**
     * Reads mFragments and mTitles live by index, so the clear-and-refill in initView changes what
     * the adapter serves. The page count follows mFragments.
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
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
