/*
 * Shows the detail screen for one red bag and lets the viewer like, follow, collect, complain,
 * delete, comment and share it. onCreate binds the views and builds the receiver strip and comment
 * list, then calls getInfos when the intent carries "bagId". getInfos stores the response in bean,
 * picks the comment adapter by whether the current user owns the bag, loads comments and runs
 * next() to fill the views. Most click handlers, the top-right menu and the request callbacks read
 * bean, so they expect the detail request to have succeeded first. An intent type of "time" starts
 * a countdown that hides the back button and blocks back presses until it ends.
 */
package com.evdarex.mutualAid.activity.gx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.activity.H5Activity;
import com.evdarex.mutualAid.activity.adapter.CommentAdapter;
import com.evdarex.mutualAid.activity.adapter.GridImageLookAdapter;
import com.evdarex.mutualAid.activity.adapter.NoDelCommentAdapter;
import com.evdarex.mutualAid.activity.adapter.RedVisitorAdapter;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.AddCollectBean;
import com.evdarex.mutualAid.entity.JavaBean.CommentListBean;
import com.evdarex.mutualAid.entity.JavaBean.GetRedBagDetailBean;
import com.evdarex.mutualAid.entity.api.AddCollectApi;
import com.evdarex.mutualAid.entity.api.CommentApi;
import com.evdarex.mutualAid.entity.api.CommentListApi;
import com.evdarex.mutualAid.entity.api.ComplainApi;
import com.evdarex.mutualAid.entity.api.DelCollectApi;
import com.evdarex.mutualAid.entity.api.DeleteCommentApi;
import com.evdarex.mutualAid.entity.api.DeleteRedBagApi;
import com.evdarex.mutualAid.entity.api.FanApi;
import com.evdarex.mutualAid.entity.api.GetRedBagDetailApi;
import com.evdarex.mutualAid.entity.api.LikeApi;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ContextUtils;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.utils.FileUtils;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.LightStatusBarUtils;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;
import com.evdarex.mutualAid.views.FullyGridLayoutManager;
import com.evdarex.mutualAid.views.toprightmenu.MenuItem;
import com.evdarex.mutualAid.views.toprightmenu.TopRightMenu;
import com.evdarex.mutualAid.window.ContactDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 红包详情
 */

