/*
 * Shows the signed-in user's profile (avatar, nickname, signature, sex, region) and lets the user
 * change it. Views are filled from the shared profile object in AppApplication.getInfo(). Sex and
 * region edits go through updateData, which sends only the fields given and relabels the rows on
 * success. An avatar change runs picker popup, gallery or camera, CopperActivity crop,
 * getImageToView, ossUpload, then updateData with the stored object key. Region data loads once in
 * onCreate, and nickname and signature changes arrive as bus events handled in onEventMainThread.
 */
package com.evdarex.mutualAid.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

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
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.gx.NickNameActivity;
import com.evdarex.mutualAid.activity.gx.SignatureActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.DistrictsBean;
import com.evdarex.mutualAid.entity.JavaBean.RegionBean;
import com.evdarex.mutualAid.entity.api.RegionApi;
import com.evdarex.mutualAid.entity.api.UpdateDataApi;
import com.evdarex.mutualAid.entity.api.UploadApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.entity.response.UploadResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ContextUtils;
import com.evdarex.mutualAid.utils.FileUtils;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;
import com.evdarex.mutualAid.window.SelectPicturePopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

public class UpdateUserActivity extends ToolBarActivity {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the gallery, camera
     * and crop codes must differ from each other or results would be routed to the wrong branch.
     */
    private static final int GALLERY_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int MODIFY_NICK = 5;
    private static final int MODIFY_INVITE = 6;
    public static final int REQUEST_CROP = 3;

