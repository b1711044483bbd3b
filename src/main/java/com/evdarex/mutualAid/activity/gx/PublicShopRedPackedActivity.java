/*
 * Collects the details of a merchant red packet (text, images, count, amount, category, scope and
 * location, an optional link and an optional coupon) and hands a filled PublishRedBean to a
 * dialog. onCreate loads the account and store data and wires the text watchers and the image
 * grid. Picker screens report back through onActivityResult, and the coupon arrives as EventBus
 * event 1014. On submit, check() validates the form. The selected images are then either uploaded
 * to OSS or, after a history import, turned back into object keys. mHandler builds the bean once
 * the keys in selectList_pic_str are ready. selectList, selectList_pic_str, num and isImportFlag
 * are shared between these steps.
 */
package com.evdarex.mutualAid.activity.gx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.GridImageAdapter;
import com.evdarex.mutualAid.activity.adapter.GridImageLookAdapter;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.AddCouponBean;
import com.evdarex.mutualAid.entity.JavaBean.BagRecordsBean;
import com.evdarex.mutualAid.entity.JavaBean.MyStoreBean;
import com.evdarex.mutualAid.entity.JavaBean.PublishRedBean;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.api.MyStoreApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ArithUtils;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.ValidateUtil;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;
import com.evdarex.mutualAid.views.FullyGridLayoutManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 发布商家红包
 */
public class PublicShopRedPackedActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener{

    /**
     * Red-packet count. check() parses it as a double and rejects anything not above zero.
     */
    @BindView(R.id.et_rp_count)
    EditText mEtRpCount;
    /**
     * Despite the name, getShopData fills this with the store address.
     */
    @BindView(R.id.money_less)
    TextView mMoneyLess;
    /**
     * Amount field. Its watcher mirrors the text into mMoney and allows at most one decimal point.
     */
    @BindView(R.id.et_rp_money)
    EditText mEtRpMoney;
    @BindView(R.id.money)
    TextView mMoney;
    @BindView(R.id.et_to_talk)
    EditText mEtToTalk;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Shows the category name returned under result code 1003.
     */
    @BindView(R.id.tagId)
    TextView mTagId;
    /**
     * Link address and title must be filled together. If both are filled, the address must pass
     * ValidateUtil.isHttpUrl.
     */
    @BindView(R.id.et_rp_addr)
    EditText mEtRpAddr;
    @BindView(R.id.et_rp_title)
    EditText mEtRpTitle;
    /**
     * Shows the scope label chosen under result code 1001.
     */
    @BindView(R.id.province)
    TextView mProvince;
    @BindView(R.id.head_shop_image)
    ImageView mHeadShopImage;
    @BindView(R.id.nick_name)
    TextView mNickName;
    /**
     * Switches to "已添加" when event 1014 delivers a coupon.
     */
    @BindView(R.id.tv_add_coupon)
    TextView mTvAddCoupon;

    /**
     * Set only by event 1014. When not empty, it is passed to AddCouponActivity for editing, and
     * its fields are copied into the published bean.
     */
    private AddCouponBean mAddCouponBean;

    private GridImageAdapter adapter;
    /**
     * The images currently on the grid. A picker result replaces the whole list object, and a
     * history import clears and refills it with remote paths.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Object keys sent as the bean's pics, in the same order as selectList. Submit clears the list
     * and then fills it either from ossUploadMore or from the parsed import paths.
     */
    private List<String> selectList_pic_str = new ArrayList<>();