public class RedInfosActivity extends BaseActivity implements UMShareListener {
    /**
     * Hidden while the "time" countdown runs and shown again when the countdown reaches zero.
     */
    @BindView(R.id.back)
    ImageView mBack;
    /**
     * Tapping this area opens the top-right menu, and the menu popup is anchored to it.
     */
    @BindView(R.id.content_ll)
    LinearLayout mContentLl;
    /**
     * Made visible in next() only when the response has a user and bag.isVip is 1.
     */
    @BindView(R.id.iv_user_bg)
    ImageView mIvUserBg;
    /**
     * Holds the bag status text when isReceive is 0, or the received amount when isReceive is 1.
     */
    @BindView(R.id.tv_infos_money)
    TextView mTvInfosMoney;
    @BindView(R.id.tv_infos_already_in)
    TextView mTvInfosAlreadyIn;
    @BindView(R.id.iv_red_infos)
    ImageView mIvRedInfos;
    @BindView(R.id.nick_name)
    TextView mNickName;
    /**
     * Shown only to the owner of a bagType 0 bag while stauts is 0.
     */
    @BindView(R.id.iv_paifazhong)
    ImageView mIvPaifazhong;
    /**
     * Its image is picked from bag.scope in next(); scope 0 and unknown values keep the layout's
     * image.
     */
    @BindView(R.id.iv_quanguo)
    ImageView mIvQuanguo;
    /**
     * Follow toggle handled by fan(). For bagType 0 it is made visible only for viewers who do not
     * own the bag.
     */
    @BindView(R.id.iv_guanzhu)
    ImageView mIvGuanzhu;
    @BindView(R.id.iv_guanshagn)
    ImageView mIvGuanshagn;
    /**
     * Shown when the coupon's isSaleOver is "1" and hidden otherwise.
     */
    @BindView(R.id.iv_yishouqing)
    ImageView mIvYishouqing;
    @BindView(R.id.tv_shop_coupon)
    TextView mTvShopCoupon;
    @BindView(R.id.lin_shop_coupon)
    LinearLayout mLinShopCoupon;
    @BindView(R.id.remark)
    TextView mRemark;
    @BindView(R.id.lin_redinfos_mid)
    LinearLayout mLinRedinfosMid;
    /**
     * Three-column grid of the bag's images, fed from selectList by initPicRv().
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Shows the remaining seconds of the "time" countdown.
     */
    @BindView(R.id.tv_time_count)
    TextView mTvTimeCount;
    @BindView(R.id.tv_coupon_price)
    TextView mTvCouponPrice;
    @BindView(R.id.tv_coupon_remark)
    TextView mTvCouponRemark;
    @BindView(R.id.tv_coupon_salePrice)
    TextView mTvCouponSalePrice;
    @BindView(R.id.tv_coupon_time)
    TextView mTvCouponTime;
    @BindView(R.id.btnDetail)
    TextView btnDetail;
    @BindView(R.id.iv_red_dianzan)
    ImageView mIvRedDianzan;
    @BindView(R.id.tv_likeNum)
    TextView mTvLikeNum;
    @BindView(R.id.tv_lingqu)
    TextView mTvLingqu;
    @BindView(R.id.lin_yilingqu)
    LinearLayout mLinYilingqu;
    @BindView(R.id.lin_lingqu)
    LinearLayout mLinLingqu;
    @BindView(R.id.rv_lingqu)
    RecyclerView mRvLingqu;
    @BindView(R.id.iv_lingqu_more)
    ImageView mIvLingquMore;
    @BindView(R.id.lin_sc)
    LinearLayout mLinSc;
    @BindView(R.id.sc)
    NestedScrollView mSc;
    /**
     * Comment input. It is disabled in next() when the current user owns a bagType 0 or 1 bag.
     */
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_reply)
    TextView mTvReply;
    /**
     * Shows the "正在回复" label while the trimmed input is non-empty.
     */
    @BindView(R.id.tv_relpy_ur)
    TextView mTvRelpyUr;
    @BindView(R.id.tv_reply_public)
    TextView mTvReplyPublic;
    @BindView(R.id.lin_buy_coupon)
    LinearLayout mLinBuyCoupon;
    @BindView(R.id.btn_red_herf)
    Button mBtnRedHerf;
    @BindView(R.id.btn_contact)
    Button mBtnContact;
    @BindView(R.id.lin_redinfos_comment)
    LinearLayout mLinRedinfosComment;
    @BindView(R.id.lin_redinfos_liuyan)
    LinearLayout mLinRedinfosLiuyan;
    @BindView(R.id.lin_redinfos_relpy)
    LinearLayout mLinRedinfosRelpy;
    @BindView(R.id.lin_redinfos_choice)
    LinearLayout mLinRedinfosChoice;
    /**
     * Gets mCommentAdapter or mNoDelCommentAdapter in getInfos, depending on who owns the bag.
     */
    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    /**
     * Replaced by the list from each comment response. deleteComment removes entries from it by
     * adapter position.
     */
    private ArrayList<CommentListBean.CommentListsBean> mCommentLists = new ArrayList<>();
    /**
     * One LocalMedia per image URL of the bag, rebuilt in next(). The grid adapter and the preview
     * both index into it, so positions must match.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Stays empty when the intent has no "bagId". In that case no request is sent and bean stays
     * null.
     */
    private String bagId = "";
    /**
     * Created on the first successful getMyData call and shown again on later calls instead of
     * being rebuilt.
     */
    private AlertDialog alertDialog;
    /**
     * One 1000 ms debounce window is shared through lastClickTime by btnDetail, lin_buy_coupon
     * and the coupon remark span. A tap on any one of them blocks all three for a second.
     */
    private final int TIME_INTERVAL = 1000;
    /**
     * Time of the last accepted tap, in epoch milliseconds. Starting at 0 means the first tap
     * always passes.
     */
    private long lastClickTime = 0;
    /**
     * Adapter for the horizontal strip of receiver avatars. It is created in initLinquRV and
     * filled from bag.receiveList.
     */
    private RedVisitorAdapter mVisitorAdapter;
    /**
     * The last comment-list response.
     */
    private CommentListBean mCommentListBean;
    /**
     * Comment adapter for the bag's owner. Only this adapter handles the tv_delete child click.
     */
    private CommentAdapter mCommentAdapter;
    /**
     * Comment adapter for other viewers. It has no delete handling.
     */
    private NoDelCommentAdapter mNoDelCommentAdapter;

    /**
     * Created on the thread that builds the activity, so posted runnables run on the UI thread. It
     * only carries the countdown runnables; messages get the default handling.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Countdown value in seconds. onBackPressed lets a back press through only once this reaches
     * 0.
     */
    private int time = 6;
    /**
     * PictureSelector theme shared by the gallery picker and the image preview.
     */
    private int themeId = R.style.picture_Sina_style;

    /**
     * Order matters here. ButterKnife.bind must run before initView and the RecyclerView setup
     * because they use the bound views. Both comment adapters must exist before getInfos, because
     * its callback passes one of them to mRvComment. The EventManager registration is undone in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_infos);
        ButterKnife.bind(this);
        EventManager.register(this);
        initView();
        initLinquRV();
        initCommentRV();
        if (getIntent().hasExtra("bagId")) {
            bagId = getIntent().getStringExtra("bagId");
            getInfos();
        }
        // Only the value "time" starts the countdown; other values leave the back button as it is.
        if (getIntent().hasExtra("type")) {
            if ("time".equals(getIntent().getStringExtra("type"))) {
                mBack.setVisibility(View.GONE);
                mTvTimeCount.setVisibility(View.VISIBLE);
                initTime();
            }
        }
    }

    /**
     * Each call posts one runnable that fires 1000 ms later, counts down and posts again. Starting
     * at 6, the label shows 5 after one second and 0 after six seconds. At 0 it clears the
     * handler's queue and restores the back button.
     */
    private void initTime() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                time--;
                mTvTimeCount.setText(String.valueOf(time));
                if (time == 0) {
                    mHandler.removeCallbacksAndMessages(null);
                    mBack.setVisibility(View.VISIBLE);
                    mTvTimeCount.setVisibility(View.GONE);
                } else {
                    initTime();
                }
            }
        }, 1000);
    }

    /**
     * When the intent has any "type" extra, the system back press is swallowed until time has
     * counted down to 0.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("type")) {
            if (time == 0) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removing all callbacks stops a countdown that is still pending from touching views after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        EventManager.unregister(this);
    }

    /**
     * 获取评论列表
     */
    private void getCommentInfos(boolean flag) {
        // Loads up to 100 comments from page 1 in one request. The success callback reads
        // bean.bag.userId, so this runs only after getInfos has filled bean; it is called from
        // getInfos and after a comment is posted. The adapter it fills follows the same owner test
        // as the one attached in getInfos.
        CommentListApi api = new CommentListApi(RedInfosActivity.this);
        api.setToken(AppApplication.getInfo().token);
        api.setBagId(bagId);
        api.setPage(1);
        api.setPageSize(100);
        api.setShowProgress(true);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                mCommentListBean = (CommentListBean) object;
                mCommentLists = mCommentListBean.commentList;
                if (AppApplication.getInfo().userId.equals(bean.bag.userId)) {
                    mCommentAdapter.setNewData(mCommentLists);
                } else {
                    mNoDelCommentAdapter.setNewData(mCommentLists);
                }
                // flag is true only after posting a comment. The view then scrolls toward the
                // bottom so the new comment list is in view.
                if (flag) {
                    // The measured height of the scroll content serves as the target y;
                    // smoothScrollTo clamps it to the furthest scrollable position.
                    int height = mLinSc.getMeasuredHeight();
                    mSc.smoothScrollTo(0, height);
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 获取红包详情信息
     */
    private void getInfos() {
        // Fetches the bag detail. On success it keeps the response in bean, attaches the comment
        // adapter, parses the image list, then loads comments and fills the views through next().
        // A failure only shows a toast, so bean stays null.
        GetRedBagDetailApi api = new GetRedBagDetailApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setBagId(bagId);
        api.setShowProgress(true);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                bean = (GetRedBagDetailBean) o;
                // userId is null-checked here. A bag with no userId gets the adapter without
                // delete handling.
                if (bean.bag.userId != null && bean.bag.userId.equals(AppApplication.getInfo().userId)) {
                    mRvComment.setAdapter(mCommentAdapter);
                } else {
                    mRvComment.setAdapter(mNoDelCommentAdapter);
                }
                try {
                    // bag.pics is a JSON array of image URLs. The first URL is handed to
                    // FileUtils.downloadShareImg so a bitmap can be used as the share thumbnail,
                    // and pics is kept for the share handlers. Malformed JSON is logged and leaves
                    // pics as it was.
                    pics = new Gson().fromJson(bean.bag.pics, new TypeToken<List<String>>() {
                    }.getType());
                    if (pics != null && !pics.isEmpty()) {
                        FileUtils.downloadShareImg(RedInfosActivity.this, pics.get(0));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Comments are requested before next() runs, but both requests are asynchronous,
                // so next() fills the header views without waiting for the comment list.
                getCommentInfos(false);
                next();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Image URLs parsed in getInfos. The share handlers only share when this list is non-empty.
     */
    private List<String> pics;
    /**
     * Bag detail response. It is null until getInfos succeeds, and most handlers read it without a
     * null check.
     */
    private GetRedBagDetailBean bean;
    /**
     * Grid adapter, rebuilt on every initPicRv call.
     */
    private GridImageLookAdapter adapter;
    /**
     * Passed to the grid adapter. It opens the gallery to pick 1 to 9 compressed images, with
     * camera and preview, and returns under PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageLookAdapter.onAddPicClickListener onAddPicClickListener = new GridImageLookAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(RedInfosActivity.this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// int glide 加载宽高
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * 获取红包详情成功之后的回调
     */
    private void next() {
        // Fills every view from bean. The menu list gets two entries: index 0 is the collect
        // toggle and index 1 is "删除" for the owner or "投诉" for anyone else. initTopMenu and its
        // click handler rely on that order. Both branches below add the same second item; only the
        // branch with a user also checks the VIP flag.
        mMenuItemList = new ArrayList<>();
        // isCollect 0 shows "收藏"; any other value shows "取消收藏".
        mMenuItemList.add(new MenuItem(bean.bag.isCollect == 0 ? "收藏" : "取消收藏"));
        if (EmptyUtils.isNotEmpty(bean.user)) {
            if (AppApplication.getInfo().userId.equals(bean.bag.userId)) {
                mMenuItemList.add(new MenuItem("删除"));
            } else {
                mMenuItemList.add(new MenuItem("投诉"));
            }
            if (1 == bean.bag.isVip) {
                mIvUserBg.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppApplication.getInfo().userId.equals(bean.bag.userId)) {
                mMenuItemList.add(new MenuItem("删除"));
            } else {
                mMenuItemList.add(new MenuItem("投诉"));
            }
        }
        // Picks the avatar source by bagType: 0 loads the user's portrait, 1 loads the store logo,
        // and any other type uses the bundled logo. It is drawn cropped into a circle with a white
        // border and a default portrait as placeholder.
        Glide.with(this)
                .load(bean.bag.bagType == 0 ?
                        new MyGlideUrl(bean.user.portrait) :
                        (bean.bag.bagType == 1 ?
                                new MyGlideUrl(bean.store.logo) : R.drawable.logo))
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(this, 0, getResources().getColor(R.color.white)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mIvRedInfos);
        mRemark.setText(bean.bag.remark);
        try {
            List<String> pics = new Gson().fromJson(bean.bag.pics, new TypeToken<List<String>>() {
            }.getType());
            // next() runs again on event 1017 (a reply was posted), so the grid is refilled
            // rather than appended to.
            selectList.clear();
            // The null check in the loop condition handles bag.pics being empty or JSON null; it
            // then adds no items.
            for (int i = 0; pics != null && i < pics.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(pics.get(i));
                selectList.add(localMedia);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Run after selectList is rebuilt, so the new adapter sees the current images.
        initPicRv();
        // An empty likeNum falls back to "0" because zan() later parses this text as an integer to
        // step the count.
        mTvLikeNum.setText(EmptyUtils.isNotEmpty(bean.bag.likeNum) ? bean.bag.likeNum : "0");
        mIvRedDianzan.setImageResource(bean.bag.isLike == 0 ? R.mipmap.icon_dianzan1 : R.mipmap.icon_dianzan2);
        // With receivers, the avatar strip is filled. Without any, the receiver section is hidden
        // and the more-arrow stops taking clicks.
        if (bean.bag.receiveList.size() > 0) {
            mRvLingqu.setVisibility(View.VISIBLE);
            mVisitorAdapter.setNewData(bean.bag.receiveList);
        } else {
            mLinYilingqu.setVisibility(View.GONE);
            mLinLingqu.setVisibility(View.GONE);
            mRvLingqu.setVisibility(View.GONE);
            mIvLingquMore.setClickable(false);
        }
        // Scope values 1 to 5 each map to one badge image. 0 and other values leave mIvQuanguo
        // unchanged.
        switch (bean.bag.scope) {
            case 0:
                break;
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
            default:
                break;
        }
        if (EmptyUtils.isNotEmpty(bean.bag.linkTitle)) {
            mBtnRedHerf.setText(bean.bag.linkTitle);
            mBtnRedHerf.setVisibility(View.VISIBLE);
        }
        if (EmptyUtils.isNotEmpty(bean.bag.linkTel)) {
            mBtnContact.setVisibility(View.VISIBLE);
        }
        // isReceive 0 shows a status text when stauts is 0 or 1; other stauts values leave the
        // view hidden. isReceive 1 shows the amount followed by "元". SpanUtils applies the 16 dp
        // size to that appended unit. Other isReceive values change nothing.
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
                    mTvInfosMoney.setText(new SpanUtils().append(bean.bag.money).append("元").setFontSize(16, true).create());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mTvInfosMoney.setVisibility(View.VISIBLE);
                mTvInfosAlreadyIn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // bagType 0 fills the view from bean.user, 1 from bean.store and the coupon, and 2 shows
        // the choice section and hides the contact button. The nickname lines read user or store
        // without a null check, so each type expects its matching object in the response.
        switch (bean.bag.bagType) {
            case 0:
                // Owners cannot comment on their own bag: the input is disabled, the publish and
                // reply views stop taking clicks, and the hint text changes.
                if (!AppApplication.getInfo().userId.equals(bean.bag.userId)) {
                    mIvGuanzhu.setVisibility(View.VISIBLE);
                } else {
                    mTvReply.setText("恶意评论，左滑删除");
                    mEtComment.setEnabled(false);
                    mTvReplyPublic.setClickable(false);
                    mTvReply.setClickable(false);
                    mLinRedinfosLiuyan.setBackgroundResource(R.color.announcement_bg_color);
                    switch (bean.bag.stauts) {
                        case 0:
                            mIvPaifazhong.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
                // isFollow 1 shows the followed icon; any other value shows the follow icon.
                if (1 == bean.bag.isFollow) {
                    mIvGuanzhu.setImageResource(R.drawable.yiguanzhu);
                } else {
                    mIvGuanzhu.setImageResource(R.drawable.icon_guanzhu);
                }
                mLinRedinfosMid.setVisibility(View.VISIBLE);
                mLinRedinfosLiuyan.setVisibility(View.VISIBLE);
                mLinRedinfosComment.setVisibility(View.VISIBLE);
                mLinRedinfosRelpy.setVisibility(View.VISIBLE);
                mIvQuanguo.setVisibility(View.VISIBLE);
                mNickName.setText(EmptyUtils.isNotEmpty(bean.user.nickName) ? bean.user.nickName + "的红包" : "用户昵称");
                break;
            case 1:
                // Same owner lock on commenting as for bagType 0, but with no status badge.
                if (AppApplication.getInfo().userId.equals(bean.bag.userId)) {
                    mEtComment.setEnabled(false);
                    mTvReplyPublic.setClickable(false);
                    mTvReply.setText("恶意评论，左滑删除");
                    mTvReply.setClickable(false);
                    mTvReplyPublic.setClickable(false);
                    mLinRedinfosLiuyan.setBackgroundResource(R.color.announcement_bg_color);
                }
                // The coupon block is filled only when isCoupon is 1. Otherwise the coupon views
                // keep their layout state.
                if (1 == bean.bag.isCoupon) {
                    mTvShopCoupon.setVisibility(View.VISIBLE);
                    mLinShopCoupon.setVisibility(View.VISIBLE);
                    mTvCouponPrice.setText(bean.bag.coupon.price);
                    StringBuilder builder = new StringBuilder();
                    String content = bean.bag.coupon.remark;
                    // Remarks longer than 26 characters are cut and get "..." appended. A
                    // 30-character remark becomes 26 + 3 characters, and with "详情>>" added the
                    // text is 33 characters long.
                    if (content.length() > 26) {
                        content = content.substring(0, 26);
                        builder.append(content).append("...");
                    } else {
                        builder.append(content);
                    }
                    builder.append("详情>>");
                    String text = builder.toString();
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    //设置部分文字点击事件
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            //设置文字颜色
                            ds.setColor(AppApplication.getContext().getResources().getColor(R.color.blue_text));
                            // 去掉下划线
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(@NonNull View widget) {
                            // Shares the one-second gate with btnDetail and lin_buy_coupon.
                            if ((System.currentTimeMillis() - lastClickTime) >= TIME_INTERVAL) {
                                lastClickTime = System.currentTimeMillis();
                                DialogUtils.showBuyInfo(RedInfosActivity.this, bean.bag.coupon.couponId, bean.bag.coupon.remark);
                            }
                        }
                    };
                    // The last four characters are exactly the appended "详情>>", so only that
                    // suffix is clickable. In the 33-character example above the span covers
                    // positions 29 to 33.
                    style.setSpan(clickableSpan, text.length() - 4, text.length(),
                            //Spanned.SPAN_EXCLUSIVE_EXCLUSIVE这个表示前后都不包括
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvCouponRemark.setText(style);
                    //开始响应点击事件
                    mTvCouponRemark.setMovementMethod(LinkMovementMethod.getInstance());
                    mTvCouponSalePrice.setText(bean.bag.coupon.salePrice);
                    try {
                        // Keeps only the part before the first space of each time, so "A B"
                        // becomes "A". If either split throws, for example on a null time, the raw
                        // values are shown instead.
                        mTvCouponTime.setText("有效期：" + bean.bag.coupon.startTime.split(" ")[0] + "-" + bean.bag.coupon.endTime.split(" ")[0]);
                    } catch (Exception e) {
                        mTvCouponTime.setText("有效期：" + bean.bag.coupon.startTime + "-" + bean.bag.coupon.endTime);
                    }
                    //0:未出售，1：已出售
                    if ("1".equals(bean.bag.coupon.isSaleOver)) {
                        mLinBuyCoupon.setBackgroundResource(R.drawable.bg_shixiao_youhuiquan);
                        mIvYishouqing.setVisibility(View.VISIBLE);
                    } else {
                        mLinBuyCoupon.setBackgroundResource(R.drawable.youhuiquan);
                        mIvYishouqing.setVisibility(View.GONE);
                    }
                }
                mLinRedinfosMid.setVisibility(View.VISIBLE);
                mLinRedinfosLiuyan.setVisibility(View.VISIBLE);
                mLinRedinfosComment.setVisibility(View.VISIBLE);
                mLinRedinfosRelpy.setVisibility(View.VISIBLE);
                mIvGuanshagn.setVisibility(View.VISIBLE);
                mIvQuanguo.setVisibility(View.VISIBLE);
                mNickName.setText(EmptyUtils.isNotEmpty(bean.store.storeName) ? bean.store.storeName + "的红包" : "商户昵称");
                break;
            case 2:
                // Type 2 always hides the contact button, even when linkTel made it visible above.
                mLinRedinfosChoice.setVisibility(View.VISIBLE);
                mBtnContact.setVisibility(View.GONE);
                mIvGuanshagn.setImageResource(R.mipmap.icon_guan);
                mIvGuanshagn.setVisibility(View.VISIBLE);
                mLinRedinfosMid.setVisibility(View.VISIBLE);
                mNickName.setText("共帮共享的红包");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Sets a light status bar over the primary colour and watches the comment input. Each call
        // adds a new TextWatcher to mEtComment. The watcher reads bean, so typing expects the
        // detail to be loaded.
        BarUtils.setColorNoTranslucent(this, UIUtils.getColor(R.color.colorPrimary));
        LightStatusBarUtils.setLightStatusBar(this, true);
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the untrimmed length, so whitespace alone still colours the publish button.
                // The reply label below checks the trimmed text and stays hidden in that case.
                if (s.toString().length() > 0) {
                    mTvReplyPublic.setTextColor(UIUtils.getColor(R.color.textview_choice_rooms_1));
                } else {
                    mTvReplyPublic.setTextColor(UIUtils.getColor(R.color.textview_default));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() > 0) {
                    // Names the bag's user for bagType 0 and the store for every other type.
                    mTvRelpyUr.setText("正在回复 " + (bean.bag.bagType == 0 ? bean.user.nickName : bean.store.storeName));
                    mTvRelpyUr.setVisibility(View.VISIBLE);
                } else {
                    mTvRelpyUr.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 按钮点击事件
     */
    @SuppressLint("MissingPermission")
    @OnClick({R.id.tv_reply_public, R.id.flt_head, R.id.iv_guanzhu, R.id.back,
            R.id.content_ll, R.id.btnDetail, R.id.lin_buy_coupon, R.id.iv_lingqu_more,
            R.id.lin_dianzan, R.id.btn_contact, R.id.lin_pyq, R.id.lin_wx,
            R.id.btn_red_herf, R.id.tv_reply})
    public void onViewClicked(View view) {
        // One handler for every bound click. Except for the back and reply taps, the cases read
        // bean, so they expect getInfos to have succeeded.
        switch (view.getId()) {
            case R.id.tv_reply_public:
                // Blank or whitespace-only input shows a toast. Otherwise focus is cleared and the
                // text is posted as a top-level comment with an empty parent id.
                String comment = mEtComment.getText().toString().trim();
                if (EmptyUtils.isEmpty(comment)) {
                    showToast("请输入评论");
                } else {
                    mEtComment.clearFocus();
                    comment(comment, bean.bag.bagId, "");
                }
                break;
            case R.id.flt_head:
                // A store takes precedence over a user. The store branch breaks out early after
                // opening the shop page.
                if (EmptyUtils.isNotEmpty(bean.store)) {
                    Intent intent = new Intent(this, MyShopActivity.class);
                    intent.putExtra("type", bean.store.storeId);
                    intent.putExtra("userId", bean.bag.userId);
                    startActivity(intent);
                    break;
                } else if (EmptyUtils.isNotEmpty(bean.user)) {
                    //进入个人页
                    Intent intentPersonalPage = new Intent(this, PersonalPageActivity.class);
                    intentPersonalPage.putExtra("userId", bean.user.userId);
                    startActivity(intentPersonalPage);
                }
                break;
            case R.id.iv_guanzhu:
                fan();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.content_ll:
                // The menu opens only once bean, bean.bag and its collect flag are present.
                if (!EmptyUtils.isEmpty(bean)
                        && !EmptyUtils.isEmpty(bean.bag)
                        && !EmptyUtils.isEmpty(bean.bag.isCollect)) {
                    initTopMenu();
                }
                break;
            case R.id.btnDetail:
                //防止快速点击
                if ((System.currentTimeMillis() - lastClickTime) >= TIME_INTERVAL) {
                    lastClickTime = System.currentTimeMillis();
                    DialogUtils.showBuyInfo(RedInfosActivity.this, bean.bag.coupon.couponId, bean.bag.coupon.remark);
                }
                break;
            case R.id.lin_buy_coupon:
                //防止快速点击
                if ((System.currentTimeMillis() - lastClickTime) >= TIME_INTERVAL) {
                    lastClickTime = System.currentTimeMillis();
                    //0:未出售，1：已出售
                    if ("0".equals(bean.bag.coupon.isSaleOver)) {
                        getMyData(AppApplication.getInfo().token);
                    } else {
                        DialogUtils.showBuyInfo(RedInfosActivity.this, bean.bag.coupon.couponId, "优惠劵已售完");
                    }
                }
                break;
            case R.id.iv_lingqu_more:
                Intent intentRedPackMore = new Intent(this, RedPackMoreInfosActivity.class);
                // Passes the whole detail bean and the isReceive flag to the receiver list screen.
                intentRedPackMore.putExtra("intentRedPackMore", bean);
                intentRedPackMore.putExtra("type", bean.bag.isReceive);
                startActivity(intentRedPackMore);
                break;
            case R.id.btn_red_herf:
                // Opens the bag's link in H5Activity, with the link title as the page title.
                // Nothing happens without an address.
                if (!EmptyUtils.isEmpty(bean.bag.linkAddr)) {
                    Intent zxIntent = new Intent(this, H5Activity.class);
                    zxIntent.putExtra("url", bean.bag.linkAddr);
                    zxIntent.putExtra("ADDR", bean.bag.linkTitle);
                    startActivity(zxIntent);
                }
                break;
            case R.id.btn_contact:
                if (!EmptyUtils.isEmpty(bean.bag.linkTel)) {
                    // "确定" is wired to the negative button and "取消" to the positive one.
                    // ACTION_CALL dials directly. Any exception from starting it, such as a
                    // SecurityException when the call permission is missing, only closes the
                    // dialog.
                    new ContactDialog.Builder(this)
                            //设置标题
                            .setTitle("提示")
                            //设置内容
                            .setMessage("是否拨打该电话：" + bean.bag.linkTel + "?")
                            //设置确定按钮文本
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Intent intentTel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.bag.linkTel));
                                        startActivity(intentTel);
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        dialog.dismiss();
                                    }
                                }
                            })
                            //设置取消按钮文本
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })//是否可以取消
                            .create(true)
                            .show();
                }
                break;
            case R.id.lin_pyq:
                try {
                    // Shares to WeChat moments only when the bag has images. The thumbnail prefers
                    // the bitmap downloaded in getInfos and falls back to the first image URL. The
                    // shared link is Constants.RED_DETAIL followed by the bag id, titled with the
                    // remark.
                    if (pics != null && pics.size() > 0) {
                        UMImage image;
                        if (FileUtils.getBitmap(this) != null) {
                            image = new UMImage(this, FileUtils.getBitmap(this));
                        } else {
                            image = new UMImage(this, pics.get(0));
                        }
                        UMWeb web = new UMWeb(Constants.RED_DETAIL + bean.bag.bagId);
                        web.setTitle(bean.bag.remark);
                        web.setThumb(image);
                        StringBuilder builder = new StringBuilder();
                        switch (bean.bag.bagType) {
                            case 0:
                                builder.append(bean.user.nickName);
                                break;
                            case 1:
                                builder.append(bean.store.storeName);
                                break;
                            default:
                                builder.append("共帮共享");
                                break;
                        }
                        builder.append("发送了一个红包，点击查看");
                        // The description sent with the share is the fixed text "点击查看".
                        web.setDescription("点击查看");
                        new ShareAction(this)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                                .withMedia(web)
                                .setCallback(this)//回调监听器
                                .share();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_dianzan:
                // type 1 targets the bag itself. state 1 likes it when isLike is 0; otherwise
                // state 0 removes the like.
                if (bean.bag.isLike == 0) {
                    zan(null, 0, 1, 1);
                } else {
                    zan(null, 0, 0, 1);
                }
                break;
            case R.id.lin_wx:
                try {
                    // Same share flow as the moments case above, sent to a WeChat chat instead.
                    if (pics != null && pics.size() > 0) {
                        UMImage image;
                        if (FileUtils.getBitmap(this) != null) {
                            image = new UMImage(this, FileUtils.getBitmap(this));
                        } else {
                            image = new UMImage(this, pics.get(0));
                        }
                        UMWeb web = new UMWeb(Constants.RED_DETAIL + bean.bag.bagId);
                        web.setTitle(bean.bag.remark);
                        web.setThumb(image);
                        StringBuilder builder = new StringBuilder();
                        switch (bean.bag.bagType) {
                            case 0:
                                builder.append(bean.user.nickName);
                                break;
                            case 1:
                                builder.append(bean.store.storeName);
                                break;
                            default:
                                builder.append("共帮共享");
                                break;
                        }
                        builder.append("发送了一个红包，点击查看");
                        web.setDescription("点击查看");
                        new ShareAction(this)
                                .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                                .withMedia(web)
                                .setCallback(this)//回调监听器
                                .share();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_reply:
                // Focuses the comment input and raises the keyboard so the user can type a reply.
                showSoftInputFromWindow(mEtComment);
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户数据
     */
    private void getMyData(final String token) {
        // Fetches the user's profile, copies the current token onto it and saves it through
        // AppApplication.savaInfo. Only then does it open the purchase dialog. Errors only toast
        // and open no dialog.
        MyDataApi api = new MyDataApi(this);
        api.setToken(token);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LoginResponse response = (LoginResponse) o;
                response.token = token;
                AppApplication.savaInfo(response);
                if (alertDialog == null) {
                    alertDialog = DialogUtils.showBuyInfo(RedInfosActivity.this, bean.bag.coupon.couponId, "", true);
                } else if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * 获取软键盘
     */
    public void showSoftInputFromWindow(EditText editText) {
        // Makes the EditText focusable in touch mode before requesting focus, so the keyboard has
        // a focused view to attach to.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // 获取软键盘
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, 0);
    }

    /**
     * 初始化领取头像栏目
     */
    private void initLinquRV() {
        // Horizontal avatar strip with a fixed size and up to 30 cached item views. It starts with
        // no data until next() supplies bean.bag.receiveList.
        mRvLingqu.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRvLingqu.setLayoutManager(manager);
        mRvLingqu.setItemViewCacheSize(30);
        mVisitorAdapter = new RedVisitorAdapter(R.layout.visitor_item, null);
        //点击事件监听
        mVisitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any avatar opens the same full receiver list. The tapped position is not used.
                Intent intentRedPackMore = new Intent(RedInfosActivity.this, RedPackMoreInfosActivity.class);
                intentRedPackMore.putExtra("intentRedPackMore", bean);
                intentRedPackMore.putExtra("type", bean.bag.isReceive);
                startActivity(intentRedPackMore);
            }
        });
        //设置adapter
        mRvLingqu.setAdapter(mVisitorAdapter);
    }

    /**
     * 初始化评论的列表数据
     */
    private void initCommentRV() {
        // Builds both comment adapters and their child-click handlers once. getInfos later picks
        // which adapter is shown. Nested scrolling is off so the list scrolls with the surrounding
        // NestedScrollView.
        mRvComment.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRvComment.setLayoutManager(manager);
        mRvComment.setItemViewCacheSize(30);
        mRvComment.setNestedScrollingEnabled(false);
        mCommentAdapter = new CommentAdapter(R.layout.comment_item, null);
        mNoDelCommentAdapter = new NoDelCommentAdapter(R.layout.comment_no_del_item, null);
        //点击事件监听
        mCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lin_dianzan:
                        // The like request state comes from the tapped comment's isLike: 0 sends a
                        // like (1), anything else sends an unlike (0).
                        if (((CommentListBean.CommentListsBean) adapter.getData().get(position)).isLike == 0) {
                            zan(adapter, position, 1, 2);
                        } else {
                            zan(adapter, position, 0, 2);
                        }
                        break;
                    case R.id.lin_red_infos_item:
                        // Tapping the comment body only drops focus from the input.
                        mEtComment.clearFocus();
                        break;
                    case R.id.tv_relpy_comment:
                        // Opens the reply thread for the tapped comment. It passes the comment id,
                        // the bag id, the owner's user id and the whole comment item.
                        Intent intentCommentMore = new Intent(RedInfosActivity.this, CommentMoreActivity.class);
                        intentCommentMore.putExtra("commentId", ((CommentListBean.CommentListsBean) adapter.getData().get(position)).commentId);
                        intentCommentMore.putExtra("bagId", bean.bag.bagId);
                        intentCommentMore.putExtra("userId", bean.bag.userId);
                        CommentListBean.CommentListsBean commentListsBean2 = (CommentListBean.CommentListsBean) adapter.getData().get(position);
                        intentCommentMore.putExtra("CommentMore", commentListsBean2);
                        startActivity(intentCommentMore);
                        break;
                    case R.id.lin_relpy_comment:
                        Intent intent = new Intent(RedInfosActivity.this, CommentMoreActivity.class);
                        intent.putExtra("commentId", ((CommentListBean.CommentListsBean) adapter.getData().get(position)).commentId);
                        intent.putExtra("bagId", bean.bag.bagId);
                        intent.putExtra("userId", bean.bag.userId);
                        CommentListBean.CommentListsBean commentListsBean = (CommentListBean.CommentListsBean) adapter.getData().get(position);
                        intent.putExtra("CommentMore", commentListsBean);
                        startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        // Only the owner's adapter reaches this. It deletes by server id and
                        // removes the row at the same position.
                        deleteComment(((CommentListBean.CommentListsBean) adapter.getData().get(position)).commentId, position);
                        break;
                    default:
                        break;
                }
            }
        });

        // Same handling as the owner's adapter, except that the reply screens receive no "userId"
        // and there is no delete case.
        mNoDelCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lin_dianzan:
                        if (((CommentListBean.CommentListsBean) adapter.getData().get(position)).isLike == 0) {
                            zan(adapter, position, 1, 2);
                        } else {
                            zan(adapter, position, 0, 2);
                        }
                        break;
                    case R.id.lin_red_infos_item:
                        mEtComment.clearFocus();
                        break;
                    case R.id.tv_relpy_comment:
                        Intent intentCommentMore = new Intent(RedInfosActivity.this, CommentMoreActivity.class);
                        intentCommentMore.putExtra("commentId", ((CommentListBean.CommentListsBean) adapter.getData().get(position)).commentId);
                        intentCommentMore.putExtra("bagId", bean.bag.bagId);
                        CommentListBean.CommentListsBean commentListsBean2 = (CommentListBean.CommentListsBean) adapter.getData().get(position);
                        intentCommentMore.putExtra("CommentMore", commentListsBean2);
                        startActivity(intentCommentMore);
                        break;
                    case R.id.lin_relpy_comment:
                        Intent intent = new Intent(RedInfosActivity.this, CommentMoreActivity.class);
                        intent.putExtra("commentId", ((CommentListBean.CommentListsBean) adapter.getData().get(position)).commentId);
                        intent.putExtra("bagId", bean.bag.bagId);
                        CommentListBean.CommentListsBean commentListsBean = (CommentListBean.CommentListsBean) adapter.getData().get(position);
                        intent.putExtra("CommentMore", commentListsBean);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化红包图片
     */
    private void initPicRv() {
        // Rebuilds the image grid adapter over selectList with three columns and a cap of nine.
        // Tapping an item previews it by the type code from PictureMimeType.pictureToVideo: 1
        // previews the images starting at the tapped one, 2 plays a video and 3 plays audio.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageLookAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        //设置Adapter
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new GridImageLookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // 预览图片 可以多张
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(RedInfosActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(RedInfosActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(RedInfosActivity.this).externalPictureAudio(media.getPath());
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }

    /**
     * On every ACTION_DOWN the keyboard is hidden when isShouldHideInput approves the focused
     * view, and the comment input loses focus, before the event is dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
            }
            mEtComment.clearFocus();
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /*************************右上角开始*************************/
    private List<MenuItem> mMenuItemList;
    /**
     * A new popup is created on each opening in initTopMenu.
     */
    private TopRightMenu mTopRightMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action view of the inflated edit item opens the same top-right menu as the content
        // area, under the same null checks on bean.
        getMenuInflater().inflate(R.menu.toolbar_right_icon, menu);
        final android.view.MenuItem item = menu.findItem(R.id.action_edit);
        TextView actionView = (TextView) item.getActionView();
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EmptyUtils.isEmpty(bean)
                        && !EmptyUtils.isEmpty(bean.bag)
                        && !EmptyUtils.isEmpty(bean.bag.isCollect)) {
                    initTopMenu();
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The popup height is 40 dp per item plus 10 dp, so two items give 90 dp. The x offset is the
     * screen width in dp minus 110, converted back to pixels, which places the 120 dp wide popup
     * near the right edge. The popup is shifted up by 16 dp.
     */
    private void initTopMenu() {
        mTopRightMenu = new TopRightMenu(this);
        int height = mMenuItemList.size() * 40 + 10;
        mTopRightMenu
                .setHeight(ContextUtils.dp2px(this, height))     //高度
                .setWidth(ContextUtils.dp2px(this, 120))      //宽度
                .showIcon(false)        //不显示菜单图标
                .dimBackground(true)        //背景变暗
                .needAnimationStyle(true)   //显示动画
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)  //设置动画
                .addMenuList(mMenuItemList)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        invalidateOptionsMenu();
                        switch (position) {
                            case 0:
                                if (bean.bag.isCollect == 0) {
                                    addCollect(bean.bag.bagId);
                                } else {
                                    delCollect(bean.bag.collectId);
                                }
                                break;
                            case 1:
                                // The second item's label decides the action, so this stays in
                                // step with how next(), addCollect and delCollect build the list.
                                if ("投诉".equals(mMenuItemList.get(1).getText().toString().trim())) {
                                    if (!EmptyUtils.isEmpty(bean)
                                            && !EmptyUtils.isEmpty(bean.bag)
                                            && !EmptyUtils.isEmpty(bean.bag.bagId)) {
                                        complain();
                                    }
                                } else {
                                    if (!EmptyUtils.isEmpty(bean)
                                            && !EmptyUtils.isEmpty(bean.bag)
                                            && !EmptyUtils.isEmpty(bean.bag.bagId)) {
                                        deleteRedBag();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .showAsDropDown(mContentLl, ContextUtils.dp2px(this, ContextUtils.px2dp(this, ContextUtils.getDisplayMetrics(this).widthPixels) - 110), -ContextUtils.dp2px(this, 16));
    }

    /**
     * 投诉
     */
    public void complain() {
        // Reports the bag. Success only toasts; failures are only logged.
        ComplainApi api = new ComplainApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setBagId(bean.bag.bagId);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                showToast("投诉成功");
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 删除红包
     */
    public void deleteRedBag() {
        // Deletes the bag and closes the screen on success. Failures are only logged and the
        // screen stays open.
        DeleteRedBagApi api = new DeleteRedBagApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setPublishBagId(bean.bag.bagId);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                showToast("删除成功");
                finish();
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 删除评论
     */
    public void deleteComment(String commentId, int position) {
        // Deletes a comment on the server. On success the row is removed from mCommentLists and
        // mCommentAdapter, and event 1034 is posted with value 1. position must still match the
        // row when the response arrives.
        DeleteCommentApi api = new DeleteCommentApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setCommentId(commentId);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                showToast("删除成功");
                mCommentLists.remove(position);
                mCommentAdapter.notifyItemRemoved(position);
                // Rows after the removed one are rebound so their positions shift. With 5 rows and
                // position 1 deleted, 4 remain and rows 1 to 3 (count 3) are refreshed. Nothing
                // needs rebinding when the last row was removed.
                if (position != mCommentLists.size()) {
                    mCommentAdapter.notifyItemRangeChanged(position, mCommentLists.size() - position);
                }
                mRvComment.requestLayout();
                EventManager.post(1034, 1);
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 评论
     */
    public void comment(String content, String bagId, String commentId) {
        // Posts a comment to the given bag; the commentId argument is not sent. On success the
        // comment list is reloaded with a scroll to the bottom, and then the input is cleared.
        CommentApi api = new CommentApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setBagId(bagId);
        api.setContent(content);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                getCommentInfos(true);
                mEtComment.setText("");
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 收藏红包
     */
    public void addCollect(String bagId) {
        // On success it sets isCollect to 1 and keeps the returned collectId, which a later
        // delCollect needs. It then rebuilds the menu list so the next opening shows "取消收藏" first.
        AddCollectApi api = new AddCollectApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setBagId(bagId);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                AddCollectBean addCollectBean = (AddCollectBean) o;
                bean.bag.isCollect = 1;
                bean.bag.collectId = addCollectBean.collectId;
                showToast("收藏成功");
                mMenuItemList.clear();
                mMenuItemList.add(new MenuItem(bean.bag.isCollect == 0 ? "收藏" : "取消收藏"));
                if (AppApplication.getInfo().userId.equals(bean.bag.userId)) {
                    mMenuItemList.add(new MenuItem("删除"));
                } else {
                    mMenuItemList.add(new MenuItem("投诉"));
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 取消收藏
     */
    public void delCollect(String collectId) {
        // On success it sets isCollect back to 0 and rebuilds the menu list in the same order, so
        // index 0 reads "收藏" again.
        DelCollectApi api = new DelCollectApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setCollectId(collectId);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                bean.bag.isCollect = 0;
                showToast("取消收藏");
                mMenuItemList.clear();
                mMenuItemList.add(new MenuItem(bean.bag.isCollect == 0 ? "收藏" : "取消收藏"));
                if (AppApplication.getInfo().userId.equals(bean.bag.userId)) {
                    mMenuItemList.add(new MenuItem("删除"));
                } else {
                    mMenuItemList.add(new MenuItem("投诉"));
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 点赞
     */
    public void zan(BaseQuickAdapter adapter, int position, int state, int type) {
        // type 1 likes the bag and type 2 likes the comment at position in adapter. state 1 likes
        // and state 0 unlikes. The view changes only after the request succeeds.
        LikeApi api = new LikeApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setState(state);
        api.setType(type);
        if (1 == type) {
            api.setSourceId(bean.bag.bagId);
        } else {
            api.setSourceId(((CommentListBean.CommentListsBean) adapter.getData().get(position)).commentId);
        }
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                switch (type) {
                    case 1:
                        if (state == 0) {
                            bean.bag.isLike = 0;
                            mIvRedDianzan.setImageResource(R.mipmap.icon_dianzan1);
                            // The bag count is updated locally from the shown text, so "12"
                            // becomes "11" here or "13" in the like branch. Comment likes change
                            // only their icon, found through getViewByPosition on mRvComment.
                            mTvLikeNum.setText(String.valueOf(Integer.parseInt(mTvLikeNum.getText().toString().trim()) - 1));
                        } else {
                            bean.bag.isLike = 1;
                            mIvRedDianzan.setImageResource(R.mipmap.icon_dianzan2);
                            mTvLikeNum.setText(String.valueOf(Integer.parseInt(mTvLikeNum.getText().toString().trim()) + 1));
                        }
                        break;
                    case 2:
                        if (state == 0) {
                            ((CommentListBean.CommentListsBean) adapter.getData().get(position)).isLike = 0;
                            ImageView imageView = (ImageView) adapter.getViewByPosition(mRvComment, position, R.id.iv_dianzan);
                            imageView.setImageResource(R.mipmap.icon_dianzan1);
                        } else {
                            ((CommentListBean.CommentListsBean) adapter.getData().get(position)).isLike = 1;
                            ImageView imageView = (ImageView) adapter.getViewByPosition(mRvComment, position, R.id.iv_dianzan);
                            imageView.setImageResource(R.mipmap.icon_dianzan2);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    /**
     * 关注、取消关注
     */
    private void fan() {
        // Sends type 1 to follow when isFollow is 0 and type 2 otherwise. A missing owner id is
        // sent as an empty string. Success flips isFollow and the icon; errors change nothing.
        FanApi api = new FanApi(RedInfosActivity.this);
        api.setToken(AppApplication.getInfo().token);
        api.setType(bean.bag.isFollow == 0 ? 1 : 2);
        api.setUserId(EmptyUtils.isNotEmpty(bean.bag.userId) ? bean.bag.userId : "");
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                if (bean.bag.isFollow == 0) {
                    bean.bag.isFollow = 1;
                    mIvGuanzhu.setImageResource(R.drawable.yiguanzhu);
                } else {
                    bean.bag.isFollow = 0;
                    mIvGuanzhu.setImageResource(R.drawable.icon_guanzhu);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /*************************右上角结束*************************/

    /**
     * 分享回调
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    /**
     * Share success and failure results leave the screen unchanged.
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    /**
     * Cancelling a share closes the progress dialog.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        dismissProgressDialog();
    }

    /**
     * Event 1017 repeats the onCreate setup: the input watcher, both RecyclerViews and, when
     * "bagId" is present, a fresh detail request. The countdown does not restart. Other event
     * codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(PostEvent postEvent) {
        if (postEvent != null) {
            switch (postEvent.what) {
                case 1017:
                    initView();
                    initLinquRV();
                    initCommentRV();
                    if (getIntent().hasExtra("bagId")) {
                        bagId = getIntent().getStringExtra("bagId");
                        getInfos();
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
