/*
 * Shows a store page from one request keyed by the store id in the intent's "type" extra: logo,
 * name, address, phone, visit and fan counts, a horizontal row of visitors and a vertical list of
 * bags. onCreate reads the extras first, then builds both RecyclerView adapters and the
 * pull-to-refresh header, then sends the request. Each success stores the reply in bean and
 * redraws the page from it. The bottom bar is hidden for a store other than the logged-in user's,
 * and the owner row is shown for another user's userId. Clicks open coupon write-off, store
 * details, the owner's personal page or the coupon screen.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.evdarex.mutualAid.activity.adapter.ShopPersonTrendsAdapter;
import com.evdarex.mutualAid.activity.adapter.ShopVisitorAdapter;
import com.evdarex.mutualAid.entity.JavaBean.MyStoreBean;
import com.evdarex.mutualAid.entity.api.MyStoreApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;
import com.evdarex.mutualAid.views.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的店铺
 */
public class MyShopActivity extends ToolBarActivity {

    @BindView(R.id.head_image)
    ImageView mHeadImage;
    @BindView(R.id.rv_person_trends)
    RecyclerView mRvPersonTrends;
    @BindView(R.id.lin_fangke)
    LinearLayout mLinFangke;
    @BindView(R.id.rv_fangke)
    RecyclerView mRvFangke;
    @BindView(R.id.lin_bottom)
    LinearLayout mLinBottom;
    @BindView(R.id.storeName)
    TextView mStoreName;
    @BindView(R.id.addr)
    TextView mAddr;
    @BindView(R.id.tel)
    TextView mTel;
    @BindView(R.id.visitNum)
    TextView mVisitNum;
    @BindView(R.id.fansNum)
    TextView mFansNum;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    @BindView(R.id.lin_zhuren)
    LinearLayout mLinZhuren;
    @BindView(R.id.container)
    LinearLayout container;

