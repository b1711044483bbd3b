/*
 * Builds and submits a red-packet post: a message, up to 9 pictures, a packet count, a total
 * amount, a category, a range and an optional link and phone. The submission ends in a
 * confirmation dialog that receives the filled PublishRedBean. Picking pictures at once uploads
 * each compressed file through ossUploadMore. Each call records its object key in
 * selectList_pic_str, and each success raises num; when num reaches the picture count, mHandler
 * gets message 100 and builds the bean, but only while isSubmit is set. Every sub-screen is
 * started with request code 1000 and its answer is told apart by result code: 1001 location and
 * range, 1002 history import, 1003 category. After an import the grid switches to a look-only
 * adapter and the imported paths are submitted as they are, without any upload.
 */
package com.evdarex.mutualAid.activity.gx;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.image.ImageClient;
import com.qcloud.image.exception.AbstractImageException;
import com.qcloud.image.request.PornDetectRequest;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.GridImageAdapter;
import com.evdarex.mutualAid.activity.adapter.GridImageLookAdapter;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.BagRecordsBean;
import com.evdarex.mutualAid.entity.JavaBean.PublishRedBean;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ArithUtils;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.utils.ValidateUtil;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.views.FullyGridLayoutManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Implements OnMenuItemClickListener so the "导入" menu item added in onPrepareOptionsMenu calls
 * back into onMenuItemClick on this screen.
 */