    /**
     * Upper limit handed to both the picker and the grid adapter.
     */
    private int maxSelectNum = 9;
    private int themeId = R.style.picture_Sina_style;
    /**
     * Scope code sent as bean.scope. It starts at "4", which matches the 全市 label, and is replaced
     * by the "type" extra of result 1001.
     */
    private String type = "4";
    /**
     * Category id that check() requires before submit. Only result code 1003 sets it.
     */
    private String subId;
    private String subIdName;
    /**
     * True while selectList holds local picks that must be uploaded. False after a history import,
     * until new pictures are picked.
     */
    private boolean isImportFlag = true;
    /**
     * Opens the picker with the current selectList preselected. The chosen images come back to
     * onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(PublicShopRedPackedActivity.this)
                    .openGallery(PictureMimeType.ofImage())//图片或视频或音频  PictureMimeType.ofAll()
                    .theme(themeId)//样式 第三方样式：R.style.picture_QQ_style，R.style.picture_Sina_style
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选or单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .cropCompressQuality(50)// 裁剪压缩质量 默认100
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    /**
     * Used by the import grid. Unlike the normal listener, it passes no selectionMedia, so the
     * imported remote images are not preselected. Picking here replaces them entirely in
     * onActivityResult.
     */
    private GridImageLookAdapter.onAddPicClickListener onAddPicLookClickListener = new GridImageLookAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(PublicShopRedPackedActivity.this).openGallery(PictureMimeType.ofImage())//图片或视频或音频  PictureMimeType.ofAll()
                    .theme(themeId)//样式 第三方样式：R.style.picture_QQ_style，R.style.picture_Sina_style
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选or单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * ButterKnife must bind before any view is touched. EventBus registration here pairs with the
     * unregister in onDestroy, so event 1014 can reach this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_shop_red_packed);
        ButterKnife.bind(this);
        EventManager.register(this);
        setTitle(R.string.PublicShopRedPacked);
        // Fetches account data with the stored token. getShopData then fills the store header, and
        // both calls run asynchronously without a progress dialog.
        getMyData(AppApplication.getInfo().token);
        getShopData();
        initView();
        initRv();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts code 1027 with an empty payload on every resume. This class's own subscriber acts
        // only on 1014, so it ignores that code.
        EventManager.post(1027, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    /**
     * Requests the current store by token and storeId. On success it draws the logo as a circle
     * with a 2-wide primary-coloured border and shows the store name and address. Errors are only
     * logged.
     */
    private void getShopData() {
        MyStoreApi api = new MyStoreApi(PublicShopRedPackedActivity.this);
        api.setToken(AppApplication.getInfo().token);
        api.setStoreId(AppApplication.getInfo().storeId);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                MyStoreBean bean = (MyStoreBean) object;

                Glide.with(PublicShopRedPackedActivity.this).load(new MyGlideUrl(bean.logo))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.icon_default_portrait)//图片加载中显示
                                .transform(new GlideCircleBorderTransform(PublicShopRedPackedActivity.this
                                        , 2, getResources().getColor(R.color.colorPrimary)))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(mHeadShopImage);
                mNickName.setText(bean.storeName);
                mMoneyLess.setText("地址:" + bean.addr);

            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }
        });
    }

    //限制输入框文本内容行数
    private int editStart;
    /**
     * Selection bounds captured on each change of the talk text, used to undo the keystroke that
     * pushes the text past six lines.
     */
    private int editEnd;

    private void initView() {
        mEtToTalk.addTextChangedListener(new TextWatcher() {
            String currentText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = mEtToTalk.getSelectionStart();
                editEnd = mEtToTalk.getSelectionEnd();
                int lines = mEtToTalk.getLineCount();
                // Past six lines, the character just before the selection start is deleted. The
                // text is then set again and the cursor returned to the index saved before the
                // deletion.
                if (lines > 6) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mEtToTalk.setText(s);
                    mEtToTalk.setSelection(tempSelection);
                } else if (lines <= mEtToTalk.getMaxLines()) {
                    currentText = (s != null ? s.toString() : "");
                }
            }
        });
        mEtRpMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key listener changes with the current text. Once "12." contains a point,
                // only digits are accepted, so a second point cannot be typed. Deleting the point
                // re-allows ".".
                String trim = s.toString().trim();
                mMoney.setText(trim);
                if (trim.contains(".")) {
                    mEtRpMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                } else {
                    mEtRpMoney.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
                }
            }
        });
    }

    /**
     * Builds the four-column picker grid over selectList. onActivityResult calls it again after an
     * import, replacing the three-column look grid.
     */
    private void initRv() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);

        // Item clicks preview by media type: 1 opens the image viewer at that position, 2 plays
        // video and 3 plays audio.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against a click when the list is empty.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(PublicShopRedPackedActivity.this)
                                    .themeStyle(themeId)
                                    .openExternalPreview(position, selectList);
                            break;
                        case 2:
                            PictureSelector.create(PublicShopRedPackedActivity.this)
                                    .externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(PublicShopRedPackedActivity.this)
                                    .externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Picker results come back with RESULT_OK. The other screens answer request code 1000 with
     * their own result codes 1001, 1002 and 1003, which are not RESULT_OK (-1), so they reach the
     * else branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The picker returns a new list object. The adapter must be handed it again,
                    // or it keeps showing the old list.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        LogUtils.i("图片-----》", media.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // After an import the grid shows the look adapter: the new local pictures go
                    // back to the picker grid and are uploaded on submit.
                    if (!isImportFlag) {
                        isImportFlag = true;
                        initRv();
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1000) {
            switch (resultCode) {
                case 1001:
                    // A missing extra leaves 0. mHandler treats 0 as "not chosen" and falls back
                    // to the app's own coordinates.
                    lng = data.getDoubleExtra("lng", 0);
                    lat = data.getDoubleExtra("lat", 0);
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    type = data.getStringExtra("type");
                    // Maps scope codes to labels: 1→1公里, 2→3公里, 3→全区, 4→全市, 5→全国. Any other value,
                    // including a missing extra, shows an empty label.
                    mProvince.setText("1".equals(type) ? "1公里" : "2".equals(type) ? "3公里" : "3".equals(type) ? "全区" : "4".equals(type) ? "全市" : "5".equals(type) ? "全国" : "");
                    break;
                case 1002:
                    // A history record: its remark fills the talk text, and each picture string
                    // becomes a LocalMedia with only its path set.
                    BagRecordsBean.RecordsBean bean = (BagRecordsBean.RecordsBean) data.getSerializableExtra("BEAN");
                    mEtToTalk.setText(bean.remark);
                    List<String> pics = bean.pic;
                    selectList.clear();
                    for (int i = 0; i < pics.size(); i++) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(pics.get(i));
                        selectList.add(localMedia);
                    }
                    // With the flag false, submit parses object keys out of these paths instead of
                    // uploading them.
                    isImportFlag = false;
                    FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(manager);

                    // This local adapter hides the field of the same name. The field still points
                    // at the picker adapter, which the CHOOSE_REQUEST branch updates before initRv
                    // rebuilds the grid.
                    GridImageLookAdapter adapter = new GridImageLookAdapter(this, onAddPicLookClickListener);
                    adapter.setList(selectList);
                    adapter.setSelectMax(9);
                    recyclerView.setAdapter(adapter);
                    // Turns off nested scrolling for the recycler.
                    recyclerView.setNestedScrollingEnabled(false);
                    adapter.setOnItemClickListener(new GridImageLookAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            if (selectList.size() > 0) {
                                LocalMedia media = selectList.get(position);
                                String pictureType = media.getPictureType();
                                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                                switch (mediaType) {
                                    case 1:
                                        // 预览图片
                                        PictureSelector.create(PublicShopRedPackedActivity.this)
                                                .themeStyle(themeId)
                                                .openExternalPreview(position, selectList);

                                        break;
                                    case 2:
                                        // 预览视频
                                        PictureSelector.create(PublicShopRedPackedActivity.this)
                                                .externalPictureVideo(media.getPath());
                                        break;
                                    case 3:
                                        // 预览音频
                                        PictureSelector.create(PublicShopRedPackedActivity.this)
                                                .externalPictureAudio(media.getPath());
                                        break;
                                }
                            }
                        }
                    });
                    break;
                case 1003:
                    // Stores the category id that check() requires and shows its name.
                    subId = data.getStringExtra("subId");
                    subIdName = data.getStringExtra("subIdName");
                    mTagId.setText(subIdName);
                    break;
            }
        }
    }

    /**
     * 功能描述: <br>   添加键盘外部隐藏功能
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down: the keyboard is hidden when isShouldHideInput says so, all five
        // inputs lose focus, and the amount is padded. "5." becomes "5.0" and ".5" becomes "0.5".
        // Each setText also runs the amount watcher, which updates mMoney and the key listener.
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
            mEtRpAddr.clearFocus();
            mEtRpCount.clearFocus();
            mEtRpMoney.clearFocus();
            mEtRpTitle.clearFocus();
            mEtToTalk.clearFocus();
            String money = mEtRpMoney.getText().toString().trim();
            if (money.length() != 0) {
                if (".".equals(money.substring(money.length() - 1))) {//如果最后一个字符为"."补零
                    mEtRpMoney.setText(money + "0");
                }
                if (".".equals(money.substring(0, 1))) {//如果第一个字符为"."前面补零
                    mEtRpMoney.setText("0" + money);
                }
            }
        }
        // The touch goes to the window's views first, and falls back to this activity's
        // onTouchEvent only if they don't consume it.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * 滑动返回需要重写的方法
     */
    @Override
    public Activity getSlideActivity() {
        return this;
    }

    @Override
    public boolean supportSlideBack() {
        // Swipe-to-go-back is switched off for this screen.
        return false;
    }

    @Override
    public boolean canBeSlideBack() {
        return false;
    }

    //--------------------------------------导入菜单方式--------------------------------------//

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Adds an always-visible "导入" item whose clicks go to onMenuItemClick.
        menu.add("导入").setOnMenuItemClickListener(this)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Opens the history list with type 1 under request code 1000. A chosen record comes back
        // as result code 1002.
        Intent intentHistoryImport = new Intent(this, HistoryImportActivity.class);
        intentHistoryImport.putExtra("type",1);
        startActivityForResult(intentHistoryImport,1000);
        return true;
    }

    //-----------------------------类型选择、提交、经纬度、优惠券----------------------------//

    private double lng;
    /**
     * Location from result code 1001. An empty province, city or district is replaced by the
     * Constants values when the bean is built.
     */
    private double lat;
    private String province;
    private String city;
    private String district;

    /**
     * Two ids lead to each target screen. lin_type and tagId open the category picker with type
     * "SHOP", lin_loc and province open the location picker, and both coupon ids open
     * AddCouponActivity.
     */
    @OnClick({R.id.submit, R.id.lin_type, R.id.lin_loc, R.id.province, R.id.tagId,R.id.lin_add_coupon, R.id.tv_add_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Submit is skipped when ButtonUtils.isFastClick reports a rapid repeat, and also
                // when check() fails.
                if (!ButtonUtils.isFastClick()) {
                    if (check()) {
                        // isImportFlag is false from a history import (result 1002) until pictures
                        // are picked again. Meanwhile submit reuses the imported keys instead of
                        // uploading files.
                        if (isImportFlag) {
                            // The progress dialog is closed by the Handler after the bean is
                            // shown, or when an upload fails.
                            showProgressDialog("图片上传中...");
                            // Keys and the success counter are reset before any upload starts.
                            // Each ossUploadMore call adds its key at once, so the keys follow
                            // selectList order even though the uploads finish in any order.
                            selectList_pic_str.clear();
                            num = 0;
                            for (int i = 0; i < selectList.size(); i++) {
                                // Uploads the compressed copy, since the picker was opened with
                                // compression on.
                                ossUploadMore(selectList.get(i).getCompressPath());
                            }
                            List<String> pics = new ArrayList<String>();
                            for (int i = 0; i < selectList.size(); i++) {
                                pics.add(selectList.get(i).getCompressPath());
                            }
                        } else {
                            // Each path is cut at "?" and the object key is taken as the text
                            // after the first "com/". A path without "com/" throws, and an empty
                            // key is kept in its place so the positions still match selectList.
                            selectList_pic_str.clear();
                            for (int i = 0; i < selectList.size(); i++) {
                                try {
                                    String url = selectList.get(i).getPath().split("\\?")[0];
                                    String objectKey = url.split("com/")[1];
                                    selectList_pic_str.add(objectKey);
                                } catch (Exception e) {
                                    selectList_pic_str.add("");
                                }
                            }
                            // No upload is needed here, so the bean is built at once. No progress
                            // dialog was shown on this branch.
                            mHandler.sendEmptyMessage(100);
                        }
                    }
                }
                break;

            case R.id.lin_type:
                Intent intentHelpShareType = new Intent(this, HelpShareTypeActivity.class);
                intentHelpShareType.putExtra("type", "SHOP");
                startActivityForResult(intentHelpShareType, 1000);
                break;
            case R.id.lin_loc:
                Intent intent = new Intent(this, ChoiceLocationActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.province:
                Intent intentProvince = new Intent(this, ChoiceLocationActivity.class);
                startActivityForResult(intentProvince, 1000);
                break;
            case R.id.tagId:
                Intent intentHelpShareType2 = new Intent(this, HelpShareTypeActivity.class);
                intentHelpShareType2.putExtra("type", "SHOP");
                startActivityForResult(intentHelpShareType2, 1000);
                break;
            // The coupon screen is started without a result. Its coupon returns through EventBus
            // as event 1014.
            case R.id.lin_add_coupon:
                Intent intentAddCoupon = new Intent(this, AddCouponActivity.class);
                if (EmptyUtils.isNotEmpty(mAddCouponBean))
                    intentAddCoupon.putExtra("mAddCouponBean", mAddCouponBean);
                startActivity(intentAddCoupon);
                break;
            case  R.id.tv_add_coupon:
                Intent intentAddCoupon2 = new Intent(this, AddCouponActivity.class);
                if (EmptyUtils.isNotEmpty(mAddCouponBean))
                    intentAddCoupon2.putExtra("mAddCouponBean", mAddCouponBean);
                startActivity(intentAddCoupon2);
                break;
        }
    }


    //检测
    private boolean check() {
        // Shows the first failing rule's message and returns true only when every rule passes. The
        // minimum amount is 0.1 per packet: with a count of 5, an amount of 0.4 fails and the
        // message shows 0.50元. Link rules: an address without a title asks for the title, and a
        // title without an address asks for the address. When both are present, the address must
        // pass isHttpUrl. When neither is present, the form passes.
        boolean flag = false;
        if (EmptyUtils.isEmpty(mEtToTalk.getText().toString().trim())) {
            showToast("请填写红包信息");
        } else if (selectList.size() == 0) {
            showToast("请添加红包信息图片");
        } else {
            String count = mEtRpCount.getText().toString().trim();
            if (EmptyUtils.isEmpty(count)) {
                showToast("请填写红包个数");
            } else {
                double countI = Double.parseDouble(count);
                if (countI <= 0) {
                    showToast("红包个数必须为一个以上");
                } else {
                    String money = mEtRpMoney.getText().toString().trim();
                    if (EmptyUtils.isEmpty(money)) {
                        showToast("请填写红包金额");
                    } else {
                        double moneyD = Double.parseDouble(money);
                        DecimalFormat df = new DecimalFormat("######0.00");
                        if (moneyD < ArithUtils.mul(countI, 0.1, 2)) {
                            showToast("金额不能小于最小金额：" + df.format(countI * 0.1) + "元");
                        } else if (EmptyUtils.isEmpty(subId)) {
                            showToast("请选择分类");
                        } else if (EmptyUtils.isNotEmpty(mEtRpAddr.getText().toString().trim())
                                && EmptyUtils.isEmpty(mEtRpTitle.getText().toString().trim())) {
                            showToast("请填写链接标题");
                        } else if (EmptyUtils.isNotEmpty(mEtRpTitle.getText().toString().trim())) {
                            if (EmptyUtils.isEmpty(mEtRpAddr.getText().toString().trim())) {
                                showToast("请填写链接地址");
                            } else {
                                if (ValidateUtil.isHttpUrl(mEtRpAddr.getText().toString().trim())) {
                                    flag = true;
                                } else {
                                    showToast("请输入正确的链接地址");
                                }
                            }
                        } else {
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }


    @Subscribe
    public void onEventMainThread(PostEvent event) {
        if (event != null) {
            switch (event.what) {
                case 1014:
                    mAddCouponBean = (AddCouponBean) event.object;
                    mTvAddCoupon.setText("已添加");
                    break;
            }
        }
    }

    /**
     * 功能描述: <br>   获取账户数据并保存
     */
    private void getMyData(String token) {
        // Fetches account data. On success, the token used for the request is copied onto the
        // response before it is saved, so the stored info keeps that token.
        MyDataApi api = new MyDataApi(this);
        api.setToken(token);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                LoginResponse info = (LoginResponse) object;
                info.token = token;
                AppApplication.savaInfo(info);
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Created with the no-argument constructor when the activity is built, so handleMessage runs
     * on the main thread. Any message triggers it, and the what value is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            num = 0;
            // The keys are sent as a JSON array string. The form fields are read at this point,
            // not when submit was pressed.
            String pics = new Gson().toJson(selectList_pic_str);
            LogUtils.a("picspicspics", pics);

            final PublishRedBean bean = new PublishRedBean();
            // This "1" is fixed and separate from the scope code held in the type field, which is
            // sent as bean.scope.
            bean.type = "1";
            bean.remark = mEtToTalk.getText().toString().trim();
            bean.pics = pics;
            bean.num = mEtRpCount.getText().toString().trim();
            bean.price = mEtRpMoney.getText().toString().trim();
            bean.lng = lng != 0 ? lng : AppApplication.mInstance.getLng();
            bean.lat = lat != 0 ? lat : AppApplication.mInstance.getLat();
            bean.province = EmptyUtils.isEmpty(province) ? Constants.province : province;
            bean.city = EmptyUtils.isEmpty(city) ? Constants.city : city;
            bean.district = EmptyUtils.isEmpty(district) ? Constants.district : district;
            // The user's own region always comes from Constants, whatever location was picked.
            bean.userProvince = Constants.province;
            bean.userCity = Constants.city;
            bean.userDistrict = Constants.district;
            // Coupon fields are filled only when a coupon was added, and are left unset otherwise.
            if (EmptyUtils.isNotEmpty(mAddCouponBean)) {
                bean.couponPrice = mAddCouponBean.price;
                bean.couponStartTime = mAddCouponBean.startTime;
                bean.couponEndTime = mAddCouponBean.endTime;
                bean.couponRemark = mAddCouponBean.remark;
            }
            bean.scope = type;
            bean.subId = subId;
            bean.linkTel = "";
            bean.linkTitle = mEtRpTitle.getText().toString().trim();
            bean.linkAddr = mEtRpAddr.getText().toString().trim();
            DialogUtils.showPulishRedInfo(PublicShopRedPackedActivity.this, bean);
            dismissProgressDialog();
        }
    };
    /**
     * Count of successful uploads for the current submit. It is reset on submit and again when the
     * bean is built.
     */
    private int num = 0;

    public void ossUploadMore(String strPath) {
        // Every upload is tagged image/jpeg. The key has the form
        // uploadFile/yyyy/MM/dd/HHmmss/<uuid without dashes>.jpg, so 14:05:09 gives the folder
        // 140509. Each part reads the clock separately.
        ObjectMetadata objectMeta = new ObjectMetadata();
        objectMeta.setContentType("image/jpeg");
        String objectKey = "uploadFile/"
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy", Locale.getDefault()))
                + "/"
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("MM", Locale.getDefault()))
                + "/"
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("dd", Locale.getDefault()))
                + "/"
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("HH", Locale.getDefault()))
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("mm", Locale.getDefault()))
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("ss", Locale.getDefault()))
                + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        // The key is recorded before the asynchronous put starts. onSuccess uses this to tell
        // uploads of the current submit from stale ones.
        selectList_pic_str.add(objectKey);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKETNAME, objectKey, strPath);
        put.setMetadata(objectMeta);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d("@@@PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });


        AppApplication.mInstance.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Counts finished uploads across all the callbacks. The submit message is sent
                // only when every image in selectList has uploaded successfully. A failed upload
                // never adds to num, so the message is not sent for that attempt.
                // Uploads finish on several of the SDK's threads at once: they are counted one at a time.
                synchronized (PublicShopRedPackedActivity.this) {
                    // An upload of an earlier submit (its key cleared since) does not count.
                    if (!selectList_pic_str.contains(request.getObjectKey())) {
                        return;
                    }
                    num++;
                    // Compared with the current image count. With three images, only the third
                    // success sends the message.
                    if (num == selectList.size()) {
                        mHandler.sendEmptyMessage(100);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Shown for each failed image. The counter is not advanced for it, and the upload
                // dialog closes on the screen's thread so the user can submit again.
                showToast("图片上传失败，请重新上传");
                dismissProgressDialog();
            }
        });

    }


}
