/*
 * Shows a user's profile: the header, counters, a horizontal visitor strip and a list of that
 * user's red-packet posts, all taken from one UserInfoApi response for the intent's "userId".
 * getHttpInfos is the only loader. onCreate, pull-to-refresh and EventBus event 1015 all call it,
 * and its callback stores the response in bean before initView renders it. The click handlers read
 * that stored bean. Whether this is the current user's own page depends on comparing the userId
 * extra with AppApplication's user. That comparison picks the counter source, the label text and
 * whether an edit menu item appears. Tapping the follow icon calls FanApi and flips bean.isFollow
 * only after success.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.UpdateUserActivity;
import com.evdarex.mutualAid.activity.adapter.PersonTrendsAdapter;
import com.evdarex.mutualAid.activity.adapter.VisitorAdapter;
import com.evdarex.mutualAid.entity.JavaBean.UserInfoBean;
import com.evdarex.mutualAid.entity.api.FanApi;
import com.evdarex.mutualAid.entity.api.UserInfoApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;
import com.evdarex.mutualAid.views.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PersonalPageActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener {


    @BindView(R.id.head_image)
    ImageView mHeadImage;
    @BindView(R.id.nickName)
    TextView mNickName;
    @BindView(R.id.signature)
    TextView mSignature;
    @BindView(R.id.followNum)
    TextView mFollowNum;
    @BindView(R.id.fansNum)
    TextView mFansNum;
    @BindView(R.id.lin_fagnke)
    LinearLayout mLinFagnke;
    @BindView(R.id.rv_person_trends)
    RecyclerView mRvPersonTrends;
    @BindView(R.id.rv_fangke)
    RecyclerView mRvFangke;
    /**
     * Bags from each response are appended here, and refresh clears the list before reloading. The
     * adapter is given the response's own list, not this one.
     */
    private List<UserInfoBean.BagsBean> list = new ArrayList<>();
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    @BindView(R.id.lin_zhuren)
    LinearLayout mLinZhuren;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.btnShop)
    LinearLayout btnShop;
    @BindView(R.id.iv_guanzhu)
    ImageView mIvGuanzhu;
    private VisitorAdapter mVisitorAdapter;
    private PersonTrendsAdapter mPersonTrendsAdapter;
    /**
     * Latest profile response. It stays null until the first load succeeds, so handlers that read
     * it must tolerate that.
     */
    private UserInfoBean bean;
    /**
     * Page number and page size sent with every profile request. Refresh resets index to 1.
     */
    private int index = 1, pageSize = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_page);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so event 1015 can reload the page only
        // while the activity exists.
        EventManager.register(this);
        initTitle();
        initReFresh();
        initFangKeRV();
        initPersonTrendsRV();
        getHttpInfos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    /** The "userId" extra, or "" when it is missing or empty. */
    private String userIdExtra() {
        return EmptyUtils.isNotEmpty(getIntent().getStringExtra("userId")) ? getIntent().getStringExtra("userId") : "";
    }

    private void initTitle() {
        setTitle(R.string.PersonalPage);
        // On your own page the label reads "follow". On another user's page it reads "visitor" and
        // the follow icon is shown.
        if (getIntent().hasExtra("userId")) {
            String userId = userIdExtra();
            if (userId.equals(AppApplication.getInfo().userId)) {
                mTvFollow.setText("关注");
            } else {
                mTvFollow.setText("访客");
                mIvGuanzhu.setVisibility(View.VISIBLE);
            }
        }
        // The "isMe" flag runs last and decides the icon's final visibility. For example, a
        // different userId with isMe true still hides the icon.
        boolean isMe = getIntent().getBooleanExtra("isMe", false);
        if (isMe) {
            mIvGuanzhu.setVisibility(View.GONE);
        } else {
            mIvGuanzhu.setVisibility(View.VISIBLE);
        }
    }

    private void getHttpInfos() {
        UserInfoApi api = new UserInfoApi(this);
        api.setToken(AppApplication.getInfo().token);
        // A missing userId is sent as "", via userIdExtra.
        api.setUserId(userIdExtra());
        api.setPage(index);
        api.setPageSize(pageSize);
        api.setShowProgress(true);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {

            @Override
            public void onNext(Object object) {
                // Stored before rendering so later follow or shop taps use the newest response.
                bean = (UserInfoBean) object;
                initView(bean);
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /*好友页面展示*/
    private void initView(UserInfoBean bean) {
        // Your own page shows the follow and fan counts cached in AppApplication. Another user's
        // page fills the first counter with bean.visitNum and the second with bean.fansNum.
        if (userIdExtra().equals(AppApplication.getInfo().userId)) {
            mFollowNum.setText(AppApplication.getInfo().followNum);
            mFansNum.setText(AppApplication.getInfo().fansNum);
        } else {
            mFollowNum.setText(String.valueOf(bean.visitNum));
            mFansNum.setText(String.valueOf(bean.fansNum));
            // An isFollow of 0 shows the follow icon. Any other value shows the already-followed
            // icon.
            if (bean.isFollow==0) {
                mIvGuanzhu.setImageResource(R.drawable.icon_guanzhu);
            } else {
                mIvGuanzhu.setImageResource(R.drawable.yiguanzhu);
            }
        }
        // The shop row is only ever made visible here, and only when storeId is non-empty.
        if (EmptyUtils.isNotEmpty(bean.storeId)) {
            mLinZhuren.setVisibility(View.VISIBLE);
        }
        mNickName.setText(EmptyUtils.isNotEmpty(bean.nickName) ? bean.nickName : "用户昵称");
        mSignature.setText(EmptyUtils.isNotEmpty(bean.signature) ? bean.signature : "暂无签名");
        Glide.with(this)
                .load(new MyGlideUrl(bean.portrait))
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(this, 2, getResources().getColor(R.color.colorPrimary)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mHeadImage);
        mVisitorAdapter.setNewData(bean.visits);
        // The visitor strip appears only when the response contains at least one visit.
        if (bean.visits.size() != 0) {
            mLinFagnke.setVisibility(View.VISIBLE);
        }
        list.addAll(bean.bags);
        mPersonTrendsAdapter.setNewData(bean.bags);
        // With no bags the empty placeholder replaces the list. With at least one bag the list
        // replaces the placeholder.
        if (bean.bags.size() != 0) {
            mEmpty.setVisibility(View.GONE);
            mRvPersonTrends.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mRvPersonTrends.setVisibility(View.GONE);
        }
    }

    private void initPersonTrendsRV() {
        mRvPersonTrends.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvPersonTrends.setLayoutManager(manager);
        // The view cache matches pageSize of 30, so one page's rows stay cached.
        mRvPersonTrends.setItemViewCacheSize(30);
        // Nested scrolling is off so the list scrolls with its enclosing container rather than on
        // its own.
        mRvPersonTrends.setNestedScrollingEnabled(false);
        mPersonTrendsAdapter = new PersonTrendsAdapter(R.layout.person_trends_item, null);
        mPersonTrendsAdapter.setEnableLoadMore(true);
        mPersonTrendsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PersonalPageActivity.this, RedInfosActivity.class);
                // Reads the adapter's current data so the position maps to the row that was
                // tapped, and opens that bag's detail screen.
                intent.putExtra("bagId", mPersonTrendsAdapter.getData().get(position).bagId);
                startActivity(intent);
            }
        });
        mRvPersonTrends.setAdapter(mPersonTrendsAdapter);
    }

    private void initFangKeRV() {
        mRvFangke.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal layout makes the visitors a single scrolling row.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRvFangke.setLayoutManager(manager);
        mRvFangke.setItemViewCacheSize(30);
        mVisitorAdapter = new VisitorAdapter(R.layout.visitor_item, null);
        mVisitorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_type:

                        break;
                    default:
                        break;
                }
            }
        });
        mRvFangke.setAdapter(mVisitorAdapter);
    }

    private void initReFresh() {
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After the 100 ms delay the page is reset to 1 and list is cleared before
                // reloading. finishRefresh runs as soon as the request starts, not when it
                // completes.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 1;
                        list.clear();
                        getHttpInfos();
                        refreshLayout.finishRefresh();
                    }
                }, 100);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setHeaderHeight(60);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The edit-profile item is added only when the userId extra equals the signed-in user's
        // id.
        if (getIntent().hasExtra("userId")) {
            String userid = userIdExtra();
            if (userid.equals(AppApplication.getInfo().userId))
                menu.add("编辑资料").setOnMenuItemClickListener(this).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Any menu item click opens UpdateUserActivity, because the edit item is the only one this
        // class adds.
        startActivity(new Intent(this, UpdateUserActivity.class));
        return true;
    }

    @OnClick({R.id.lin_zhuren, R.id.iv_guanzhu, R.id.btnShop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_zhuren:
                // lin_zhuren becomes visible only in initView, after bean is set. The store id is
                // passed under the "type" key together with the profile's userId.
                if (EmptyUtils.isNotEmpty(bean.storeId)) {
                    Intent intent = new Intent(this, MyShopActivity.class);
                    intent.putExtra("type", bean.storeId);
                    intent.putExtra("userId", bean.userId);
                    startActivity(intent);
                }
                break;
            case R.id.iv_guanzhu:
                // Before the first load bean is null and isNotEmpty fails, so follow taps are
                // ignored until the profile arrives.
                if (EmptyUtils.isNotEmpty(bean)) {
                    fan();
                }
                break;
            case R.id.btnShop:
                break;
            default:
                break;
        }
    }

    private void fan() {
        FanApi api = new FanApi(this);
        api.setToken(AppApplication.getInfo().token);
        // Type 1 is sent when not yet followed and 2 otherwise. For example, isFollow 0 sends 1.
        api.setType(bean.isFollow == 0 ? 1 : 2);
        api.setUserId(userIdExtra());
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                // On success the local flag and icon flip, so the next tap sends the opposite
                // type. On error both stay unchanged.
                if (bean.isFollow == 0) {
                    bean.isFollow = 1;
                    mIvGuanzhu.setImageResource(R.drawable.yiguanzhu);
                } else {
                    bean.isFollow = 0;
                    mIvGuanzhu.setImageResource(R.drawable.icon_guanzhu);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @Subscribe
    public void onEventMainThread(PostEvent event) {
        if (event != null) {
            // Only event code 1015 reloads the profile. All other codes are ignored.
            switch (event.what) {
                case 1015:
                    getHttpInfos();
                    break;
                default:
                    break;
            }
        }
    }
}
