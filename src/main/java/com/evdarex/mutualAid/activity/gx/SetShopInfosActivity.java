/*
 * Collects a shop's details (logo, store photos, name, type, scope, region, street address, shop
 * phone and contact), checks that none is empty, uploads the images to OSS and passes everything
 * to SetShopInfos2Activity in a ShopInfosBean. The logo goes from gallery or camera through
 * CopperActivity to ossUpload at once. Store photos come from PictureSelector and upload only on
 * submit, through ossUploadMore. num, logoFlag and the key lists are shared with the upload
 * callbacks, and whichever of logo or last photo succeeds last posts to mHandler, which calls
 * next(). Regions, loaded in onCreate, feed an AddressPicker.
 */
package com.evdarex.mutualAid.activity.gx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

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
import com.evdarex.mutualAid.activity.CopperActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.GridImageAdapter;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.DistrictsBean;
import com.evdarex.mutualAid.entity.JavaBean.GetStoreTypeBean;
import com.evdarex.mutualAid.entity.JavaBean.RegionBean;
import com.evdarex.mutualAid.entity.JavaBean.ShopInfosBean;
import com.evdarex.mutualAid.entity.api.GetStoreTypeApi;
import com.evdarex.mutualAid.entity.api.RegionApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.ContextUtils;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.utils.FileUtils;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.views.FullyGridLayoutManager;
import com.evdarex.mutualAid.window.SelectPicturePopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * showToast, showProgressDialog and dismissProgressDialog are called here without being declared,
 * so they come from ToolBarActivity or above; the dialog opened on submit is closed by the handler
 * or by a failed upload.
 */
public class SetShopInfosActivity extends ToolBarActivity {

    /**
     * These request codes route results in onActivityResult, where they share one switch with
     * PictureConfig.CHOOSE_REQUEST, so all four must stay distinct or the switch will not compile.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 0;
    public static final int REQUEST_CROP = 3;// 剪切
    @BindView(R.id.et_bind_shop_name)
    EditText mEtBindShopName;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.iv_shop_pic)
    ImageView mIvShopPic;
    @BindView(R.id.iv_shop_logo)
    ImageView mIvShopLogo;
    @BindView(R.id.tv_classificationId)
    TextView mTvClassificationId;
    @BindView(R.id.et_scope)
    EditText mEtScope;
    @BindView(R.id.et_detail)
    EditText mEtDetail;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.et_linkName)
    EditText mEtLinkName;
    @BindView(R.id.et_linkTel)
    EditText mEtLinkTel;
    @BindView(R.id.tv_p_c_c)
    TextView mTvPCC;
    private List<LocalMedia> selectList_logo = new ArrayList<>();
    /**
     * Holds the path of every cropped logo, adding one per crop. check() only tests that it is not
     * empty, and a failed logo upload clears it so the next submit asks for a logo again.
     */
    private List<String> selectList_logo_path = new ArrayList<>();
    /**
     * OSS object keys of the logo; next() reads only index 0, so the list is cleared before each
     * new logo is uploaded.
     */
    private List<String> selectList_logo_str = new ArrayList<>();
    /**
     * Backs the photo grid and sets the upload target: a submit advances only when num equals its
     * size. It is replaced, not mutated, by each picker result, so the adapter must be handed the
     * new list.
     */
    private List<LocalMedia> selectList_pic = new ArrayList<>();  // 选中得图片或视频集合
    /**
     * Keys of the store photos, added when each upload starts, so they follow the order of
     * selectList_pic whatever order the uploads finish in; next() serialises them as a JSON array.
     */
    private List<String> selectList_pic_str = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * One theme serves both the picker in choicePic and the full-screen preview opened from the
     * grid.
     */
    private int themeId = R.style.picture_Sina_style;
    /**
     * logo and photo are filled in next(); the other text fields are copied from the inputs by
     * check(), and classificationId comes from the type dialog in doPop.
     */
    private String logo;
    private String photo;
    private String storeName;
    private String classificationId;
    private String scope;
    private String detail;
    private String tel;
    private String linkName;
    private String linkTel;

    private SelectPicturePopupWindow mSelectPicturePopupWindow;