    @BindView(R.id.lin_qianming)
    LinearLayout linQianming;
    @BindView(R.id.lin_head)
    LinearLayout linHead;
    @BindView(R.id.lin_nickname)
    LinearLayout linNickname;
    @BindView(R.id.lin_sex)
    LinearLayout linSex;
    @BindView(R.id.lin_diqu)
    LinearLayout linDiqu;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.update_userinfo_incould)
    LinearLayout updateUserinfoIncould;

    private SelectPicturePopupWindow mSelectPicturePopupWindow;
    /**
     * Fixed file on external storage that the camera writes into; every new photo overwrites the
     * previous one, and onActivityResult reads this same path back.
     */
    private String mTempPhotoPath;
    /**
     * Snapshot of the profile taken in onCreate; the methods below read AppApplication.getInfo()
     * directly each time instead.
     */
    private LoginResponse response;
    /**
     * Set only by getDistricts, from the bundled districts.json.
     */
    private DistrictsBean districtsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateuser);
        ButterKnife.bind(this);
        // Registration is needed for onEventMainThread to receive nickname and signature changes;
        // it is undone in onDestroy so the bus keeps no reference to a finished screen.
        EventManager.register(this);

        response = AppApplication.getInfo();

        setTitle("个人信息");
        // initP must run before any click on the head row, because mSelectPicturePopupWindow stays
        // null until it does.
        initInfos();
        initP();
        // Asynchronous; the region row ignores clicks until this request has filled
        // mProvincesData.
        getHttpDistricts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    private void initInfos() {


        // Draws the avatar cropped into a circle with a 2-unit border in the primary colour,
        // showing the default portrait while loading and on failure; the transformed result is
        // what gets disk-cached.
        Glide.with(this).load(new MyGlideUrl(AppApplication.getInfo().portrait))
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default_portrait)
                        .error(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(this, 2, getResources().getColor(R.color.colorPrimary)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mIvHead);

        tvNickname.setText(AppApplication.getInfo().nickName);

        // tvPhone holds the signature here and in event 1033; a null signature shows the "no
        // signature yet" text.
        tvPhone.setText(AppApplication.getInfo().signature == null ? "暂无签名" : AppApplication.getInfo().signature);
        // Sex code "0" shows the female label; any other value, including "1", shows the male
        // label.
        tvSex.setText((AppApplication.getInfo().sex.equals("0") ? "女" : "男"));
        // Region parts are joined with no separator and null parts become empty, so province "A",
        // city null, district "C" shows "AC".
        tvLocation.setText((AppApplication.getInfo().province == null ? "" : AppApplication.getInfo().province) + (AppApplication.getInfo().city == null ? "" : AppApplication.getInfo().city) + (AppApplication.getInfo().district == null ? "" : AppApplication.getInfo().district));
    }

    private void initP() {
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        mSelectPicturePopupWindow = new SelectPicturePopupWindow(this);
        // Popup position 0 opens the gallery and 1 opens the camera; any other position does
        // nothing.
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
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, before the super call at the end of the method.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case GALLERY_REQUEST_CODE:
                // Gallery result: the image URI is resolved to a file path through the media store
                // DATA column so the crop screen can be given a plain path.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    boolean hasRow = cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // No first row or no DATA column both leave the path null, which is then
                    // reported as a missing picture.
                    String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    // Some providers give back the text "null" instead of a real null, so both
                    // count as missing, as do no row and no data column.
                    if (picturePath == null || picturePath.equals("null")) {
                        Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    startPhotoZoom(picturePath);
                } else {
                    // Without a cursor the URI's own path is taken as a file path, which holds for
                    // file-scheme URIs.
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
                // The camera result carries no image; the photo is expected at mTempPhotoPath
                // through EXTRA_OUTPUT, and if the file is absent the result is dropped without a
                // message.
                File cameraFile = new File(mTempPhotoPath);
                if (!cameraFile.exists()) {
                    return;
                }
                startPhotoZoom(mTempPhotoPath);
                break;
            case REQUEST_CROP:
                // The crop screen must return extras; getImageToView then reads the cropped file
                // path from them.
                if (data == null || data.getExtras() == null) {
                    return;
                }
                getImageToView(data);
                break;
            default:
                break;
        }
        // Reached only when the result code was RESULT_OK and no branch returned early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.evdarex.mutualAid.fileprovider", new File(mTempPhotoPath)));
        startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
    }

    private void pickFromGallery() {
        Intent intent;
        // Below KitKat a generic image GET_CONTENT chooser is used; from KitKat on the media
        // store's external images are picked, and the returned URI suits the DATA query in
        // onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    public void startPhotoZoom(String path) {
        Intent intent = new Intent(this, CopperActivity.class);
        // CopperActivity gets the source file under the "path" extra, and its result comes back
        // under REQUEST_CROP.
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The cropped image's file path comes back as the "data" string extra.
            String path = data.getStringExtra("data");

            File file = new File(path);
            // The new avatar is shown at once, before the upload finishes, so the screen may show
            // a picture the server never received.
            Glide.with(this).load(file)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.icon_default_portrait)
                            .transform(new GlideCircleBorderTransform(this, 2, getResources().getColor(R.color.colorPrimary)))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(mIvHead);
            // The portrait on the server changes only when ossUpload succeeds and its updateData
            // call goes through.
            ossUpload(path);
            LogUtils.a("@@@path", path);


        }
    }

    /**
     * ButterKnife routes clicks on the five profile rows here; nickname and signature are edited
     * on separate screens.
     */
    @OnClick({R.id.lin_qianming, R.id.lin_head, R.id.lin_nickname, R.id.lin_sex, R.id.lin_diqu})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_qianming:
                startActivity(new Intent(this, SignatureActivity.class));
                break;
            case R.id.lin_head:
                mSelectPicturePopupWindow.showPopupWindow(this);
                break;
            case R.id.lin_nickname:
                startActivity(new Intent(this, NickNameActivity.class));
                break;
            case R.id.lin_sex:
                updateSex();
                break;
            case R.id.lin_diqu:
                // Before the region request has finished, or after it has failed, the list is null
                // and tapping the region row does nothing.
                if (mProvincesData != null) {
                    popCitys();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Offers "男" at index 0 and "女" at index 1, preselects index 1, and closes only through its
     * own buttons because outside touches are disabled.
     */
    public void updateSex() {
        final OptionPicker picker = new OptionPicker(this, new String[]{
                "男", "女"
        });
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0f);
        picker.setShadowColor(Color.RED, 40);
        picker.setSelectedIndex(1);
        picker.setTextSize(14);
        picker.setCycleDisable(true);
        picker.setDividerColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setSubmitTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setPressedTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setCancelTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTitleTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTopLineColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setLineColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {


                // Index 0 (男) sends "1" and index 1 (女) sends "0", the same codes that initInfos
                // maps to labels; the empty arguments make updateData send only sex.
                updateData("", index == 0 ? "1" : "0", "", "", "");
            }
        });
        picker.show();
    }

    /**
     * Turns the RegionApi reply into the three-level province, city and county tree that
     * AddressPicker needs, with no progress dialog shown.
     */
    private void getHttpDistricts() {
        RegionApi regionApi = new RegionApi(this);
        HttpManager manager = HttpManager.getInstance();
        regionApi.setShowProgress(false);
        manager.doHttpDeal(regionApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                RegionBean response = (RegionBean) o;
                // A fresh list is built and assigned only when a reply arrives, so a second reply
                // replaces the tree rather than adding to it.
                mProvincesData = new ArrayList<>();
                for (int i = 0; i < response.province.size(); i++) {
                    Province province = new Province();
                    province.setAreaName(response.province.get(i).name);
                    List<City> cities = new ArrayList<>();
                    List<County> counties = new ArrayList<>();
                    // A province with no cities gets one city named "" holding one county named
                    // "", so the picker still has an entry in every column.
                    if (EmptyUtils.isNotEmpty(response.province.get(i).city) && response.province.get(i).city.size() != 0) {
                        for (int j = 0; j < response.province.get(i).city.size(); j++) {
                            City city = new City();
                            city.setAreaName(response.province.get(i).city.get(j).name);
                            cities.add(city);
                            List<County> cityCounties = new ArrayList<>();
                            // A city with an empty district list gets no counties set on it.
                            if (response.province.get(i).city.get(j).district.size() != 0) {
                                for (int k = 0; k < response.province.get(i).city.get(j).district.size(); k++) {
                                    County county = new County();
                                    county.setAreaName(response.province.get(i).city.get(j).district.get(k).name);
                                    cityCounties.add(county);
                                }
                                city.setCounties(cityCounties);
                            }
                        }
                        province.setCities(cities);

                    } else {
                        //没有区域信息
                        City city1 = new City();
                        city1.setAreaName("");
                        County c = new County();
                        c.setAreaName("");
                        counties.add(c);
                        city1.setCounties(counties);
                        cities.add(city1);
                        province.setCities(cities);
                    }
                    mProvincesData.add(province);

                }

            }

            @Override
            public void onError(ApiException e) {
                // A failed load only shows a toast; mProvincesData stays as it was.
                ContextUtils.toast(UpdateUserActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * Builds a two-level tree from the bundled districts.json; cities get no counties, unlike the
     * tree from getHttpDistricts.
     */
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

    /**
     * Null until a region load finishes; popCitys hands it to AddressPicker.
     */
    private ArrayList<Province> mProvincesData;

    private void popCitys() {

        final AddressPicker picker = new AddressPicker(this, mProvincesData);
        initPicker(picker);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // A null or empty part becomes "", and updateData sends city and district only
                // when the province text is non-empty.
                String pro = EmptyUtils.isNotEmpty(province) ? province.getAreaName() : "";
                String thecity = EmptyUtils.isNotEmpty(city) ? city.getAreaName() : "";
                String coun = EmptyUtils.isNotEmpty(county) ? county.getAreaName() : "";
                updateData("", "", pro, thecity, coun);

            }
        });
        picker.show();
    }

    private void initPicker(AddressPicker picker) {
        // Touching outside dismisses the region picker, unlike the sex picker.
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
     * Sends the file at path through UploadApi and toasts the error text if the request fails.
     */
    private void uploadFile(String path) {
        UploadApi uplaodApi = new UploadApi(this);
        uplaodApi.setRaw(path);
        HttpManager manager = HttpManager.getInstance();
        manager.doHttpDeal(uplaodApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                final UploadResponse response = (UploadResponse) o;

            }

            @Override
            public void onError(ApiException e) {
                ContextUtils.toast(UpdateUserActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * An empty argument means that field is left unchanged; the token is always sent, and province
     * decides whether city and district are sent too.
     */
    private void updateData(String portrait, final String sex, final String province, final String city, final String district) {
        UpdateDataApi api = new UpdateDataApi(this);
        api.setToken(AppApplication.getInfo().token);
        if (EmptyUtils.isNotEmpty(portrait)) {
            api.setPortrait(portrait);
        }
        if (EmptyUtils.isNotEmpty(sex)) {
            api.setSex(sex);
            // The shared profile's sex is changed before the server replies, so it keeps the new
            // value even if the request fails.
            AppApplication.getInfo().sex = sex;
        }
        if (EmptyUtils.isNotEmpty(province)) {
            api.setProvince(province);
            // City and district go out as given, even when empty, once the province is set.
            api.setCity(city);
            api.setDistrict(district);
        }

        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {

            @Override
            public void onNext(Object o) {
                showToast("修改成功");
                // Event 1015 with an empty payload is posted after every successful update,
                // whatever field changed.
                EventManager.post(1015, "");
                if (EmptyUtils.isNotEmpty(sex)) {

                    // Only rows for fields actually sent are relabelled; a portrait update changes
                    // no label because the image is already on screen.
                    tvSex.setText(sex.equals("0") ? "女" : "男");

                }
                if (EmptyUtils.isNotEmpty(province)) {
                    tvLocation.setText(province + city + district);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Update failures are only logged; the user sees no message.
                LogUtils.a(e.getMessage());
            }
        });
    }

    @Subscribe
    public void onEventMainThread(PostEvent postEvent) {
        if (postEvent != null) {
            switch (postEvent.what) {
                case 1032:
                    tvNickname.setText(postEvent.object.toString());
                    break;
                case 1033:
                    tvPhone.setText(postEvent.object.toString());
                    break;
            }

        }
    }


    /**
     * Uploads the cropped JPEG to the bucket named in Constants under a time-based key, then
     * stores that key as the portrait through updateData.
     */
    public void ossUpload(String strPath){
        // 文件元信息的设置是可选的
        ObjectMetadata objectMeta = new ObjectMetadata();
        objectMeta.setContentType("image/jpeg");
        // The key has the form uploadFile/yyyy/MM/dd/HHmmss/<uuid>.jpg in the device's locale; a
        // photo taken at 14:05:09 lands in folder 140509, with each time part read from the clock
        // separately.
        final String objectKey = "uploadFile/" +
                TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy", Locale.getDefault())) + "/" +
                TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("MM", Locale.getDefault())) + "/" +
                TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("dd", Locale.getDefault())) + "/" +
                TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("HH", Locale.getDefault())) +
                TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("mm", Locale.getDefault())) +
                TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("ss", Locale.getDefault())) + "/" +
                UUID.randomUUID().toString().replace("-","") + ".jpg";

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKETNAME, objectKey, strPath);
        put.setMetadata(objectMeta);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged, e.g. "currentSize: 40960 totalSize: 102400" at 40
                // percent.
                LogUtils.d("@@@PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        AppApplication.mInstance.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d("@@@PutObject", "UploadSuccess");
                LogUtils.d("@@@ETag", result.getETag());
                LogUtils.d("@@@equestId", result.getRequestId());
                LogUtils.d("@@@objectKey", objectKey);
                // The object key, not a full URL, is saved as the portrait; the other empty fields
                // leave sex and region unchanged.
                updateData( objectKey, "", "", "", "");

            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // Client errors, such as network failures, and service errors from the storage
                    // side are logged separately; either can be null.
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtils.e("@@@ErrorCode", serviceException.getErrorCode());
                    LogUtils.e("@@@equestId", serviceException.getRequestId());
                    LogUtils.e("@@@HostId", serviceException.getHostId());
                    LogUtils.e("@@@RawMessage", serviceException.getRawMessage());
                }
                // The user is asked to upload again, while the avatar view keeps showing the new
                // local image.
                showToast("图片上传失败，请重新上传");
            }
        });
    }

}
