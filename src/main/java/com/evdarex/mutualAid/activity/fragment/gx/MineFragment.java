/*
 * Shows the signed-in user's profile page from the profile cached in AppApplication.getInfo(), and
 * opens other screens when menu rows are tapped. Header views are filled by initView from that
 * shared profile. A pull-to-refresh or a bus event with code 1015 or 1031 calls getMyData. It
 * fetches the profile from the server, stores it with savaInfo, and then calls initView again so
 * the views show the new data. The fragment registers on the event bus when its view is created
 * and unregisters in onDestroy.
 */
package com.evdarex.mutualAid.activity.fragment.gx;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.fragment.ViewPagerFragment;
import com.evdarex.mutualAid.activity.gx.ApplyShopActivity;
import com.evdarex.mutualAid.activity.gx.CancelCouponsListActivity;
import com.evdarex.mutualAid.activity.gx.CollectionActivity;
import com.evdarex.mutualAid.activity.gx.CouponActivity;
import com.evdarex.mutualAid.activity.gx.FollowActivity;
import com.evdarex.mutualAid.activity.gx.InvitationActivity;
import com.evdarex.mutualAid.activity.gx.MyShopActivity;
import com.evdarex.mutualAid.activity.gx.MyWalletActivity;
import com.evdarex.mutualAid.activity.gx.PersonalPageActivity;
import com.evdarex.mutualAid.activity.gx.SettingsActivity;
import com.evdarex.mutualAid.activity.gx.StrategyActivity;
import com.evdarex.mutualAid.activity.gx.VipActivity;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;
import com.evdarex.mutualAid.views.ClassicsHeader;