    /**
     * The camera writes its full-size image to this one fixed file, so each capture overwrites the
     * last; onActivityResult checks the file rather than the returned Intent.
     */
    private String mTempPhotoPath;
    /**
     * Stays null until the RegionApi response arrives, and both address rows ignore clicks until
     * then.
     */
    private ArrayList<Province> mProvincesData;
    /**
     * Set together by the address picker; check() tests only provinceStr, and district becomes an
     * empty string when the chosen city has no county.
     */
    private String provinceStr;
    private String cityStr;
    private DistrictsBean districtsBean;
    private String district;
    /**
     * 0 while a logo is being chosen, 1 while store photos are; choicePic sets it to 1 first, so a
     * CHOOSE_REQUEST result lands in the photo branch of onActivityResult.
     */
    private int which = 0;
    /**
     * Set true by a successful logo upload and reset when another logo is cropped. The photo
     * upload callback requires it before moving on.
     */
    boolean logoFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_shop_infos);
        // Binding must come before initRv, which uses the bound recyclerView; the region request
        // then runs asynchronously and fills mProvincesData later.
        ButterKnife.bind(this);
        setTitle(getString(R.string.SetShopInfos));
        initRv();
        initP();
        getHttpDistricts();
    }

    private void initRv() {
        // 完全自定义的GridLayoutManager
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, FullyGridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter keeps the list reference given here; the limit of 9 matches the maxSelect
        // passed to choicePic from both photo entry points.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList_pic);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList_pic, so the tap is handled only when there is
                // something to preview; cases 1 to 3 open the library's image, video or audio
                // preview.
                if (selectList_pic.size() > 0) {
                    LocalMedia media = selectList_pic.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(SetShopInfosActivity.this).themeStyle(themeId).openExternalPreview(position, selectList_pic);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(SetShopInfosActivity.this).externalPictureVideo(media.getCompressPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(SetShopInfosActivity.this).externalPictureAudio(media.getCompressPath());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void initP() {
        // Built from the external storage root; takePhoto and the CAMERA_REQUEST_CODE branch both
        // use this same path.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        mSelectPicturePopupWindow = new SelectPicturePopupWindow(this);
        // Popup position 0 opens the gallery and 1 the camera; both results end in startPhotoZoom,
        // so every logo is cropped before upload.
        mSelectPicturePopupWindow.setOnSelectedListener(new SelectPicturePopupWindow.OnSelectedListener() {
            @Override
            public void OnSelected(View v, int position) {
                switch (position) {
                    case 0:
                        pickFromGallery();
                        break;
                    case 1:
                        takePhoto();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled gallery, camera, crop or picker leaves every
        // field and list unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    // The content Uri is turned into a file path through the DATA column, because
                    // CopperActivity takes a path, not a Uri.
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        if (picturePath != null && !picturePath.equals("null")) {// if the path is null(means got the picture from dropbox or google drive), not show the crop view
                            startPhotoZoom(picturePath);
                        } else {
                            Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                    } else {
                        // A null cursor means the resolver could not query this Uri, so its own
                        // path is tried as a file and the crop starts only if that file exists.
                        File file = new File(selectedImage.getPath());
                        if (!file.exists()) {
                            Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        startPhotoZoom(file.getAbsolutePath());
                    }
                    break;

                case CAMERA_REQUEST_CODE:
                    // A capture that wrote nothing leaves no file, and the result is dropped
                    // without a message.
                    if (!new File(mTempPhotoPath).exists()) {
                        return;
                    }
                    startPhotoZoom(mTempPhotoPath);
                    break;

                case REQUEST_CROP:
                    // CopperActivity sends the cropped file's path in the data extra; a result
                    // without extras is ignored and no upload starts.
                    if (data != null && data.getExtras() != null) {
                        getImageToView(data);
                    } else {
                        return;
                    }
                    break;

                case PictureConfig.CHOOSE_REQUEST:

                    if (which == 0) {
                        try {
                            // 图片选择结果回调
                            selectList_logo = PictureSelector.obtainMultipleResult(data);
                            Glide.with(this)
                                    .load(selectList_logo.get(0).getCompressPath())
                                    .apply(new RequestOptions()
                                            .centerCrop()
                                            .error(R.drawable.banner_defult) // 加载失败显示的图片
                                            .transform(new GlideCircleBorderTransform(this, 0, getResources().getColor(R.color.white)))
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                    .into(mIvShopLogo);
                            selectList_logo_str.clear();
                            ossUpload(selectList_logo.get(0).getCompressPath());
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // 图片选择结果回调
                        selectList_pic = PictureSelector.obtainMultipleResult(data);
                        // Because choicePic passes the current list as the preselection, the
                        // result is the full new set. For example, two photos kept plus one added
                        // gives three, shown in the grid in place of the placeholder; an empty
                        // result shows the placeholder again.
                        if (selectList_pic.size() > 0) {
                            mIvShopPic.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mIvShopPic.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        adapter.setList(selectList_pic);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set the camera saves the image to the temp file and returns no picture
        // data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(mTempPhotoPath)));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void pickFromGallery() {
        Intent intent;
        // Below KitKat any image content is requested by MIME type; later versions pick straight
        // from the external images store. Both answer under GALLERY_REQUEST_CODE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    // 裁剪头像方法
    public void startPhotoZoom(String path) {
        // The source image travels as the path extra, and the cropped result comes back under
        // REQUEST_CROP to getImageToView.
        Intent intent = new Intent(this, CopperActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_CROP);
    }

    // 裁剪后
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The path is read from the data string extra; the bundle check above only guards that
            // extras exist.
            String path = data.getStringExtra("data");
            File file = new File(path);
            Glide.with(this)
                    .load(file)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.icon_default_portrait) // 加载期间显示的图片
                            .transform(new GlideCircleBorderTransform(this, 2, getResources().getColor(R.color.colorPrimary)))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(mIvShopLogo);

            // Adding here is what lets check() pass its logo test even while this upload is still
            // running; submit then waits on logoFlag instead.
            selectList_logo_path.add(path);
            // The replaced logo's key and flag go, so only this logo's key can be sent, and the
            // count of an earlier submit, so this logo alone moves nothing on.
            selectList_logo_str.clear();
            logoFlag = false;
            num = 0;
            ossUpload(path);
            LogUtils.a("@@@path", path);
        }
    }

    /**
     * The address row and its text both open the same picker. The shop picture row and the grid's
     * add tile both open choicePic for photos.
     */
    @OnClick({R.id.submit, R.id.lin_shop_logo, R.id.tv_classificationId, R.id.lin_districts, R.id.tv_p_c_c, R.id.lin_shop_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // isFastClick drops repeated taps, so one submit does not start the photo uploads
                // twice.
                if (!ButtonUtils.isFastClick()) {
                    if (check()) {
                        showProgressDialog("图片上传中...");
                        // Cleared so that keys and counts from an earlier submit are not sent or
                        // counted along with the new ones.
                        selectList_pic_str.clear();
                        num = 0;
                        // All photo uploads start at once from their compressed files. With three
                        // photos and the logo already done, num reaches 1, 2 and 3 in the
                        // callbacks and the third sends the message; if the logo is still
                        // uploading, its own callback sends it once it sees num equal to 3.
                        for (int i = 0; i < selectList_pic.size(); i++) {
                            ossUploadMore(selectList_pic.get(i).getCompressPath());
                        }
                    }
                }
                break;
            case R.id.lin_shop_logo:
                which = 0;
                mSelectPicturePopupWindow.showPopupWindow(this);
                break;
            case R.id.tv_classificationId:
                doPop();

                break;
            case R.id.lin_districts:
                if (mProvincesData != null) {
                    popCitys();
                }
                break;
            case R.id.tv_p_c_c:
                if (mProvincesData != null) {
                    popCitys();
                }
                break;
            case R.id.lin_shop_pic:
                // Marks the coming CHOOSE_REQUEST result as store photos before the picker opens.
                which = 1;
                choicePic(9, selectList_pic);
                break;
        }
    }

    private void doPop() {
        // The store types are fetched again on every tap and without the progress dialog; choosing
        // one sets both the label and classificationId, which check() requires.
        GetStoreTypeApi getStoreTypeApi = new GetStoreTypeApi(this);
        getStoreTypeApi.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(getStoreTypeApi, new HttpOnNextListener() {

            @Override
            public void onNext(Object o) {
                GetStoreTypeBean bean = (GetStoreTypeBean) o;
                DialogUtils.showFilterInfo(SetShopInfosActivity.this, bean, new DialogUtils.TagClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, GetStoreTypeBean.ClassificationsBean bean) {
                        mTvClassificationId.setText(bean.name);
                        classificationId = bean.classificationId;
                    }
                });
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * The grid's add tile behaves exactly like the shop picture row: photo mode, up to 9 images.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            which = 1;
            choicePic(9, selectList_pic);
        }
    };

    /**
     * Counts successful photo uploads in the current submit. It is reset on submit, on a new
     * cropped logo and in the handler, so a count cannot carry over between submits.
     */
    private int num = 0;

    /**
     * Created in a field initialiser, so it belongs to the main thread's looper; the upload
     * callbacks post here so next() and the dialog run on the UI thread. The message code 100 is
     * never read.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Zeroing num means a logo upload finishing later fails its num > 0 test and cannot
            // start the next screen a second time.
            num = 0;
            next();
            dismissProgressDialog();
        }
    };

    private void next() {
        // Reached only after a logo upload has succeeded: the photo path checks logoFlag and the
        // logo path adds its key just before sending, so index 0 exists.
        logo = selectList_logo_str.get(0);
        // The photo keys go as one JSON array string, for example two keys become a bracketed,
        // comma-separated list of two quoted strings.
        photo = new Gson().toJson(selectList_pic_str);

        Intent intent = new Intent(this, SetShopInfos2Activity.class);
        // Arguments are passed by position, so this order must match the ShopInfosBean
        // constructor.
        ShopInfosBean bean = new ShopInfosBean(logo, photo, storeName, classificationId, scope, detail, tel, linkName, linkTel, provinceStr, cityStr, district);
        intent.putExtra("ShopInfosBean", bean);
        startActivity(intent);
    }

    private boolean check() {
        // Trimming means input made only of spaces counts as empty; the trimmed values are what
        // next() sends.
        storeName = mEtBindShopName.getText().toString().trim();
        scope = mEtScope.getText().toString().trim();
        detail = mEtDetail.getText().toString().trim();
        tel = mEtTel.getText().toString().trim();
        linkName = mEtLinkName.getText().toString().trim();
        linkTel = mEtLinkTel.getText().toString().trim();

        // Tests run in the form's on-screen order and stop at the first gap with a single toast,
        // so the user fixes one item per submit. The photo test comes last because it gates the
        // uploads that follow.
        if (selectList_logo_path.size() == 0) {
            this.showToast("请上传商家Logo");
            return false;
        } else if (EmptyUtils.isEmpty(storeName)) {
            this.showToast("请输入商家名称");
            return false;
        } else if (EmptyUtils.isEmpty(classificationId)) {
            this.showToast("请选择商家类型");
            return false;
        } else if (EmptyUtils.isEmpty(scope)) {
            this.showToast("请输入营业范围");
            return false;
        } else if (EmptyUtils.isEmpty(provinceStr)) {
            this.showToast("请选择省市区");
            return false;
        } else if (EmptyUtils.isEmpty(detail)) {
            this.showToast("请输入详细地址");
            return false;
        } else if (EmptyUtils.isEmpty(tel)) {
            this.showToast("请输入商家电话");
            return false;
        } else if (EmptyUtils.isEmpty(linkName)) {
            this.showToast("请输入联系人");
            return false;
        } else if (EmptyUtils.isEmpty(linkTel)) {
            this.showToast("请输入联系人电话");
            return false;
        } else if (selectList_pic.size() == 0) {
            this.showToast("请上传门店照片");
            return false;
        }
        return true;
    }

    /**
     * Opens multi-image selection from 1 to maxSelect images, camera tile included, with
     * compression on and cropping off. Callers rely on the compressed path for both grid preview
     * and upload. The current list is preselected, and the result returns under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void choicePic(int maxSelect, List<LocalMedia> select) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())    //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)    //主题样式设置
                .maxSelectNum(maxSelect)    // 最大图片选择数量
                .minSelectNum(1)    // 最小选择数量
                .imageSpanCount(4)    // 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)    // 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)    // 是否可预览图片
                .previewVideo(false)    // 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)    // 是否显示拍照按钮
                .isZoomAnim(true)
                .enableCrop(false)    // 是否裁剪 true or false
                .compress(true)        // 是否压缩 true or false
                .synOrAsy(true)    //同步true或异步false 压缩
                .glideOverride(160, 160)    // glide 加载宽高，越小图片列表越模糊
                .freeStyleCropEnabled(true)  // 裁剪是否可放大缩小图片
                .selectionMedia(select)
                .cropCompressQuality(50)    // 裁剪压缩质量
                .minimumCompressSize(100)    // 小于100kb
                .forResult(PictureConfig.CHOOSE_REQUEST);    //结果回调onActivityResult code
    }

    private void getDistricts() {
        String json = FileUtils.getJson("districts.json", this);
        districtsBean = new Gson().fromJson(json, DistrictsBean.class);
        mProvincesData = new ArrayList<>();
        for (int i = 0; i < districtsBean.provinces.size(); i++) {
            Province province = new Province();
            province.setAreaName(districtsBean.provinces.get(i).name);
            List<City> cities = new ArrayList<>();
            for (int j = 0; j < districtsBean.provinces.get(i).citys.size(); j++) {
                City city = new City();
                city.setAreaName(districtsBean.provinces.get(i).citys.get(j).name);
                cities.add(city);
            }
            province.setCities(cities);
            mProvincesData.add(province);
        }
    }

    private void popCitys() {
        AddressPicker picker = new AddressPicker(this, mProvincesData);
        initPicker(picker);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                provinceStr = province.getAreaName();
                cityStr = city.getAreaName();
                // A city without counties can leave county unset, so district falls back to an
                // empty string.
                district = EmptyUtils.isNotEmpty(county) ? county.getAreaName() : "";
                // For province A, city B and no county the label reads A-B- with a trailing
                // hyphen, since the empty district is still joined.
                mTvPCC.setText(provinceStr + "-" + cityStr + "-" + district);
            }
        });
        picker.show();
    }

    /**
     * Every picker colour uses colorPrimary. With cycling disabled the wheels stop at the first
     * and last entries instead of wrapping around.
     */
    private void initPicker(AddressPicker picker) {
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setSubmitTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setPressedTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setCancelTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTitleTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTopLineColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setLineColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setCycleDisable(true);
    }

    /**
     * Turns the server's province, city and district tree into the picker's Province, City and
     * County entities, replacing any earlier list. The progress dialog is turned off; a failure
     * only shows the server's message, leaving mProvincesData null, so the address rows stay
     * inactive.
     */
    private void getHttpDistricts() {
        RegionApi regionApi = new RegionApi(this);
        HttpManager httpManager = HttpManager.getInstance();
        regionApi.setShowProgress(false);
        httpManager.doHttpDeal(regionApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                RegionBean response = (RegionBean) o;
                mProvincesData = new ArrayList<>();
                for (int i = 0; i < response.province.size(); i++) {
                    Province province1 = new Province();
                    province1.setAreaName(response.province.get(i).name);
                    List<City> cities1 = new ArrayList<>();
                    List<County> counties1 = new ArrayList<>();
                    // The first test covers a null city list and the size test an empty one;
                    // either sends the province to the placeholder branch below.
                    if (EmptyUtils.isNotEmpty(response.province.get(i).city) && response.province.get(i).city.size() != 0) {
                        for (int j = 0; j < response.province.get(i).city.size(); j++) {
                            City city1 = new City();
                            city1.setAreaName(response.province.get(i).city.get(j).name);
                            cities1.add(city1);
                            List<County> counties = new ArrayList<>();
                            // A city with an empty district list gets no counties set, which is
                            // the case where the picker can hand a missing county to popCitys.
                            if (response.province.get(i).city.get(j).district.size() != 0) {
                                for (int k = 0; k < response.province.get(i).city.get(j).district.size(); k++) {
                                    County county = new County();
                                    county.setAreaName(response.province.get(i).city.get(j).district.get(k).name);
                                    counties.add(county);
                                }
                                city1.setCounties(counties);
                            }
                        }
                        province1.setCities(cities1);
                    } else {
                        City city1 = new City();
                        city1.setAreaName("");
                        County county = new County();
                        county.setAreaName("");
                        counties1.add(county);
                        city1.setCounties(counties1);
                        cities1.add(city1);
                        province1.setCities(cities1);
                    }
                    mProvincesData.add(province1);
                }
            }

            @Override
            public void onError(ApiException e) {
                ContextUtils.toast(SetShopInfosActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * Uploads the logo file as image/jpeg to Constants.BUCKETNAME under a fresh key; the key is
     * kept only in onSuccess. Both callbacks run on the OSS SDK's threads, hence the lock on the
     * activity and the handler.
     */
    public void ossUpload(String strPath) {
        ObjectMetadata objectMeta = new ObjectMetadata();
        objectMeta.setContentType("image/jpeg");
        // The key has the form uploadFile/YYYY/MM/DD/hhmmss/ followed by a random UUID with its
        // hyphens removed (32 hex characters) and .jpg, formatted in the default locale; the UUID
        // keeps two uploads in the same second apart.
        String objectKey = "uploadFile/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy", Locale.getDefault())) + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("MM", Locale.getDefault())) + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("dd", Locale.getDefault())) + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("HH", Locale.getDefault())) + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("mm", Locale.getDefault())) + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("ss", Locale.getDefault()))  + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKETNAME, objectKey, strPath);
        put.setMetadata(objectMeta);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d("@@@PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        AppApplication.mInstance.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The key is stored only after a successful upload. A new logo clears the keys
                // first, so index 0, which next() reads, is the current logo's key.
                synchronized (SetShopInfosActivity.this) {
                    selectList_logo_str.add(objectKey);
                    logoFlag = true;
                    // A logo that finishes after the last photo of a submit moves on in its place.
                    if (num > 0 && num == selectList_pic.size()) {
                        mHandler.sendEmptyMessage(100);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // Without an uploaded logo the check asks for one again, and a submit waiting for it ends.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the paths makes check() fail on the logo again, so the user
                        // must pick a new one before submitting.
                        selectList_logo_path.clear();
                        dismissProgressDialog();
                    }
                });
                SetShopInfosActivity.this.showToast("图片上传失败，请重新上传");
            }
        });
    }

    public void ossUploadMore(String strPath) {
        ObjectMetadata objectMeta = new ObjectMetadata();
        objectMeta.setContentType("image/jpeg");
        // Built exactly like the logo key, so the two kinds of uploads share one folder layout in
        // the bucket.
        String objectKey = "uploadFile/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy", Locale.getDefault())) + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("MM", Locale.getDefault())) + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("dd", Locale.getDefault())) + "/" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("HH", Locale.getDefault())) + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("mm", Locale.getDefault())) + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("ss", Locale.getDefault()))  + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        // The key is recorded before the upload starts, on the main thread, which fixes its place
        // in the list by selection order.
        selectList_pic_str.add(objectKey);
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKETNAME, objectKey, strPath);
        put.setMetadata(objectMeta);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d("@@@PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Completion order is not fixed, so only the count, not the order of callbacks, decides
        // when the form moves on.
        AppApplication.mInstance.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Counts only successful photo uploads for the current submit. A failed upload
                // shows a toast, closes the dialog and does not count, so the total then never
                // reaches the list size and the handler is not signalled.
                // Uploads finish on several of the SDK's threads at once: they are counted one at a time.
                synchronized (SetShopInfosActivity.this) {
                    num++;
                    if (num == selectList_pic.size()) {
                        // Advances only if a logo upload has already succeeded. A logo that finishes
                        // after the last photo triggers next() from its own callback.
                        if (logoFlag)
                            mHandler.sendEmptyMessage(100);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                dismissProgressDialog();
                SetShopInfosActivity.this.showToast("图片上传失败，请重新上传");
            }
        });
    }
}
