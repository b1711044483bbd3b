/*
 * Lets the user buy a grid display slot with a cover picture, up to nine grid pictures, a text of
 * at most six lines and a day count, whose total price is shown live from the per-day price in the
 * launching intent. Both kinds of picture come from the PictureSelector gallery, and the shared
 * field which tells the single result handler whether a result is the cover or the grid set. The
 * cover uploads to OSS as soon as it is picked, and a valid submit uploads every grid picture in
 * parallel. Upload callbacks meet under a lock on the activity; once the cover key and all picture
 * keys are in, a message to mHandler builds the order on the main thread and hands it to a
 * confirmation dialog. An event with code 1018 closes the screen.
 */
package com.evdarex.mutualAid.activity.gx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.GridImageAdapter;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.BuyBoxInfosBean;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.views.FullyGridLayoutManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

public class BuyGridActivity extends ToolBarActivity {
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.tv_price_oneday)
    TextView mTvPriceOneday;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_logo)
    TextView mTvLogo;
    @BindView(R.id.et_to_talk)
    EditText mEtToTalk;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.et_day)
    EditText mEtDay;
    @BindView(R.id.tv_look_rule)
    TextView mTvLookRule;
    /**
     * Cover chosen in the gallery. check requires it to be non-empty, and a failed cover upload
     * empties it so the user is asked for a cover again.
     */
    private List<LocalMedia> selectList_logo = new ArrayList<>();
    /**
     * Storage keys of uploaded covers. Only a successful cover upload adds one, and only the first
     * is sent.
     */
    private List<String> selectList_logo_str = new ArrayList<>();
    /**
     * Grid pictures on show. The adapter holds this same list object, so any replacement must be
     * handed to the adapter again.
     */
    private List<LocalMedia> selectList_pic = new ArrayList<>();
    /**
     * Storage keys of the grid pictures in selection order, added before each upload starts and
     * sent as a JSON array.
     */
    private List<String> selectList_pic_str = new ArrayList<>();

    private GridImageAdapter adapter;
    /**
     * Grid picture limit, also handed to choicePic when adding pictures.
     */
    private int maxSelectNum = 9;
    /**
     * Cursor range read by the line-limit watcher right after each edit.
     */
    private int editStart;
    private int editEnd;
    /**
     * Style used for both the gallery and the previews.
     */
    private int themeId = R.style.picture_Sina_style;
    /**
     * Per-day price as text, without the first character of the intent value; the day watcher
     * parses it as a double.
     */
    private String price;
    /**
     * 0 while picking the cover, 1 while picking grid pictures. Both picks share one request code,
     * so this field is the only way onActivityResult can tell them apart, and it must be set
     * before the gallery opens.
     */
    private int which = 0;
    /**
     * Passed through unchanged into the order bean.
     */
    private String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_grid);
        ButterKnife.bind(this);
        EventManager.register(this);
        setTitle(getString(R.string.BuyGrid));
        // Refreshes the saved user info with the stored token; nothing on this screen waits for
        // the reply.
        getMyData(AppApplication.getInfo().token);
        initRv();
    }

    private void initRv() {
        if (getIntent().hasExtra("PRICE")) {
            // The first character of the extra is dropped and the rest is shown as the price for
            // one day.
            price = getIntent().getStringExtra("PRICE").substring(1);
            mTvPriceOneday.setText(price + "元/1天");
        }
        if (getIntent().hasExtra("position")) {
            position = getIntent().getStringExtra("position");
        }
        mTvLookRule.setText(Html.fromHtml("禁止发布违规信息，点击查看<font color='#FF0000'>《内容规范》</font>"));
        // Recomputes the total every time the day count changes.
        mEtDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString().trim();
                // Clearing the field leaves the last total on screen; check then stops the submit
                // because the day count is empty.
                if (!EmptyUtils.isEmpty(num)) {
                    // Example: a per-day price of 12.5 and 3 days give 37.5, shown as 37.50,
                    // because the pattern always prints two decimals and no grouping.
                    DecimalFormat df = new DecimalFormat("######0.00");
                    String money = df.format(Double.valueOf(price) * Integer.parseInt(num));
                    mPrice.setText(money);
                }
            }
        });

        // 检测是否超过多少行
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
                // When an edit pushes the text past six lines, the character just before the
                // cursor is removed and the text is set again with the cursor put back at the old
                // start, so typing that spills onto a seventh line is undone.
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


        // Four columns, laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the add-picture listener and the nine-picture limit, and shows
        // selectList_pic by reference.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList_pic);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards an empty grid before indexing by the tapped position.
                if (selectList_pic.size() > 0) {
                    LocalMedia media = selectList_pic.get(position);
                    String pictureType = media.getPictureType();
                    // Any other media type gets no preview; the gallery is opened for images only,
                    // so case 1 is the one normally reached.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(BuyGridActivity.this).themeStyle(themeId).openExternalPreview(position, selectList_pic);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(BuyGridActivity.this).externalPictureVideo(media.getCompressPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(BuyGridActivity.this).externalPictureAudio(media.getCompressPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens the gallery for images with the given limit, where a limit of 1 switches to single
     * choice. The current list is passed in as the existing selection, and the pick returns to
     * onActivityResult under CHOOSE_REQUEST.
     */
    private void choicePic(int max, List<LocalMedia> selectList) {
        // 进入相册
        PictureSelector.create(BuyGridActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)//主题样式
                .maxSelectNum(max)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(max == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .selectionMedia(selectList)// 是否传入已选图片
                .cropCompressQuality(50)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    if (which == 0) {
                        try {
                            // Only the first returned entry is used; its compressed path is both
                            // shown and uploaded.
                            selectList_logo = PictureSelector.obtainMultipleResult(data);
                            // Drawn as a circle with a zero-width white border. A missing colour
                            // resource raises the exception that the catch below handles.
                            Glide.with(this)
                                    .load(selectList_logo.get(0).getCompressPath())
                                    .apply(new RequestOptions()
                                            .centerCrop()
                                            .error(R.drawable.banner_defult)
                                            .transform(new GlideCircleBorderTransform(this, 0, getResources().getColor(R.color.white)))
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                    .into(mIvLogo);
                            mTvLogo.setVisibility(View.GONE);
                            mIvLogo.setVisibility(View.VISIBLE);
                            // Old cover keys are cleared before the new upload, with the flag and
                            // the count of an earlier submit, so this cover alone sends nothing.
                            // The new key is added only when that upload succeeds.
                            selectList_logo_str.clear();
                            logoFalg = false;
                            num = 0;
                            //上传缩略图
                            ossUpload(selectList_logo.get(0).getCompressPath());

                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The returned list replaces the old one, and the adapter is pointed at it
                        // because it still holds the previous list.
                        selectList_pic = PictureSelector.obtainMultipleResult(data);
                        adapter.setList(selectList_pic);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Marks the next gallery result as grid pictures.
            which = 1;
            choicePic(maxSelectNum, selectList_pic);
        }
    };

    /**
     * 点击空白处收起
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger going down triggers this.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The keyboard is hidden when isShouldHideInput accepts the focused view and this
            // touch; any failure while hiding it is ignored.
            if (isShouldHideInput(v, ev)) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
            }
            // The text box loses focus on every press, even when the keyboard stays up.
            mEtToTalk.clearFocus();
        }
        // Normal dispatch still runs afterwards, falling back to onTouchEvent when no view
        // consumes the event.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * These three answer the base class's slide-back queries: the activity itself, with both flags
     * false.
     */
    @Override
    public Activity getSlideActivity() {
        return this;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public boolean canBeSlideBack() {
        return false;
    }

    /**
     * Successful grid uploads in the current submit. It is guarded by the activity lock and reset
     * on each submit, on each new cover and after sending.
     */
    private int num = 0;

    @OnClick({R.id.lin_type, R.id.tv_logo, R.id.tv_look_rule, R.id.submit, R.id.iv_logo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // A fast repeat tap is dropped, and check must pass before anything uploads.
                if (!ButtonUtils.isFastClick()) {
                    if (check()) {
                        //上传图片
                        showProgressDialog("图片上传中...");
                        // Keys and the count are cleared so a repeated submit does not send keys or
                        // count uploads from an earlier attempt. Then one upload starts per picture.
                        selectList_pic_str.clear();
                        num = 0;
                        for (int i = 0; i < selectList_pic.size(); i++) {
                            // The uploads run in parallel. The cover is not uploaded here, because
                            // its upload started when it was picked.
                            ossUploadMore(selectList_pic.get(i).getCompressPath());
                        }
                    }
                }
                break;
            case R.id.lin_type:
                // Cover picking, limited to one picture.
                which = 0;
                //只选一张图
                choicePic(1, selectList_logo);
                break;
            case R.id.tv_logo:
                which = 0;
                choicePic(1, selectList_logo);
                break;
            case R.id.tv_look_rule:
                // Opens the content rules page; MsgContentActivity reads the type value.
                Intent intent = new Intent(BuyGridActivity.this, MsgContentActivity.class);
                intent.putExtra("type", 7);
                startActivity(intent);
                break;
        }
    }

    /**
     * 检查数据
     */
    private boolean check() {
        // Checks run in this order and stop at the first failure with its own toast: text, grid
        // pictures, cover, then day count.
        if (EmptyUtils.isEmpty(mEtToTalk.getText().toString().trim())) {
            showToast("请输入格子信息");
            return false;
        } else if (selectList_pic.size() == 0) {
            showToast("请上传格子展示照片");
            return false;
        } else if (selectList_logo.size() == 0) {
            showToast("请上传封面");
            return false;
        } else if (EmptyUtils.isEmpty(mEtDay.getText().toString().trim())) {
            showToast("请输入展示天数");
            return false;
        }
        return true;
    }

    /**
     * Set true once a cover upload succeeds, and back to false when another cover is picked.
     */
    boolean logoFalg;

    /**
     * 上传图片
     */
    public void ossUpload(String strPath) {

        // Every upload is tagged image/jpeg. Its key, built below, is
        // uploadFile/yyyy/MM/dd/HHmmss/ followed by a 32-character hex UUID and .jpg; at 14:05:09
        // the time segment is 140509, and the UUID keeps keys made in the same second apart.
        ObjectMetadata objectMeta = new ObjectMetadata();
        objectMeta.setContentType("image/jpeg"); // 设置content-type
        //获取路径
        String objectKey = "uploadFile/"
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy", Locale.getDefault()))
                + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("MM", Locale.getDefault()))
                + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("dd", Locale.getDefault()))
                + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("HH", Locale.getDefault()))
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("mm", Locale.getDefault()))
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("ss", Locale.getDefault()))
                + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKETNAME, objectKey, strPath);
        put.setMetadata(objectMeta);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged.
                LogUtils.d("@@@PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The put is asynchronous: this returns at once and the callbacks run later on the SDK's
        // threads, which is why UI work below is posted to the main thread.
        AppApplication.mInstance.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Uploads end on several threads: each records and checks in turn, so one sends.
                synchronized (BuyGridActivity.this) {
                    selectList_logo_str.add(objectKey);
                    logoFalg = true;
                    // A cover that finishes after the last picture of a submit sends in its place.
                    if (num > 0 && num == selectList_pic.size()) {
                        // The message makes mHandler build the order on the main thread.
                        mHandler.sendEmptyMessage(100);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // Without an uploaded cover the check asks for one again, and a submit waiting for it ends.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Emptied on the UI thread, where check reads it.
                        selectList_logo.clear();
                        dismissProgressDialog();
                    }
                });
                showToast("图片上传失败，请重新上传");
            }
        });
    }

    /**
     * 上传图片
     */
    public void ossUploadMore(String strPath) {

        ObjectMetadata objectMeta = new ObjectMetadata();
        objectMeta.setContentType("image/jpeg"); // 设置content-type
        //获取路径
        String objectKey = "uploadFile/"
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy", Locale.getDefault()))
                + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("MM", Locale.getDefault()))
                + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("dd", Locale.getDefault()))
                + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("HH", Locale.getDefault()))
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("mm", Locale.getDefault()))
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("ss", Locale.getDefault()))
                + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";

        // Recording the key before the upload keeps the JSON in selection order, whatever order
        // the uploads finish in.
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

        // Same asynchronous put as the cover; each finished picture reports below under the
        // activity lock.
        AppApplication.mInstance.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The counter counts only successful picture uploads. The handler fires when the
                // last picture succeeds after the cover upload, or else when the cover's ends.
                synchronized (BuyGridActivity.this) {
                    num++;
                    // Example with 3 pictures: if the cover is already up, the third success
                    // sends. If not, nothing sends here, and the cover's callback sends once it
                    // finds num at 3.
                    if (num == selectList_pic.size() && logoFalg) {
                        mHandler.sendEmptyMessage(100);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // A failed picture is never counted, so num stays below the list size and nothing
                // is sent. Only the dialog is closed, and the next submit starts over.
                dismissProgressDialog();
                showToast("图片上传失败，请重新上传");
            }
        });
    }

    /**
     * Created with the main looper as a field of the activity, so handleMessage runs on the main
     * thread whichever upload thread sent the message.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reset first, so a cover finishing later fails the cover callback's num check and
            // does not send a second time.
            num = 0;
            // Only the first cover key is sent. The list holds one key, because picking a cover
            // clears it first.
            String coverPic = selectList_logo_str.get(0);
            // Example: two pictures give a JSON array of their two keys in selection order.
            String pics = new Gson().toJson(selectList_pic_str);
            // The price sent is the total shown in mPrice, not the per-day price. Province, city
            // and district come from the launching intent under the Constants keys.
            BuyBoxInfosBean infosBean = new BuyBoxInfosBean(mEtToTalk.getText().toString().trim(), pics,
                    mEtDay.getText().toString().trim(), mPrice.getText().toString().trim(), coverPic, position,
                    getIntent().getStringExtra(Constants.province),
                    getIntent().getStringExtra(Constants.city),
                    getIntent().getStringExtra(Constants.district));
            try {
                // Any exception from the dialog is printed, and the progress dialog closes either
                // way.
                DialogUtils.showBuyBoxInfo(BuyGridActivity.this, infosBean, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissProgressDialog();
        }
    };


    /**
     * Receives events because onCreate registers with EventManager.
     */
    @Subscribe
    public void onEventMainThread(PostEvent postEvent) {
        if (postEvent != null) {
            switch (postEvent.what) {

                // Code 1018 closes this screen; other codes are ignored.
                case 1018:
                    //关闭当前页
                    this.finish();
                    break;

            }
        }
    }

    /**
     * Loads the user's data with the given token and shows no progress display of its own.
     */
    private void getMyData(final String token) {
        MyDataApi api = new MyDataApi(this);
        api.setToken(token);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LoginResponse model = (LoginResponse) o;
                // The token passed in is written onto the returned model before saving, so the
                // saved info carries the same token.
                model.token = token;
                AppApplication.savaInfo(model);
            }

            @Override
            public void onError(ApiException e) {
                // A failure only shows the message, and the screen stays usable.
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed screen.
        EventManager.unregister(this);
    }
}