import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends ViewPagerFragment {

    @BindView(R.id.head_image)
    ImageView mHeadImage;
    @BindView(R.id.tv_vip)
    TextView mTvVip;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.money_less)
    TextView mMoneyLess;
    @BindView(R.id.followNum)
    TextView mFollowNum;
    @BindView(R.id.fansNum)
    TextView mFansNum;
    @BindView(R.id.ll_hexiao)
    LinearLayout ll_hexiao;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before initView, because the @BindView fields stay null until
        // ButterKnife.bind assigns them from this root view.
        ButterKnife.bind(this, mRootView);
        // The registration lets onEventMainThread receive PostEvent posts, and it is paired with
        // the unregister call in onDestroy.
        EventManager.register(this);
        initReFresh(mRootView);
        initView();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    private void initView() {
        // Each text field falls back to a fixed placeholder when the cached value is empty, so the
        // label never shows blank text.
        mNickName.setText(EmptyUtils.isNotEmpty(AppApplication.getInfo().nickName) ? AppApplication.getInfo().nickName : "用户昵称");
        mMoneyLess.setText(EmptyUtils.isNotEmpty(AppApplication.getInfo().signature) ? AppApplication.getInfo().signature : "暂无签名");
        // Follow and fan counts are strings, and an empty one is shown as "0".
        mFollowNum.setText(EmptyUtils.isEmpty(AppApplication.getInfo().followNum) ? "0" : AppApplication.getInfo().followNum);
        mFansNum.setText(EmptyUtils.isEmpty(AppApplication.getInfo().fansNum) ? "0" : AppApplication.getInfo().fansNum);

        // The portrait URL is wrapped in MyGlideUrl and loaded with a placeholder image. It is
        // drawn as a circle with a 2-wide border in the primary color. DiskCacheStrategy.RESOURCE
        // caches the transformed image rather than the raw download.
        Glide.with(mActivity).load(new MyGlideUrl(AppApplication.getInfo().portrait))
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(mActivity, 2, mActivity.getResources().getColor(R.color.colorPrimary)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mHeadImage);

        // The literal comes first in the comparison, so a null isVip does not throw and takes the
        // grey branch.
        if ("1".equals(AppApplication.getInfo().isVip)) {
            mTvVip.setBackgroundResource(R.drawable.circle_most_red_shap);
        } else {
            mTvVip.setBackgroundResource(R.drawable.circle_most_grey_shap);
        }
        if (EmptyUtils.isNotEmpty(AppApplication.getInfo())) {
            // isUserStore is an int, and only the value 1 shows the ll_hexiao row; any other value
            // hides it.
            if (AppApplication.getInfo().isUserStore== 1) {
                ll_hexiao.setVisibility(View.VISIBLE);
            } else {
                ll_hexiao.setVisibility(View.GONE);
            }
        }
    }

    private void initReFresh(View mRootView) {
        RefreshLayout refreshLayout = (RefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload starts 100 ms after the gesture. finishRefresh is called straight
                // after the request starts, so the header closes before the response arrives, and
                // onNext updates the views later.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With an empty token no request is sent, and the refresh just closes.
                        if (EmptyUtils.isNotEmpty(AppApplication.getInfo().token)) {
                            getMyData(AppApplication.getInfo().token);
                        }
                        refreshLayout.finishRefresh();
                    }
                }, 100);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setHeaderHeight(60);
    }

    /**
     * A single handler serves twelve view ids, and it picks the target screen by switching on the
     * tapped view's id.
     */
    @OnClick({R.id.tv_vip, R.id.tv_my_home, R.id.lin_qianbao, R.id.lin_guanzhu,
            R.id.lin_fensi, R.id.lin_shoucang, R.id.lin_dianpu, R.id.lin_gonglue,
            R.id.lin_yaoqingyouli, R.id.lin_youhuiquan, R.id.lin_hexiao, R.id.lin_shezhi})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_vip:
                startActivity(new Intent(mActivity, VipActivity.class));
                break;
            case R.id.lin_hexiao://消费核销
                startActivity(new Intent(mActivity, CancelCouponsListActivity.class));
                break;
            case R.id.tv_my_home://我的主页
                intent = new Intent(mActivity, PersonalPageActivity.class);
                // The profile screen gets the current userId along with isMe set to true.
                intent.putExtra("userId", AppApplication.getInfo().userId);
                intent.putExtra("isMe", true);
                startActivity(intent);
                break;
            case R.id.lin_qianbao:
                startActivity(new Intent(mActivity, MyWalletActivity.class));
                break;
            case R.id.lin_guanzhu://关注
                intent = new Intent(mActivity, FollowActivity.class);
                // Both this row and the fans row open FollowActivity. This row passes follow_fans
                // 1 and the fans row passes 2, and both send the two counts with the same "0"
                // fallback.
                intent.putExtra("follow_fans", 1);
                intent.putExtra("follow_num",EmptyUtils.isEmpty(AppApplication.getInfo().followNum) ? "0" : AppApplication.getInfo().followNum);
                intent.putExtra("fans_num",EmptyUtils.isEmpty(AppApplication.getInfo().fansNum) ? "0" : AppApplication.getInfo().fansNum);
                startActivity(intent);
                break;
            case R.id.lin_fensi://粉丝
                intent = new Intent(mActivity, FollowActivity.class);
                intent.putExtra("follow_fans", 2);
                intent.putExtra("follow_num",EmptyUtils.isEmpty(AppApplication.getInfo().followNum) ? "0" : AppApplication.getInfo().followNum);
                intent.putExtra("fans_num",EmptyUtils.isEmpty(AppApplication.getInfo().fansNum) ? "0" : AppApplication.getInfo().fansNum);
                startActivity(intent);
                break;
            case R.id.lin_shoucang:
                startActivity(new Intent(mActivity, CollectionActivity.class));
                break;
            case R.id.lin_youhuiquan:
                startActivity(new Intent(mActivity, CouponActivity.class));
                break;
            case R.id.lin_gonglue:
                startActivity(new Intent(mActivity, StrategyActivity.class));
                break;
            case R.id.lin_dianpu:
                // An isStore of "0" or "2" opens ApplyShopActivity with that same value as "type".
                // Any other value, null included, goes to MyShopActivity.
                if ("0".equals(AppApplication.getInfo().isStore)) {
                    //未申请店铺
                    intent = new Intent(mActivity, ApplyShopActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else if ("2".equals(AppApplication.getInfo().isStore)) {
                    intent = new Intent(mActivity, ApplyShopActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    intent = new Intent(mActivity, MyShopActivity.class);
                    // Here storeId is sent under the key "type", and the receiving screen reads it
                    // by that key.
                    intent.putExtra("type", AppApplication.getInfo().storeId);
                    intent.putExtra("userId", AppApplication.getInfo().userId);
                    startActivity(intent);
                }
                break;
            case R.id.lin_yaoqingyouli:
                startActivity(new Intent(mActivity, InvitationActivity.class));
                break;
            case R.id.lin_shezhi:
                startActivity(new Intent(mActivity, SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 我的页面数据
     */
    private void getMyData(final String token) {
        // The request carries the token it was given and shows no progress dialog, since the
        // refresh header already gives feedback.
        MyDataApi api = new MyDataApi(mActivity);
        api.setToken(token);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LoginResponse response = (LoginResponse) o;
                // The token from the request is copied onto the response before saving, so the
                // stored profile carries the token that later refreshes read.
                response.token = token;
                // Saving must come before initView, because initView reads everything back from
                // AppApplication.getInfo() rather than from the response.
                AppApplication.savaInfo(response);
                initView();
            }

            @Override
            public void onError(ApiException e) {
                // On failure the server's display message is shown as a toast, and the views keep
                // their previous values.
                mActivity.showToast(e.getDisplayMessage());
            }
        });
    }

    @Subscribe
    public void onEventMainThread(PostEvent event) {
        // A null event is ignored.
        if (event != null) {
            switch (event.what) {
                // Codes 1015 and 1031 both reload the profile with the current token. Unlike the
                // pull-to-refresh path, no empty-token check is done here. Any other code falls
                // through the switch and does nothing.
                case 1015:
                    getMyData(AppApplication.getInfo().token);
                    break;
                case 1031:
                    getMyData(AppApplication.getInfo().token);
                    break;

            }
        }
    }
}
