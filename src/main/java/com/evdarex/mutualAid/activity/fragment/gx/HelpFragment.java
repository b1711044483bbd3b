/*
 * Shows help listings in tabs: an "all" page first, then one page per tag from the tag-list API
 * (type 1). A pop-up panel lists tag types and offers a time or distance sort order. onCreateView
 * binds views, registers for EventManager events, builds the panel (initPop) and requests tags
 * (getInfos); the reply builds titles and HelpSubFragment pages in initView and fills the panel.
 * Page changes post event 1028 with the page's tag id and move a red highlight among TextViews
 * held in static fields. Closing the panel commits the pending sort order and posts 1022. Incoming
 * 1020 and 1022 events reset the panel and post 1019 or 1024 for the current tag.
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
import android.widget.ImageView;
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
import com.evdarex.mutualAid.activity.gx.SearchHelpActivity;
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

public class HelpFragment extends ViewPagerFragment implements FragmentKeyeventListener {

    @BindView(R.id.et_search)
    TextView mEtSearch;
    @BindView(R.id.iv_help_more)
    ImageView mIvHelpMore;
    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.v_tab)
    View mVTab;
    @BindView(R.id.lin_pop)
    LinearLayout mLinPop;
    @BindView(R.id.rv_type)
    RecyclerView mRvType;
    @BindView(R.id.rbtn_type_distance)
    RadioButton mRbtnTypeDistance;
    @BindView(R.id.rbtn_type_time)
    RadioButton mRbtnTypeTime;
    @BindView(R.id.lin_dis_pop)
    FrameLayout mLinDisPop;
    Unbinder unbinder;
    /**
     * Page titles: index 0 is the "all" page, and index i is tag i-1.
     */
    private final ArrayList<String> mTitles = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * Kept parallel to mTitles, one page per title.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Null until the tag request succeeds; the panel toggle does nothing before then.
     */
    private TagListBean bean;
    private HelpTypesAdapter mHelpTypesAdapter;
    MainActivity mMainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventManager.register(this);
        // initPop creates mHelpTypesAdapter, which the tag reply fills, so it runs before
        // getInfos.
        initPop();
        getInfos();
        return view;
    }

    private void getInfos() {
        TagListApi tagListApi = new TagListApi(mActivity);
        tagListApi.setType(1);
        HttpManager.getInstance().doHttpDeal(tagListApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                bean = (TagListBean) o;
                // Adds one null slot per tag, so that onPageSelected can read
                // sTextViewList.get(position - 1) before any type view has been stored. The slots
                // of an earlier tag list (and its views) go first.
                sTextViewList.clear();
                for (int i = 0; i < bean.tags.size(); i++) {
                    sTextViewList.add(null);
                }
                initView();
                // Hands the adapter a new list holding the tags rather than bean.tags itself.
                List<TagListBean.TagsBean> tagsBeanList = new ArrayList<>();
                tagsBeanList.addAll(bean.tags);
                mHelpTypesAdapter.setNewData(tagsBeanList);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Toast提示
     */
    public void showToast(String info) {
        Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        // A new tag list replaces the pages of an earlier one.
        mTitles.clear();
        mFragments.clear();
        // The page count is the tag count plus one. Example: 3 tags give 4 titles, and page 2
        // shows tag index 1.
        mTitles.add("全部");
        for (int i = 0; i < bean.tags.size(); i++) {
            mTitles.add(bean.tags.get(i).tagName);
        }
        for (int i = 0; i < mTitles.size(); i++) {
            if (i == 0) {
                // Page 0 uses "共帮" as its tag id. The same value is posted for page 0 in the page
                // listener and in the 1022 handler, and search uses it when no tag is selected.
                mFragments.add(new HelpSubFragment(1, "共帮", ""));
            } else {
                try {
                    mFragments.add(new HelpSubFragment(1, bean.tags.get(i - 1).tagId, ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // Keeps up to 20 pages on each side of the current page alive instead of recreating them.
        mVp.setOffscreenPageLimit(20);
        mVp.setAdapter(mAdapter);
        mTl.setViewPager1(mVp, mTitles);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Publishes the selected page in a static field, shared by every instance.
                vpInt = position;
                // Pages map to tags with a shift of one, so any page above 0 reads bean.tags at
                // page minus one.
                if (mVp.getCurrentItem() == 0) {
                    EventManager.post(1028, "共帮");
                } else {
                    EventManager.post(1028, bean.tags.get(mVp.getCurrentItem() - 1).tagId);
                }

                if (position == 0) {
                    // Whatever view was highlighted last is turned back to grey and has its tag
                    // cleared. Page 0 highlights nothing new.
                    if (EmptyUtils.isNotEmpty(HelpTypesAdapter.mTvType)) {
                        HelpTypesAdapter.mTvType.setTag("");
                        HelpTypesAdapter.mTvType.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_grey_shap));
                        HelpTypesAdapter.mTvType.setTextColor(UIUtils.getColor(R.color.black));
                    }
                } else {
                    if (EmptyUtils.isNotEmpty(HelpTypesAdapter.mTvType)) {
                        HelpTypesAdapter.mTvType.setTag("");
                        HelpTypesAdapter.mTvType.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_grey_shap));
                        HelpTypesAdapter.mTvType.setTextColor(UIUtils.getColor(R.color.black));
                    }

                    // sTextViewList has one slot per tag, so page 2 reads slot 1, the second tag.
                    // A null slot falls through to a lookup in the panel's rows.
                    if (EmptyUtils.isNotEmpty(sTextViewList.get(position - 1))) {
                        TextView tv = sTextViewList.get(position - 1);
                        tv.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                        tv.setTextColor(UIUtils.getColor(R.color.white));
                        HelpTypesAdapter.mTvType = tv;
                    } else {
                        // Finds the nested list inside panel row position-1. getViewByPosition
                        // gives null for a row that is not laid out, and then nothing is
                        // highlighted.
                        RecyclerView recyclerView = (RecyclerView) mHelpTypesAdapter.getViewByPosition(mRvType, position - 1, R.id.rv_help_item_content);
                        if (recyclerView != null) {
                            BaseQuickAdapter baseQuickAdapter = (BaseQuickAdapter) recyclerView.getAdapter();
                            // Highlights the first entry of that row's nested list and remembers
                            // it as the current type view.
                            TextView tv = (TextView) baseQuickAdapter.getViewByPosition(recyclerView, 0, R.id.tv_help_types_content);
                            if (tv != null) {
                                tv.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                                tv.setTextColor(UIUtils.getColor(R.color.white));
                                HelpTypesAdapter.mTvType = tv;
                            }
                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tab callbacks are left empty; selection is handled by the page-change listener above.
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
     * Serves pages and titles by position from mFragments and mTitles. FragmentPagerAdapter calls
     * getItem only when the child fragment manager has no fragment yet for that position.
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

    @Override
    public void onResume() {
        super.onResume();
        // The panel is hidden each time the fragment resumes.
        mLinPop.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventManager.unregister(this);
    }

    @OnClick({R.id.lin_search, R.id.frame_help_more, R.id.lin_pop, R.id.lin_dis_pop})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.lin_search:
                Intent intent = new Intent(getActivity(), SearchHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.frame_help_more:
                // Until tags arrive there is no panel content, so the click is ignored.
                if (bean == null || bean.tags == null) {
                } else {
                    if (mLinPop.getVisibility() == View.VISIBLE) {
                        mLinPop.setVisibility(View.GONE);
                        mLinDisPop.setVisibility(View.GONE);
                        // helpOrder is the pending choice set by the radio buttons, and
                        // helpOrderBy is the applied one. Example: helpOrderBy 0 and the distance
                        // button checked sets helpOrder to 1; closing the panel copies 1 and posts
                        // 1022. With no change, nothing is posted.
                        if (Constants.helpOrder != Constants.helpOrderBy) {
                            Constants.helpOrderBy = Constants.helpOrder;
                            EventManager.post(1022, "");
                        }
                    } else {
                        mLinPop.setVisibility(View.VISIBLE);
                        mLinDisPop.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Tapping either backdrop closes the panel and commits the order the same way the
            // toggle does.
            case R.id.lin_dis_pop:
                mLinPop.setVisibility(View.GONE);
                mLinDisPop.setVisibility(View.GONE);
                if (Constants.helpOrder != Constants.helpOrderBy) {
                    Constants.helpOrderBy = Constants.helpOrder;
                    EventManager.post(1022, "");
                }
                break;
            case R.id.lin_pop:
                mLinPop.setVisibility(View.GONE);
                mLinDisPop.setVisibility(View.GONE);
                if (Constants.helpOrder != Constants.helpOrderBy) {
                    Constants.helpOrderBy = Constants.helpOrder;
                    EventManager.post(1022, "");
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views are bound, hence the null check before hiding the
        // panel.
        boolean visible = getUserVisibleHint();
        if (!visible) {
            if (mLinPop != null) {
                mLinPop.setVisibility(View.GONE);
            }
        }
    }

    private void initPop() {
        mRvType.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvType.setHasFixedSize(true);
        mRvType.setItemViewCacheSize(10);
        mRbtnTypeTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking the time button sets the pending order to 0, and checking distance
                    // sets it to 1; only closing the panel applies it.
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

        // Starts with no data; the tag reply supplies it through setNewData.
        mHelpTypesAdapter = new HelpTypesAdapter(R.layout.help_types_item, null);
        // Tapping a panel row closes the panel and commits the pending order like the backdrop
        // does.
        mHelpTypesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mLinPop.setVisibility(View.GONE);
                mLinDisPop.setVisibility(View.GONE);
                if (Constants.helpOrder != Constants.helpOrderBy) {
                    Constants.helpOrderBy = Constants.helpOrder;
                    EventManager.post(1022, "");
                }
            }
        });
        mRvType.setAdapter(mHelpTypesAdapter);
    }

    /**
     * Static, so the last selected page is shared across instances and outlives this fragment.
     */
    public static int vpInt = 0;
    /**
     * Indexed by tag position, matching page minus one. Slots hold null until a view is stored,
     * and getInfos resizes the list for each tag reply.
     */
    public static List<TextView> sTextViewList = new ArrayList<>();

    /**
     * Takes the current page's tag id, or "共帮" on page 0, and posts it with subId as event 1019,
     * then hides the keyboard.
     */
    private void search(String subId) {
        String tagId = "";
        if (mVp.getCurrentItem() > 0) {
            tagId = bean.tags.get(mVp.getCurrentItem() - 1).tagId;
        } else {
            tagId = "";
        }
        MarkTagBean markTagBean = new MarkTagBean();
        markTagBean.tagId = EmptyUtils.isEmpty(tagId) ? "共帮" : tagId;
        markTagBean.subId = subId;
        EventManager.post(1019, markTagBean);
        KeyboardUtils.hideSoftInput(mActivity);
    }

    @Subscribe
    public void onEventMainThread(PostEvent event) {
        if (event != null) {
            switch (event.what) {
                case 1020:
                    // Acts only while MainActivity.which is 1.
                    if (MainActivity.which == 1) {
                        mLinPop.setVisibility(View.GONE);
                        mLinDisPop.setVisibility(View.GONE);
                        int tabPosition = (int) event.object;
                        // The event carries a tag index, and tab 0 is the "all" page, so object 0
                        // selects tab 1, the first tag.
                        mTl.setCurrentTab(tabPosition + 1, true);
                        search(Constants.SUBID);
                    }
                    break;
                case 1022:
                    mLinPop.setVisibility(View.GONE);
                    mLinDisPop.setVisibility(View.GONE);
                    if (EmptyUtils.isNotEmpty(HelpTypesAdapter.mTvType)) {
                        HelpTypesAdapter.mTvType.setTag("");
                        // Repaints the remembered type view red with white text and clears its
                        // tag, then posts 1024 with the current page's tag id.
                        HelpTypesAdapter.mTvType.setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                        HelpTypesAdapter.mTvType.setTextColor(UIUtils.getColor(R.color.white));
                    }
                    if (mVp.getCurrentItem() == 0) {
                        EventManager.post(1024, "共帮");
                    } else {
                        EventManager.post(1024, bean.tags.get(mVp.getCurrentItem() - 1).tagId);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any activity that is not a MainActivity throws ClassCastException here.
        mMainActivity = (MainActivity) activity;
        mMainActivity.setFragmentKeyeventListener(this);
    }

    @Override
    public boolean onFragmentKeyEvent() {
        // Always returns false.
        return false;
    }
}
