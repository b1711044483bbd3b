/*
 * Collects three photos for a store application (ID front, ID back, business licence), uploads
 * each to OSS, then submits their object keys with the store details passed in from the previous
 * screen. Tapping a photo slot records the slot in which and opens the picture selector;
 * onActivityResult reads which to store the picked list and show a preview. The submit button runs
 * checkPic, which needs all three picks and a passed ShopInfosBean, then starts one ossUploadMore
 * per path. Upload callbacks count successes in num under a lock, and the last success posts a
 * message whose main-thread handler calls submit to send ApplyStoreApi.
 */
package com.evdarex.mutualAid.activity.gx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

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
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.ShopInfosBean;
import com.evdarex.mutualAid.entity.api.ApplyStoreApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class SetShopInfos2Activity extends ToolBarActivity {

    @BindView(R.id.iv_1)
    ImageView mIv1;
    @BindView(R.id.iv_sfz_z)
    ImageView mIvSfzZ;
    @BindView(R.id.iv_2)
    ImageView mIv2;
    @BindView(R.id.iv_sfz_f)
    ImageView mIvSfzF;
    @BindView(R.id.iv_3)
    ImageView mIv3;
    @BindView(R.id.iv_yyzz)
    ImageView mIvYyzz;
    /**
     * Store details read from the "ShopInfosBean" extra; if the extra is absent this stays null
     * and checkPic starts no upload.
     */
    private ShopInfosBean mBean;
    /**
     * Slot the picker was last opened for: 0 ID front, 1 ID back, 2 licence. The picker returns
     * the same request code for all three, so onActivityResult relies on this value to know which
     * slot the result belongs to.
     */
    private int which = 0;
    /**
     * Picked media per slot, replaced on each new pick; checkPic uses the compressed path of
     * element 0 of each list.
     */
    private List<LocalMedia> selectList_1 = new ArrayList<>();
    private List<LocalMedia> selectList_2 = new ArrayList<>();
    private List<LocalMedia> selectList_3 = new ArrayList<>();
    // 存放照片的临时容器
    private List<String> picList = new ArrayList<>();
    /**
     * OSS object keys of photos uploaded in the current round. They are appended as each upload
     * starts, and the list is cleared at the start of every round.
     */
    private List<String> selectList_pic_str = new ArrayList<>();
    /**
     * Picker theme, set in onCreate and passed to PictureSelector in choicePic.
     */
    private int themeId;

    /**
     * Number of uploads that succeeded in the current round; reset by checkPic before a round and
     * by the handler after it.
     */
    private int num = 0;

    /**
     * Created while the activity is built on the main thread, so it uses the main looper: submit
     * and the dialog dismissal run on the UI thread rather than on the OSS callback thread that
     * posts the message.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            num = 0;
            submit();
            dismissProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_shop_infos2);
        ButterKnife.bind(this);
        setTitle(R.string.SetShopInfos2);
        themeId = R.style.picture_Sina_style;
        // Without this extra mBean stays null, and tapping submit then only validates the picks.
        if (getIntent().hasExtra("ShopInfosBean")) {
            mBean = (ShopInfosBean)getIntent().getSerializableExtra("ShopInfosBean");
        }
    }

    @OnClick({R.id.iv_sfz_z, R.id.iv_sfz_f, R.id.iv_yyzz, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                checkPic();
                break;
            case R.id.iv_sfz_z:
                // which must be set before the picker opens, since the result callback reads it to
                // choose the slot.
                which = 0;
                // The slot's current list is passed so the picker shows the earlier pick as
                // selected; a maximum of 1 keeps one photo per slot.
                choicePic(1, selectList_1);
                break;
            case R.id.iv_sfz_f:
                which = 1;
                choicePic(1, selectList_2);
                break;
            case R.id.iv_yyzz:
                which = 2;
                choicePic(1, selectList_3);
                break;
        }
    }

    private void checkPic() {
        // Slots are checked in order front, back, licence, so only the first missing one is
        // reported.
        if (selectList_1.size() == 0) {
            showToast("请选择身份证正面照片");
        } else if (selectList_2.size() == 0) {
            showToast("请选择身份证反面照片");
        } else if (selectList_3.size() == 0) {
            showToast("请选择营业执照照片");
        } else {
            if (!EmptyUtils.isEmpty(mBean)) {
                picList.clear();
                // Resetting num here means a new round after a failed upload counts its successes
                // from zero.
                num = 0;
                picList.add(selectList_1.get(0).getCompressPath());
                picList.add(selectList_2.get(0).getCompressPath());
                picList.add(selectList_3.get(0).getCompressPath());
                // This dialog is dismissed by the handler after all three uploads succeed, or by a
                // failed upload.
                showProgressDialog("图片上传中...");
                // Cleared before the loop so the new keys fill indices 0 to 2, which submit reads.
                selectList_pic_str.clear();
                // Each call starts an asynchronous upload and returns at once, so the three
                // uploads run at the same time.
                for (int i = 0; i < picList.size(); i++) {
                    ossUploadMore(picList.get(i));
                }
            }
        }
    }

    /**
     * Sends ApplyStoreApi built from mBean and the three object keys as front, back and licence.
     * It reads indices 0 to 2 of selectList_pic_str, so it must only run once all three uploads of
     * a round have succeeded, as the handler ensures.
     */
    private void submit() {
        ApplyStoreApi api = new ApplyStoreApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setLogo(mBean.logo);
        api.setStoreName(mBean.storeName);
        api.setClassificationId(mBean.classificationId);
        api.setScope(mBean.scope);
        api.setProvince(mBean.provinceStr);
        api.setCity(mBean.cityStr);
        api.setDistrict(mBean.district);
        api.setDetail(mBean.detail);
        api.setTel(mBean.tel);
        api.setLinkName(mBean.linkName);
        api.setLinkTel(mBean.linkTel);
        api.setPhoto(mBean.photo);
        api.setIdFront(selectList_pic_str.get(0));
        api.setIdBack(selectList_pic_str.get(1));
        api.setLicense(selectList_pic_str.get(2));
        // On success a toast is shown and MainActivity is started; this activity is not finished
        // here.
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                showToast("提交成功");
                startActivity(new Intent(SetShopInfos2Activity.this, MainActivity.class));
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Opens the image gallery for one slot with compression on; the result arrives in
     * onActivityResult with PictureConfig.CHOOSE_REQUEST.
     */
    private void choicePic(int max, List<LocalMedia> selectList) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeId)//风格主题
                .maxSelectNum(max)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 int
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频 ofAll模式下无效
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)//是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)//裁剪可拖动
                .selectionMedia(selectList)// 是否传入已选图片
                .cropCompressQuality(50)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the slot's list and preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    if (which == 0) {
                        // The list is assigned before get(0), so an empty result leaves the slot
                        // empty and the catch logs the exception; checkPic will then ask for that
                        // photo again.
                        try {
                            selectList_1 = PictureSelector.obtainMultipleResult(data);
                            Glide.with(this).load(selectList_1.get(0).getCompressPath()).apply(new RequestOptions().placeholder(R.drawable.img_sfz_z).error(R.drawable.img_sfz_z)).
                                    into(mIvSfzZ);
                            // Hides the hint image that sits over the slot once a photo is shown
                            // in it.
                            mIv1.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (which == 1) {
                        try {
                            selectList_2 = PictureSelector.obtainMultipleResult(data);
                            Glide.with(this).load(selectList_2.get(0).getCompressPath()).apply(new RequestOptions().placeholder(R.drawable.img_sfz_f).error(R.drawable.img_sfz_f)).
                                    into(mIvSfzF);
                            mIv2.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            selectList_3 = PictureSelector.obtainMultipleResult(data);
                            Glide.with(this).load(selectList_3.get(0).getCompressPath()).apply(new RequestOptions().placeholder(R.drawable.img_yyzz).error(R.drawable.img_yyzz)).
                                    into(mIvYyzz);
                            mIv3.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 多张图片进行上传，每回上传一张，上传完进行汇总，进行成功回调
     */
    public void ossUploadMore(String strPath) {
        //oss存的时photo的属性
        ObjectMetadata objectMeta = new ObjectMetadata();
        // The key built below has the form uploadFile/yyyy/MM/dd/HHmmss/ followed by a
        // 32-character UUID with dashes removed and .jpg; for example a photo sent at 14:05:09
        // lands in folder 140509 under its year, month and day folders, and the UUID keeps keys in
        // the same second apart.
        objectMeta.setContentType("image/jpeg");
        //大概存放路径文件格式
        String objectKey = "uploadFile/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy", Locale.getDefault()))
                + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("MM", Locale.getDefault())) +
                "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("dd", Locale.getDefault())) +
                "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("HH", Locale.getDefault())) +
                TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("mm", Locale.getDefault())) +
                TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("ss", Locale.getDefault())) +
                "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";

        // Recorded before the upload starts, so the keys keep the order front, back, licence.
        selectList_pic_str.add(objectKey);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKETNAME, objectKey, strPath);
        // 设置文件ContentType
        put.setMetadata(objectMeta);

        //上传的进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; nothing on screen shows it.
                LogUtils.d("@@@PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // 异步上传图片
        AppApplication.mInstance.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Uploads finish on several of the SDK's threads at once: they are counted one at a time.
                synchronized (SetShopInfos2Activity.this) {
                    num++;
                    // This only becomes true when all three uploads succeed. A failed upload shows a
                    // toast and closes the dialog, so submit is not called in that round.
                    if (num == picList.size()) {
                        // The handler ignores the message code, so any message sent here triggers
                        // submit.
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
                // A retry goes through the submit button again: checkPic resets num and the key
                // list and uploads all three photos anew.
                dismissProgressDialog();
                showToast("图片上传失败，请重新上传");
            }
        });
    }
}