public class PublicRedPackedActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener {
    @BindView(R.id.province)
    TextView mProvince;
    @BindView(R.id.et_to_talk)
    EditText mEtToTalk;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.et_rp_count)
    EditText mEtRpCount;
    @BindView(R.id.et_rp_money)
    EditText mEtRpMoney;
    @BindView(R.id.money)
    TextView mMoney;
    @BindView(R.id.et_rp_title)
    EditText mEtRpTitle;
    @BindView(R.id.et_rp_phone)
    EditText mEtRpPhone;
    @BindView(R.id.et_rp_addr)
    EditText mEtRpAddr;
    @BindView(R.id.tagId)
    TextView mTagId;

    /**
     * Pictures shown in the grid, and the count that finished uploads are measured against. The
     * picker result replaces this list as a whole; an import instead clears it and refills it with
     * remote paths.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One entry per ossUploadMore call, in call order, not in completion order: the object key of
     * each upload in the current round. After an import it holds the imported paths instead.
     * Serialized to a JSON array as bean.pics.
     */
    private List<String> selectList_pic_str = new ArrayList<>();
    /**
     * Caps both the picker's selection and the picker adapter's grid.
     */
    private int maxSelectNum = 9;
    private int themeId = R.style.picture_Sina_style;//图片选择器皮肤
    private GridImageAdapter adapter;
    /**
     * Both stay 0 until the location screen answers; the handler treats 0 as "not chosen" and
     * falls back to the application's own position.
     */
    private double lat,lng;
    private String province,city,district;
    /**
     * Range code sent as bean.scope; the default "4" is the code the location result labels 全市.
     */
    private String type = "4";//范围
    /**
     * True while pictures come from the picker and must be uploaded; false right after a history
     * import, when the pictures are remote paths.
     */
    private boolean isImportFlag = true;//是否需要上传图片
    /**
     * Category chosen on the type screen (result 1003); check refuses to submit while subId is
     * empty.
     */
    private String subId,subIdName;

    // 腾讯云 appid 用户的唯一标识
    private String secretId = "YOUR_SECRET_ID";
    private String secretKey = "YOUR_SECRET_KEY";
    private String appId = "YOUR_APP_ID";
    private ImageClient imageClient;


    /**
     * ButterKnife.bind must run before initRv and initView, which both use bound views. getMyData
     * refreshes the stored login info in the background and does not block the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_red_packed);
        ButterKnife.bind(this);
        setTitle(R.string.PublicRedPacked);
        getMyData(AppApplication.getInfo().token);
        initRv();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventManager.post(1027,"");
    }

    /**
     * Cursor bounds captured in the message watcher, used to remove the character that pushed the
     * text past six lines.
     */
    private int editStart ;
    private int editEnd ;
    private void initView(){
        imageClient = new ImageClient(appId, secretId, secretKey, "recognition.image.myqcloud.com");

        // Keeps the message to six lines. When an edit makes a seventh line, the character just
        // before the cursor is deleted, so with the cursor at 120 the range 119 to 120 goes, and
        // the cursor is put back at its old index. setText runs this watcher again, and that pass
        // finds six lines or fewer and leaves the text alone.
        mEtToTalk.addTextChangedListener(new TextWatcher() {
            String currentText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = mEtToTalk.getSelectionStart();
                editEnd = mEtToTalk.getSelectionEnd();
                int lines = mEtToTalk.getLineCount();
                if (lines > 6) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mEtToTalk.setText(s);
                    mEtToTalk.setSelection(tempSelection);
                } else if (lines <= mEtToTalk.getMaxLines()) {
                    currentText = s != null ? s.toString() : "";
                }
            }
        });

        // Mirrors the amount into mMoney and allows at most one decimal point. Once the text holds
        // a dot, only digits are accepted: with "12." a further "." is refused. Deleting the dot
        // brings back a listener that accepts it again.
        mEtRpMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                mMoney.setText(trim);
                if (trim.contains(".")){
                    mEtRpMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                }else {
                    mEtRpMoney.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
                }
            }
        });

    }

    // 调用Detect接口示例
    private void imagePorn(ImageClient imageClient, String bucketName) {
        String ret = null;
        System.out.println("====================================================");
        File[] pornImageList = new File[selectList.size()];
        for (int i = 0;i<selectList.size();i++){
            pornImageList[i]=new File(selectList.get(i).getPath());
        }
        PornDetectRequest pornReq = new PornDetectRequest( bucketName, pornImageList);
        try {
            ret = imageClient.pornDetect(pornReq);
        } catch (AbstractImageException e) {
            e.printStackTrace();
        }
        LogUtils.a("porn detect ret:" + ret);
    }

    /**
     * Four-column picker grid. The adapter is handed the same selectList object, so clearing or
     * filling that list in place shows up after a refresh. Also called again to leave the
     * look-only grid once pictures are picked after an import.
     */
    private void initRv(){
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PublicRedPackedActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(PublicRedPackedActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(PublicRedPackedActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 添加图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the gallery with the current picks passed as selectionMedia, so they come back
        // preselected. The result arrives under CHOOSE_REQUEST and replaces selectList as a whole.
        @Override
        public void onAddPicClick() {
            //多图选择
            PictureSelector.create(PublicRedPackedActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)//主题样式设置 对应value / styles 下 设置
                    .maxSelectNum(maxSelectNum) // 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载尺寸，越小越流畅
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .selectionMedia(selectList)// 是否传入已选图片
                    .cropCompressQuality(20)// 裁剪压缩质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    /**
     * Look-grid version of the picker, used after an import. No selectionMedia is passed, so the
     * gallery starts with nothing selected and the imported remote paths are dropped once the
     * result replaces selectList. It uses the same request code, so onActivityResult handles it
     * like a normal pick.
     */
    private GridImageLookAdapter.onAddPicClickListener onAddPicLookClickListener = new GridImageLookAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //多图选择
            PictureSelector.create(PublicRedPackedActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)//主题样式设置 对应value / styles 下 设置
                    .maxSelectNum(9) // 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载尺寸，越小越流畅
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .minimumCompressSize(50)// 小于50kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * RESULT_OK results are matched by request code, here only the picker. Any other result code
     * with request 1000 is matched by the custom codes 1001 to 1003. Those differ from RESULT_OK,
     * so they reach the else branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        LogUtils.i("图片-----》", media.getPath());

                    }
                    // selectList now refers to a new list from the picker, so the adapter must be
                    // given it again before notifyDataSetChanged.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // After an import the grid shows the look adapter: the new local pictures go
                    // back to the picker grid and are uploaded.
                    if (!isImportFlag) {
                        isImportFlag = true;
                        initRv();
                    }
                    // Each pick starts a new upload round: num goes to zero and the keys are
                    // cleared before every compressed path is uploaded. An upload still running
                    // from the previous round finds its key gone in onSuccess and is not counted.
                    num = 0;
                    selectList_pic_str.clear();
                    for (int i = 0; i<selectList.size(); i++){
                        ossUploadMore(selectList.get(i).getCompressPath());
                    }
                    break;
            }
        }else if (requestCode == 1000){
            switch (resultCode){
                case 1001:
                    // A missing extra reads as 0.0, which the handler later replaces with the
                    // application's position.
                    lng = data.getDoubleExtra("lng", 0.0);
                    lat = data.getDoubleExtra("lat", 0.0);
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    type = data.getStringExtra("type");
                    // Turns the range code into the label next to the location; a code outside "1"
                    // to "5" shows an empty label.
                    mProvince.setText("1".equals(type)?"1公里":"2".equals(type)?"3公里":
                            "3".equals(type)?"全区":"4".equals(type)?"全市":"5".equals(type)?"全国":"");

                    break;
                case 1002:
                    // History import: the remark fills the message and each remote picture path
                    // becomes a LocalMedia that has only a path. isImportFlag goes false, so
                    // submitting sends these paths without uploading.
                    BagRecordsBean.RecordsBean bean = (BagRecordsBean.RecordsBean) data.getSerializableExtra("BEAN");
                    mEtToTalk.setText(bean.remark);
                    List<String> pics = bean.pic;
                    selectList.clear();
                    for (int i = 0;i<pics.size();i++){
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(pics.get(i));
                        selectList.add(localMedia);
                    }
                    isImportFlag = false;

                    FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(manager2);
                    // The local adapter hides the field of the same name, so the field still holds
                    // the picker adapter until initRv builds a new one after the next pick.
                    GridImageLookAdapter adapter = new GridImageLookAdapter(this, onAddPicLookClickListener);
                    adapter.setList(selectList);
                    adapter.setSelectMax(9);
                    recyclerView.setAdapter(adapter);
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
                                        PictureSelector.create(PublicRedPackedActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                                        break;
                                    case 2:
                                        // 预览视频
                                        PictureSelector.create(PublicRedPackedActivity.this).externalPictureVideo(media.getPath());
                                        break;
                                    case 3:
                                        // 预览音频
                                        PictureSelector.create(PublicRedPackedActivity.this).externalPictureAudio(media.getPath());
                                        break;
                                }
                            }
                        }
                    });

                    break;
                case 1003:
                    // The category name is shown in mTagId; only subId goes into the bean.
                    subId = data.getStringExtra("subId");
                    subIdName = data.getStringExtra("subIdName");
                    mTagId.setText(subIdName);
                    break;
            }
        }
    }



    //点击空白位置 隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every finger-down, the keyboard is hidden when isShouldHideInput allows it for the
        // focused view. All six inputs then lose focus and a trailing dot in the amount is
        // completed, so "5." becomes "5.0". Because setText fires the money watcher, mMoney is
        // updated as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                try {
                    // Any failure while hiding the keyboard is swallowed, so the touch is still
                    // dispatched.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
            }
            mEtRpAddr.clearFocus();
            mEtRpCount.clearFocus();
            mEtRpMoney.clearFocus();
            mEtRpPhone.clearFocus();
            mEtRpTitle.clearFocus();
            mEtToTalk.clearFocus();
            String money = mEtRpMoney.getText().toString().trim();
            if (!(money.length() == 0)) {
                if (".".equals(money.substring(money.length() - 1))) {
                    mEtRpMoney.setText(money + "0");
                }
                if (".".equals(money.substring(0))) {
                    mEtRpMoney.setText("0" + money);
                }
            }
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    @Override
    public Activity getSlideActivity() {
        return this;
    }

    /**
     * The screen turns off the slide-back gesture offered through getSlideActivity,
     * supportSlideBack and canBeSlideBack.
     */
    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public boolean canBeSlideBack() {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps "导入" in the toolbar rather than the overflow menu; taps go
        // to onMenuItemClick because this activity is the listener.
        menu.add("导入").setOnMenuItemClickListener(this)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Opens the history list with type 0 under request 1000; a chosen record comes back as
        // result 1002 with a serializable "BEAN" extra.
        Intent intentHistoryImport = new Intent(this,HistoryImportActivity.class);
        intentHistoryImport.putExtra("type",0);
        startActivityForResult(intentHistoryImport,1000);
        return true;
    }


    /**
     * lin_type and tagId open the same category screen, and lin_loc and province open the same
     * location screen. All of them use request 1000, and onActivityResult sorts the answers by
     * result code.
     */
    @OnClick({R.id.tagId,R.id.submit,R.id.lin_loc, R.id.lin_type,R.id.province})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Taps that ButtonUtils.isFastClick reports as too quick are dropped, so one press
                // does not start two submissions.
                if (ButtonUtils.isFastClick()) {
                    return;
                }
                if (check()){
                    // Set before any upload starts, so the message 100 that ends the upload round
                    // builds the bean. Uploads started by picking alone also send 100, but the
                    // handler ignores it while isSubmit is false.
                    isSubmit = true;
                    // isImportFlag is false after a history import, until pictures are picked
                    // again. The imported paths are then sent as they are, without uploading.
                    if (isImportFlag){
                        LogUtils.e("num------------"+num);
                        LogUtils.e("selectList_pic_str------------"+selectList_pic_str.size());
                        // If the number of finished uploads equals the number of recorded keys
                        // and of shown pictures (one may have been deleted since), nothing is
                        // pending and the bean is built at once. Otherwise the progress dialog is
                        // shown, num and the keys are reset and every compressed file is uploaded
                        // again.
                        if (num == selectList_pic_str.size() && num == selectList.size()) {
                            mHandler.sendEmptyMessage(100);
                        }else {
                            showProgressDialog("图片上传中...");
                            num = 0;
                            selectList_pic_str.clear();
                            for (int i = 0; i<selectList.size(); i++){
                                // Logs the compressed and original sizes only; the upload itself
                                // uses the compressed path.
                                LogUtils.a("getCompressPath", "getCompressPath:"+ FileUtils.getFileSize(selectList.get(i).getCompressPath()));
                                LogUtils.a("getCompressPath", "getPath:"+ FileUtils.getFileSize(selectList.get(i).getPath()));
                                ossUploadMore(selectList.get(i).getCompressPath());
                            }
                        }
                    }else {
                        // Import case: the keys list is filled with the imported paths, so
                        // bean.pics carries them unchanged.
                        selectList_pic_str.clear();
                        for (int i = 0; i<selectList.size(); i++){
                            selectList_pic_str.add(selectList.get(i).getPath());
                        }
                        mHandler.sendEmptyMessage(100);
                    }
                }
                break;
            case R.id.lin_type:
                Intent intentHelpShareType = new Intent(this, HelpShareTypeActivity.class);
                intentHelpShareType.putExtra("type", "USER");
                startActivityForResult(intentHelpShareType, 1000);
                break;
            case R.id.lin_loc:
                Intent intent = new Intent(this, ChoiceLocationActivity.class);
                startActivityForResult(intent,1000);
                break;
            case R.id.province:
                Intent intent2 = new Intent(this, ChoiceLocationActivity.class);
                startActivityForResult(intent2,1000);
                break;
            case R.id.tagId:
                Intent intentHelpShareType2 = new Intent(this, HelpShareTypeActivity.class);
                intentHelpShareType2.putExtra("type", "USER");
                startActivityForResult(intentHelpShareType2, 1000);
                break;
        }
    }
    /**
     * Runs the checks in order and shows a toast for the first one that fails, returning true only
     * when all pass. The checks are message, at least one picture, count above 0, amount not below
     * count × 0.1, category, then the link. For example, count 3 gives a minimum of 0.3, so an
     * amount of 0.25 fails with the toast "最小金额：0.30元". For the link, a non-empty address needs a
     * title and an http URL; a title alone needs an address; both empty passes. The phone is not
     * checked.
     */
    private boolean check(){
        boolean flag = false;
        if (EmptyUtils.isEmpty(mEtToTalk.getText().toString().trim())) {
            showToast("请填写红包信息");
        } else if (selectList.size()==0) {
            showToast("请添加红包信息图片");
        } else {
            String count = mEtRpCount.getText().toString().trim();
            if (EmptyUtils.isEmpty(count)) {
                showToast("请填写红包个数");
            } else {
                double countI = Double.parseDouble(count);
                if ( countI<= 0) {
                    showToast("红包个数必须为一个以上");
                } else {
                    String money = mEtRpMoney.getText().toString().trim();
                    if (EmptyUtils.isEmpty(money)) {
                        showToast("请填写红包金额");
                    } else {
                        double moneyD = Double.parseDouble(money);
                        // The pattern "######0.00" always shows two decimals, with at least one
                        // digit before the point.
                        DecimalFormat df=new DecimalFormat("######0.00");
                        if (moneyD< ArithUtils.mul(countI,0.1,2)){
                            showToast("金额不能小于最小金额："+df.format(countI*0.1)+"元");
                        }else {

                            if (EmptyUtils.isEmpty(subId)) {
                                showToast("请选择分类");
                            } else {
                                if (EmptyUtils.isNotEmpty(mEtRpAddr.getText().toString().trim())){
                                    if (EmptyUtils.isEmpty(mEtRpTitle.getText().toString().trim())) {
                                        showToast("请填写链接标题");
                                    }else {
                                        if (EmptyUtils.isEmpty(mEtRpAddr.getText().toString().trim())) {
                                            showToast("请填写链接地址");
                                        }else {
                                            if (!ValidateUtil.isHttpUrl(mEtRpAddr.getText().toString().trim())){
                                                showToast("请输入正确的链接地址");
                                            }else {
                                                flag = true;
                                            }
                                        }
                                    }
                                }else {

                                    if (EmptyUtils.isNotEmpty(mEtRpTitle.getText().toString().trim())) {
                                        if (EmptyUtils.isEmpty(mEtRpAddr.getText().toString().trim())) {
                                            showToast("请填写链接地址");
                                        }else {
                                            if (!ValidateUtil.isHttpUrl(mEtRpAddr.getText().toString().trim())){
                                                showToast("请输入正确的链接地址");
                                            }else {
                                                flag = true;
                                            }
                                        }
                                    }else {
                                        flag = true;
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }


    /**
     * Fetches the user's data with the stored token and saves the response as the app's login
     * info. The token is copied onto the response first, so the saved info still carries it. A
     * failure only shows a toast.
     */
    private void getMyData(final String token) {
        MyDataApi myDataApi = new MyDataApi(this);
        myDataApi.setToken(token);
        myDataApi.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(myDataApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LoginResponse response = (LoginResponse) o;
                response.token = token;
                AppApplication.savaInfo(response);
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    private boolean isSubmit = false;
    /**
     * Number of uploads in the current round that have succeeded; it is changed only inside the
     * synchronized block in onSuccess, and reset together with selectList_pic_str.
     */
    private int num = 0;
    /**
     * The Handler is created with this activity, on the screen's thread. Message 100 sent from the
     * upload callbacks is therefore handled on that thread, where the views can be read; msg.what
     * itself is not checked. The bean falls back to the application's position when lat or lng is
     * 0, and to Constants when province, city or district is empty. The user's own province, city
     * and district always come from Constants. The coupon fields are sent empty and type is fixed
     * at "0". The dialog is shown before the progress dialog closes, and isSubmit is cleared so
     * later messages build nothing.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isSubmit){
                // Gson writes the list as a JSON string array, for example
                // ["uploadFile/…/a1b2….jpg"], in the order the uploads were started.
                String pics = new Gson().toJson(selectList_pic_str);
                PublishRedBean bean = new PublishRedBean();
                bean.type = "0";
                bean.remark = mEtToTalk.getText().toString().trim();
                bean.pics =  pics;
                bean.num = mEtRpCount.getText().toString().trim();
                bean.price = mEtRpMoney.getText().toString().trim();
                bean.lng =  lng!=0?lng:AppApplication.mInstance.getLng();
                bean.lat =  lat!=0?lat:AppApplication.mInstance.getLat();
                bean.province = EmptyUtils.isEmpty(province)?Constants.province:province;
                bean.city = EmptyUtils.isEmpty(city)?Constants.city:city;
                bean.district = EmptyUtils.isEmpty(district)?Constants.district:district;
                bean.userProvince = Constants.province;
                bean.userCity = Constants.city;
                bean.userDistrict = Constants.district;
                bean.couponPrice = "";
                bean.couponStartTime = "";
                bean.couponEndTime = "";
                bean.couponRemark = "";
                bean.scope = type;
                bean.subId = subId;
                bean.linkTel = mEtRpPhone.getText().toString().trim();
                bean.linkTitle = mEtRpTitle.getText().toString().trim();
                bean.linkAddr = mEtRpAddr.getText().toString().trim();
                DialogUtils.showPulishRedInfo(PublicRedPackedActivity.this,bean);
                dismissProgressDialog();
                isSubmit = false;
            }
        }
    };

    //oss 上传多张图片
    public void ossUploadMore(String strPath){
        // Uploads one file asynchronously under a new key and records that key before the upload
        // starts, so onSuccess can recognise it. The key has the form
        // uploadFile/<year>/<month>/<day>/<HHmmss>/<UUID without dashes>.jpg. Each time part reads
        // the clock on its own, so the parts can fall on either side of a second boundary; the
        // UUID keeps keys distinct. The content type is always image/jpeg.
        ObjectMetadata objectMeta = new ObjectMetadata();
        objectMeta.setContentType("image/jpeg");
        // 文件key
        String objectKey = "uploadFile/" + TimeUtils.millis2String(System.currentTimeMillis(),new SimpleDateFormat("yyyy",  Locale.getDefault())) + "/" + TimeUtils.millis2String(System.currentTimeMillis(),new SimpleDateFormat("MM",  Locale.getDefault())) +
                "/" + TimeUtils.millis2String(System.currentTimeMillis(),new SimpleDateFormat("dd",  Locale.getDefault())) + "/" + TimeUtils.millis2String(System.currentTimeMillis(),new SimpleDateFormat("HH",  Locale.getDefault())) + ""
                + TimeUtils.millis2String(System.currentTimeMillis(),new SimpleDateFormat("mm",  Locale.getDefault())) + ""+
                TimeUtils.millis2String(System.currentTimeMillis(),new SimpleDateFormat("ss",  Locale.getDefault())) + "/"+ UUID.randomUUID().toString().replace("-", "") +".jpg";
        selectList_pic_str.add(objectKey);
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKETNAME, objectKey, strPath);
        put.setMetadata(objectMeta);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; no progress is shown on screen.
                LogUtils.d("@@@PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        AppApplication.mInstance.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Uploads finish on several of the SDK's threads at once: they are counted one at a
                // time, and an upload of an earlier round (its key cleared since) does not count.
                synchronized (PublicRedPackedActivity.this) {
                    // Only keys still in the current round are counted; an upload whose key was
                    // cleared by a newer round returns without raising num.
                    if (!selectList_pic_str.contains(request.getObjectKey())) {
                        return;
                    }
                    num++;
                    LogUtils.a("num",""+num);
                    // The round is complete when the count of successes equals the number of
                    // pictures shown. num grows only here, so it reaches that number only if every
                    // upload of the round succeeds.
                    if (num == selectList.size()) {
                        mHandler.sendEmptyMessage(100);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // A failed upload leaves num below the picture count, so the round never sends
                // message 100. The next submit then takes the re-upload branch and sends every
                // picture again.
                showToast("图片上传失败，请重新上传");
                // Closes the upload dialog on the screen's thread, so the user can submit again.
                dismissProgressDialog();
            }
        });
    }

}
