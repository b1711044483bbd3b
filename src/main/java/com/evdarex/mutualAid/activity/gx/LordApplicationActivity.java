/*
 * Collects a lord application: a name, an ID-card number and exactly two photos. Submit validates
 * the form, then starts one OSS upload per photo. Each upload records its object key before it
 * starts, and each success is counted under the activity's lock. The last success messages
 * mHandler, which turns the keys into JSON and calls applyLord. applyLord adds the region from the
 * launching intent and closes the screen once the server accepts.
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
import android.text.Html;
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
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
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
import com.evdarex.mutualAid.entity.api.ApplyLordApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.views.FullyGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 领主申请
 */
public class LordApplicationActivity extends ToolBarActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Images the picker returned; onActivityResult replaces the whole list, and its size drives
     * both check and the upload count.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Cap handed to both the grid adapter and the picker; it equals the exact count check demands,
     * so the picker never returns more photos than can be submitted.
     */
    private int maxSelectNum = 2;
    private int themeId = R.style.picture_Sina_style;


    @BindView(R.id.tv_look_rule)
    TextView mTvLookRule;
    private int editStart;
    private int editEnd;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_sfz)
    EditText mEtSfz;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lord_application);
        ButterKnife.bind(this);
        setTitle(getString(R.string.LordApplication));
        initRv();
    }

    private void initRv() {
        // The agreement title is wrapped in a red font tag and rendered through Html.fromHtml;
        // tapping this view opens the agreement in onViewClicked.
        String s1 = "点击提交，表示遵守<font color=\'#FF0000\'>《领主协议》</font>";
        mTvLookRule.setText(Html.fromHtml(s1));
        // Four columns; the adapter is handed onAddPicClickListener so it can open the picker, and
        // it shares selectList until onActivityResult swaps in a new list.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against a tap when nothing is picked; position indexes selectList
                // directly, and as the picker offers only images the first case is the usual one.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(LordApplicationActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(LordApplicationActivity.this).externalPictureVideo(media.getCompressPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(LordApplicationActivity.this).externalPictureAudio(media.getCompressPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * OSS object keys of the current submit attempt, in the order their uploads started; cleared
     * at each submit and searched by onSuccess.
     */
    private List<String> selectList_pic_str = new ArrayList<>();
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // selectionMedia passes the current selection so the gallery opens with it ticked;
            // minSelectNum 1 lets a single photo through here, but check rejects it at submit.
            PictureSelector.create(LordApplicationActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)   // 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .freeStyleCropEnabled(true)
                    .selectionMedia(selectList)// 传入已选图片
                    .cropCompressQuality(50)// 裁剪压缩质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves selectList and the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    try {
                        // The picker returns the full selection, not just additions, so the list
                        // is replaced rather than appended, and the adapter must be given the new
                        // reference.
                        selectList = PictureSelector.obtainMultipleResult(data);
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /*
  * 点击EditText以外的区域隐藏键盘,并且失去焦点
  * */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is examined; the keyboard is hidden when isShouldHideInput
        // approves the focused view, and both fields lose focus on every press either way.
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
            mEtName.clearFocus();
            mEtSfz.clearFocus();
        }
        // The window's views get the event first; onTouchEvent runs only if none of them consumed
        // it.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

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

    @OnClick({R.id.submit, R.id.tv_look_rule})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.submit:  //提交
                // isFastClick filters repeated taps, so a quick double tap starts one round of
                // uploads, not two.
                if (!ButtonUtils.isFastClick()) {
                    if (check()) {
                        showProgressDialog("图片上传中...");
                        // Drop keys and the count from an earlier attempt before new keys are added.
                        selectList_pic_str.clear();
                        num = 0;
                        // One upload per picked image, using its compressed file; uploads run in
                        // parallel and may finish in any order.
                        for (int i = 0; i < selectList.size(); i++) {
                            ossUpload(selectList.get(i).getCompressPath());
                        }
                    }
                }
                break;
            case R.id.tv_look_rule:  //查看协议
                intent = new Intent(this, MsgContentActivity.class);
                intent.putExtra("type", 10);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns false at the first failing rule, after a toast: blank name, blank ID number, then a
     * photo count other than two. Whitespace-only input counts as blank because of trim.
     */
    private boolean check() {
        if (EmptyUtils.isEmpty(mEtName.getText().toString().trim())) {
            showToast("请输入您的姓名");
            return false;
        }
        if (EmptyUtils.isEmpty(mEtSfz.getText().toString().trim())) {
            showToast("请输入身份证号码");
            return false;
        }
        //验证是否选择身份证照片
        if (selectList.size() != 2) {
            showToast("请选择手持身份证正反面照片");
            return false;
        }
        return true;
    }

    /**
     * 领主申请
     */
    public void applyLord() {
        // Region fields come from the extras of the intent that opened this screen; getStringExtra
        // yields null for any extra the caller left out.
        ApplyLordApi api = new ApplyLordApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setProvince(getIntent().getStringExtra(Constants.province));
        api.setCity(getIntent().getStringExtra(Constants.city));
        api.setDistrict(getIntent().getStringExtra(Constants.district));
        api.setIDCard(mEtSfz.getText().toString().trim());
        // selectList_str is the JSON array built by mHandler just before this call; the keys are
        // in upload start order, not completion order.
        api.setIDPhoto(selectList_str);
        api.setName(mEtName.getText().toString().trim());
        // No dialog for this request; mHandler closes the upload dialog right after calling this
        // method.
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {

            @Override
            public void onNext(Object object) {
                showToast("提交成功");
                // Closing ends the flow; the error path below only logs, leaving the form filled
                // for another submit.
                finish();
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());
            }

        });
    }

    /**
     * Successful uploads counted for the current attempt; reset by each submit and again by
     * mHandler.
     */
    private int num = 0;
    private String selectList_str;

    // 全部图片上传完成后提交申请
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that built the activity once the last upload succeeds; the key
            // list becomes a JSON array of strings, e.g. two keys give ["k1","k2"].
            num = 0;
            selectList_str = new Gson().toJson(selectList_pic_str);
            LogUtils.a("onSuccessonSuccess", "" + selectList_str);
            applyLord();
            dismissProgressDialog();
        }
    };

    public void ossUpload(String strPath) {
        // Every object is tagged image/jpeg and named .jpg, whatever the picked file's format.
        ObjectMetadata objectMeta = new ObjectMetadata();

        // 根据图片格式
        objectMeta.setContentType("image/jpeg");
        // The key has the form uploadFile/yyyy/MM/dd/HHmmss/<UUID without dashes>.jpg in the
        // device's time zone; a time of 09:05:07 gives the folder 090507, and the UUID keeps two
        // photos sent in the same second apart.
        String objectKey = "";
        // 拼接上传文件的objectKey
        objectKey = "uploadFile/"
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy", Locale.getDefault()))
                + "/"
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("MM", Locale.getDefault()))
                + "/"
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("dd", Locale.getDefault()))
                + "/"
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("HH", Locale.getDefault()))
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("mm", Locale.getDefault()))
                + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("ss", Locale.getDefault()))
                + "/"
                + UUID.randomUUID().toString().replace("-", "")
                + ".jpg";
        // The key is recorded before the asynchronous put begins, so it is already in the list
        // when this upload's onSuccess looks for it.
        selectList_pic_str.add(objectKey);

        // Constants.BUCKETNAME selects the bucket; strPath is the compressed local file the OSS
        // client reads.
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKETNAME, objectKey, strPath);
        put.setMetadata(objectMeta);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d("@@@PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // asyncPutObject returns at once; the callbacks run later on threads of the OSS client,
        // not on the screen's thread.
        AppApplication.mInstance.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                // Uploads end on several threads: each counts and checks in turn, so one submits.
                synchronized (LordApplicationActivity.this) {
                    // An upload of an earlier attempt (its key dropped since) does not count.
                    if (!selectList_pic_str.contains(request.getObjectKey())) {
                        return;
                    }
                    num++;
                    LogUtils.a("onSuccessonSuccess", "" + num);
                    // With two photos, the second counted success makes num 2 and posts message
                    // 100; handleMessage never reads the message's value.
                    if (num == selectList.size()) {
                        mHandler.sendEmptyMessage(100);
                    }
                }
            }

            @Override
            public void onFailure(final PutObjectRequest request, ClientException clientExcepion, final ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // A failure neither cancels the other upload nor resets num; the next submit
                // clears keys and counter, and late successes from this attempt then fail the key
                // check.
                showToast("图片上传失败，请重新上传");
                // Closes the upload dialog on the screen's thread, so the user can submit again.
                dismissProgressDialog();
            }
        });
    }
}