    private ShopPersonTrendsAdapter mPersonTrendsAdapter;
    /**
     * Collects the bags shown. Each success adds to it, and each pull-refresh clears it before
     * reloading.
     */
    private List<MyStoreBean.BagsBean> list = new ArrayList<>();
    private ShopVisitorAdapter mVisitorAdapter;
    private int index = 1;
    private int pageSize = 30;
    /**
     * Holds the last successful reply and stays null until the first one arrives.
     */
    private MyStoreBean bean;
    /**
     * Both stay "" when the intent lacks the matching extra. An empty store id is then sent, and
     * the bottom bar and owner row keep their layout visibility.
     */
    private String storeId = "";
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        ButterKnife.bind(this);
        // Hidden until the first successful response, when initView shows it. If that load fails
        // the screen stays hidden and onError shows the failure.
        container.setVisibility(View.GONE);
        setTitle(R.string.myshop);
        // getData comes first so storeId is set before getHttpInfos sends it. Both adapters are
        // built before the request because initView writes into them.
        getData();
        initFangKeRV();
        initPersonTrendsRV();
        initReFresh();
        getHttpInfos(true);
    }

    private void getData() {
        if (getIntent().hasExtra("type")) {
            storeId = getIntent().getStringExtra("type");
            // Compared with the logged-in user's store id; a different store hides the bottom bar.
            // Without the extra, this check is skipped.
            if (!storeId.equals(AppApplication.getInfo().storeId)) {
                //不能修改店铺
                mLinBottom.setVisibility(View.GONE);
            }
        }
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
            // A userId other than the logged-in user's shows the row that opens that owner's page.
            if (!userId.equals(AppApplication.getInfo().userId)) {
                mLinZhuren.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initView() {
        // The logo is center-cropped and transformed with a circle border using width argument 2
        // and the primary color. The placeholder shows while it loads, and the transformed result
        // is disk-cached.
        Glide.with(this).load(new MyGlideUrl(bean.logo))
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(this, 2, getResources().getColor(R.color.colorPrimary)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mHeadImage);
        // An empty or null store name falls back to a fixed placeholder nickname.
        mStoreName.setText(EmptyUtils.isNotEmpty(bean.storeName) ? bean.storeName : "用户昵称");
        mAddr.setText("商家地址：" + bean.addr);
        mTel.setText("商家电话：" + bean.tel);
        // String.valueOf hands setText text. An int passed straight to setText would be taken as a
        // string resource id.
        mVisitNum.setText(String.valueOf(bean.visitNum));
        mFansNum.setText(String.valueOf(bean.fansNum));

        mVisitorAdapter.setNewData(bean.visits);
        // The visitor section is only ever made visible here, never hidden again. size() is
        // called, so visits must not be null.
        if (bean.visits.size() != 0) {
            mLinFangke.setVisibility(View.VISIBLE);
        }

        // list keeps adding bags across loads, while setNewData gives the adapter only this
        // reply's bags. The pull handler clears list first so it does not keep earlier rows.
        list.addAll(bean.bags);
        mPersonTrendsAdapter.setNewData(bean.bags);

        // For example, 0 bags shows the empty view and hides the list; 3 bags shows the
        // RecyclerView and hides the empty view.
        if (bean.bags.size() != 0) {
            mEmpty.setVisibility(View.GONE);
            mRvPersonTrends.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mRvPersonTrends.setVisibility(View.GONE);
        }
        container.setVisibility(View.VISIBLE);
    }

    private void initPersonTrendsRV() {
        // Nested scrolling is off so this list moves with its scrolling parent instead of
        // scrolling on its own.
        mRvPersonTrends.setHasFixedSize(true);
        mRvPersonTrends.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvPersonTrends.setLayoutManager(manager);
        // Keeps up to pageSize (30) off-screen item views before they go to the recycled pool.
        mRvPersonTrends.setItemViewCacheSize(pageSize);
        // Built with null data; rows arrive through setNewData in initView.
        mPersonTrendsAdapter = new ShopPersonTrendsAdapter(R.layout.person_trends_item, null);
        mPersonTrendsAdapter.setEnableLoadMore(true);
        mPersonTrendsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyShopActivity.this, RedInfosActivity.class);
                // The tapped row's bagId is read from the adapter's data by position and passed on
                // as the "bagId" extra.
                intent.putExtra("bagId", ((MyStoreBean.BagsBean) adapter.getData().get(position)).bagId);
                startActivity(intent);
            }
        });
        mRvPersonTrends.setAdapter(mPersonTrendsAdapter);
    }

    private void initFangKeRV() {
        mRvFangke.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Visitors scroll sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvFangke.setLayoutManager(manager);
        mRvFangke.setItemViewCacheSize(pageSize);
        mVisitorAdapter = new ShopVisitorAdapter(R.layout.visitor_item, null);
        mVisitorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                }
            }
        });
        mRvFangke.setAdapter(mVisitorAdapter);

    }

    private void initReFresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload runs 100 ms after the pull starts. It resets index, drops the
                // collected bags and refetches without the progress indicator.
                refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        index = 1;
                        list.clear();
                        getHttpInfos(false);
                        // finishRefresh is called right after the request is sent, so the header
                        // closes without waiting for the reply.
                        refreshLayout.finishRefresh();
                    }
                }, 100); //延迟0.1秒

            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setHeaderHeight(60F);

    }

    private void getHttpInfos(boolean showProgress) {
        MyStoreApi api = new MyStoreApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setStoreId(storeId);
        api.setShowProgress(showProgress);
        // Success saves the reply in bean, which initView reads and the details click passes on.
        // Failure shows the message as a toast.
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                bean = (MyStoreBean) o;
                initView();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    @OnClick({R.id.lin_hexiao, R.id.tv_details, R.id.lin_zhuren, R.id.lin_youhuiquan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_hexiao:
                //核销
                Intent intent1 = new Intent(this, ManagerWriteOffCouponActivity.class);
                // Passes the current storeId, which is "" when no "type" extra came in.
                intent1.putExtra("storeId", storeId);
                startActivity(intent1);
                break;
            case R.id.tv_details:
                //详情
                Intent intent = new Intent(this, ShopDetailsActivity.class);
                // Sends whatever bean holds under "BEAN".
                intent.putExtra("BEAN", bean);
                startActivity(intent);
                break;
            case R.id.lin_zhuren:
                //查看主人的个人中心
                Intent intentPersonalPage = new Intent(this, PersonalPageActivity.class);
                intentPersonalPage.putExtra("userId", userId);
                startActivity(intentPersonalPage);
                break;
            //优惠券
            case R.id.lin_youhuiquan:
                // The coupon screen is opened with no extras.
                startActivity(new Intent(this, CouponShopActivity.class));
                break;
        }
    }
}
