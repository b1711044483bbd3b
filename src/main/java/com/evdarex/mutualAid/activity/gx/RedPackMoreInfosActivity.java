/*
 * Shows a red packet's header and the list of users who received it. onCreate binds views, styles
 * the toolbar and prepares the recipients list, then, when the Intent carries a
 * GetRedBagDetailBean under "intentRedPackMore", fills the header from it and starts receiveList.
 * receiveList asks the server for the first page of recipients and, on success, replaces the
 * adapter data and updates the received count. Tapping a recipient opens that user's
 * PersonalPageActivity.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.RedInfosMoreAdapter;
import com.evdarex.mutualAid.entity.JavaBean.GetRedBagDetailBean;
import com.evdarex.mutualAid.entity.JavaBean.ReceiveListsBean;
import com.evdarex.mutualAid.entity.api.ReceiveListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.LightStatusBarUtils;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

public class RedPackMoreInfosActivity extends ToolBarActivity {

    @BindView(R.id.iv_red_infos)
    ImageView mIvRedInfos;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.tv_infos_money)
    TextView mTvInfosMoney;
    @BindView(R.id.iv_quanguo)
    ImageView mIvQuanguo;
    @BindView(R.id.iv_guanzhu)
    ImageView mIvGuanzhu;
    @BindView(R.id.iv_guanshagn)
    ImageView mIvGuanshagn;
    @BindView(R.id.iv_user_bg)
    ImageView mIvUserBg;
    @BindView(R.id.tv_yilingqu)
    TextView mTvYilingqu;
    @BindView(R.id.rv_lingqu)
    RecyclerView mRvLingqu;
    @BindView(R.id.tv_yicunrulingqian)
    TextView mTvYicunrulingqian;

    /**
     * Set only when the "intentRedPackMore" extra is present; otherwise it stays null and no
     * header or list request is made.
     */
    private GetRedBagDetailBean bean;
    /**
     * Created empty in initLinquRV and filled only by the receiveList success callback.
     */
    private RedInfosMoreAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_pack_more_infos);
        ButterKnife.bind(this);

        setTitle(getString(R.string.RedPack));

        // initLinquRV must run before receiveList so mAdapter exists when the response arrives.
        initView();
        initLinquRV();
        if (getIntent().hasExtra("intentRedPackMore")) {
            bean = (GetRedBagDetailBean) getIntent().getSerializableExtra("intentRedPackMore");
            receiveList(bean.bag.bagId);
            // Title depends on bagType: 1 uses the store name, 0 the user nickname and any other
            // value a fixed label; an empty name falls back to a placeholder text.
            if (bean.bag.bagType == 1){
                mNickName.setText(EmptyUtils.isNotEmpty(bean.store.storeName) ? bean.store.storeName+"的红包" : "商户昵称");
            } else if (bean.bag.bagType == 0){
                mNickName.setText(EmptyUtils.isNotEmpty(bean.user.nickName) ? bean.user.nickName+"的红包": "用户昵称");
            }else {
                mNickName.setText("共帮共享的红包");
            }
            // Avatar source follows the same bagType split: 0 loads the user portrait, 1 the store
            // logo, anything else the bundled logo; a failed load shows the default portrait,
            // cropped and drawn with a circular border.
            Glide.with(this)
                    .load(bean.bag.bagType == 0 ? new MyGlideUrl(bean.user.portrait)
                            : bean.bag.bagType == 1 ? new MyGlideUrl(bean.store.logo)
                            : R.drawable.logo)
                    .apply(new RequestOptions().centerCrop()

                            .error(R.mipmap.icon_default_portrait)
                            .transform(new GlideCircleBorderTransform(this, 2, true)))
                    .into(mIvRedInfos);


            if (1 == bean.bag.isVip) {
                mIvUserBg.setVisibility(View.VISIBLE);
            }


            // Only isReceive 0 and 1 are handled: 0 shows a status text for stauts 0 or 1 (other
            // stauts values leave the money view untouched), 1 shows the received amount.
            switch (bean.bag.isReceive) {
                case 0:
                    switch (bean.bag.stauts) {
                        case 0:
                            mTvInfosMoney.setText("派发中");
                            mTvInfosMoney.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            mTvInfosMoney.setText("红包派完了");
                            mTvInfosMoney.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case 1:
                    try {
                        // SpanUtils setters apply to the last appended piece, so only "元" is set
                        // to 16 dp while the amount keeps the view's size.
                        mTvInfosMoney.setText(new SpanUtils()
                                .append(bean.bag.money)
                                .append("元")
                                .setFontSize(16, true)
                                .create());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    mTvInfosMoney.setVisibility(View.VISIBLE);
                    mTvYicunrulingqian.setVisibility(View.VISIBLE);
                    break;
            }

            // Scope 1 to 5 each picks a range badge; 0 and values above 5 leave the image from the
            // layout.
            if (bean.bag.scope != 0) {
                switch (bean.bag.scope){
                    case 1:
                        mIvQuanguo.setImageResource(R.drawable.icon_yigongli);
                        break;
                    case 2:
                        mIvQuanguo.setImageResource(R.drawable.icon_sangongli);
                        break;
                    case 3:
                        mIvQuanguo.setImageResource(R.drawable.icon_quanquxian);
                        break;
                    case 4:
                        mIvQuanguo.setImageResource(R.drawable.icon_quanshi);
                        break;
                    case 5:
                        mIvQuanguo.setImageResource(R.drawable.icon_quanguo);
                        break;
                }
            }

            // bagType 1 reveals both badges with their layout images, 2 also swaps in the
            // icon_guan image, and other types leave their visibility as laid out.
            switch (bean.bag.bagType) {
                case 1:
                    mIvGuanshagn.setVisibility(View.VISIBLE);
                    mIvQuanguo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mIvGuanshagn.setImageResource(R.mipmap.icon_guan);
                    mIvQuanguo.setVisibility(View.VISIBLE);
                    mIvGuanshagn.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // A "type" extra of 1 shows the deposited label even when no bag details were passed.
        if (getIntent().hasExtra("type") && getIntent().getIntExtra("type",0) == 1) {
            mTvYicunrulingqian.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        BarUtils.setColorNoTranslucent(this, UIUtils.getColor(R.color.colorPrimary));
        LightStatusBarUtils.setLightStatusBar(this, true);
        mToolbar.setNavigationIcon(R.drawable.icon_redinfos_fanhui);
        mToolbar.setTitleTextColor(UIUtils.getColor(R.color.title_red_infos));
        mToolbar.setBackgroundColor(UIUtils.getColor(R.color.colorPrimary));
        // setElevation exists only from API 21, so older devices keep the toolbar's default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }

    }

    private void initLinquRV() {
        // Nested scrolling is off so the list scrolls together with the page around it instead of
        // on its own.
        mRvLingqu.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvLingqu.setLayoutManager(manager);
        mRvLingqu.setItemViewCacheSize(10);
        mRvLingqu.setNestedScrollingEnabled(false);
        mAdapter = new RedInfosMoreAdapter(R.layout.item_red_infos_more, null);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent myHomeIntent = new Intent(RedPackMoreInfosActivity.this, PersonalPageActivity.class);
                // The userId is read from the clicked row's data item, so the position must index
                // the adapter's current list.
                myHomeIntent.putExtra("userId", ((ReceiveListsBean.ReceiveListBean) adapter.getData().get(position)).userId);
                startActivity(myHomeIntent);
            }
        });

        mRvLingqu.setAdapter(mAdapter);
    }

    /**
     * Requests page 1 with 100 items and no progress dialog, so at most the first 100 recipients
     * are shown, while the count label uses the server's totalNum, which can be larger.
     */
    public void receiveList(String bagId) {
        ReceiveListApi api = new ReceiveListApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setBagId(bagId);
        api.setPage(1);
        api.setPageSize(100);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                // The response is cast to ReceiveListsBean; setNewData replaces any rows already
                // shown rather than appending.
                ReceiveListsBean receiveListsBean = (ReceiveListsBean) object;
                mAdapter.setNewData(receiveListsBean.receiveList);
                mTvYilingqu.setText("已领取" + receiveListsBean.totalNum + "份");
            }

            @Override
            public void onError(ApiException e) {
                // Failures are only logged, leaving the list empty and the received count at its
                // layout text.
                LogUtils.a(e.getMessage());
            }
        });
    }
}
