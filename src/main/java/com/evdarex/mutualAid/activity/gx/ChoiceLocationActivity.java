/*
 * Lets the user pick a map location and a search range, then returns both to the calling activity.
 * Device fixes from an AMapLocationClient drive the location dot. Each time the camera stops, its
 * centre is stored as lat/lng, reverse-geocoded into province, city and district, and redrawn with
 * a marker; types 1 and 2 also get a radius circle. A region tree fetched over HTTP feeds an
 * address picker, whose choice is forward-geocoded, and the camera is animated there, which runs
 * the same camera-stop path. Range buttons set type, and submit packs the stored fields into a
 * result intent and finishes.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.entity.JavaBean.RegionBean;
import com.evdarex.mutualAid.entity.api.RegionApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.evdarex.mutualAid.utils.ContextUtils;
import com.evdarex.mutualAid.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the map's location source, the location client's listener and the geocoder's listener,
 * so all three kinds of callback share the fields below.
 */
public class ChoiceLocationActivity extends ToolBarActivity implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_yigongli)
    TextView mTvYigongli;
    @BindView(R.id.tv_sangongli)
    TextView mTvSangongli;
    @BindView(R.id.tv_quanqu)
    TextView mTvQuanqu;
    @BindView(R.id.quanshi)
    TextView mQuanshi;
    @BindView(R.id.tv_quanguo)
    TextView mTvQuanguo;
    @BindView(R.id.tv_change_loc)
    TextView mTvChangeLoc;
    private AMapLocationClient mlocationClient;
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Written only by onRegeocodeSearched: null until the first reverse-geocode result arrives,
     * then overwritten by each later result.
     */
    private String province, city, district;
    /**
     * Range code sent on submit: 1 draws a 1000 m circle, 2 a 3000 m circle, and 3 to 5 no circle.
     * The default 4 is the same value the quanshi button sets.
     */
    private int type = 4;
    private GeocodeSearch geocoderSearch;
    /**
     * Camera centre at the end of the last finished move; both stay 0.0 until a move has finished.
     */
    private double lat, lng;
    private boolean dragFlag;
    private AMapLocation amapLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_location);
        ButterKnife.bind(this);
        setTitle(getString(R.string.ChoiceLocation));
        // The region request runs asynchronously, so the change-location button does nothing until
        // its data has arrived.
        getHttpDistricts();
        initMap(savedInstanceState);
    }

    private void initMap(Bundle savedInstanceState) {
        // The MapView needs its onCreate with the saved state before getMap and the other map
        // calls below are used.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setLogoPosition(1);
            mUiSettings.setLogoBottomMargin(-50);
        }
        // Reverse results from camera stops and forward results from the picker both come back to
        // this activity through the one geocoder.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dingwei));
        // Zero alpha on both the stroke and the fill hides the accuracy circle, so only the icon
        // marks the device.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 隐藏默认定位按钮
        aMap.setMyLocationEnabled(true);// 显示定位蓝点
        // With this activity as the location source, the map calls activate when the location
        // layer is enabled and deactivate when it is dropped.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                lat = cameraPosition.target.latitude;
                lng = cameraPosition.target.longitude;
                LogUtils.a("cameraPosition", lng + "---" + lat);

                LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                // Looks up the address within 50 m of the camera centre. The answer arrives later
                // in onRegeocodeSearched, so province, city and district lag behind lat/lng until
                // it does.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);


                // Passing true keeps the location layer but removes the previous circle and
                // marker, so overlays do not pile up from one move to the next.
                aMap.clear(true);

                if (type == 1 || type == 2) {
                    // The starting value already covers type 1, so only type 2 changes it, for
                    // example to a 3000 m radius.
                    int radius = 1000;
                    if (type == 1) {
                        radius = 1000;
                    } else if (type == 2) {
                        radius = 3000;
                    }
                    aMap.addCircle(new CircleOptions().
                            center(new LatLng(lat, lng)).
                            radius(radius).
                            strokeColor(Color.argb(80, 217, 36, 20)).
                            fillColor(Color.argb(30, 144, 144, 144)).
                            strokeWidth(4));
                }

                Marker marker = aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dingwei))
                        .draggable(true));
                // Pins the marker in screen pixels, not coordinates: horizontally centred, and
                // vertically at half of the height minus 156 dp. For example, a width of 1080, a
                // height of 1920 and 156 dp = 468 px give (540, 726).
                marker.setPositionByPixels(AppApplication.mInstance.width / 2, (AppApplication.mInstance.height - UIUtils.dp2px(156)) / 2);
                marker.showInfoWindow();

            }
        });
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built once per activation. deactivate nulls it, so a later activate
        // creates a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // Asks for a fix every 2000 ms, separate from the 5000 ms interval set on the location
            // style.
            mLocationOption.setInterval(2000);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first means a fix still in flight is no longer forwarded to the
        // map.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        this.amapLocation = amapLocation;
        // Only fixes with error code 0 reach the map listener and move the dot; failed fixes are
        // logged with their code and message.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtils.e("AmapErr", errText);
            }
        }

        // The first fix after startup, or after any button tap resets dragFlag, draws a 1000 m
        // circle around the device location. Later fixes skip this until the flag is cleared
        // again. Until a fix has succeeded the map has no location, and the circle waits.
        if (!dragFlag && aMap.getMyLocation() != null) {
            aMap.clear(true);
            aMap.addCircle(new CircleOptions().
                    center(new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude())).
                    radius(1000).
                    strokeColor(Color.argb(80, 217, 36, 20)).
                    fillColor(Color.argb(30, 144, 144, 144)).
                    strokeWidth(4));
            dragFlag = true;
        }

        LogUtils.a("amapLocation", "amapLocation----" + amapLocation.getLatitude() + "----" + amapLocation.getLongitude());

    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Only warns; the map and the requests still go ahead without a connection.
        if (!NetworkUtils.isConnected()) {
            showToast("网络异常");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 逆地理编码失败时没有结果
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            // A missing result leaves the previous province, city and district in place, so submit
            // sends the last successful lookup.
            return;
        }
        province = regeocodeResult.getRegeocodeAddress().getProvince();
        city = regeocodeResult.getRegeocodeAddress().getCity();
        district = regeocodeResult.getRegeocodeAddress().getDistrict();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only rCode 1000 is handled; any other code is ignored without a message.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                // With several matches, the first one decides where the camera goes.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                double latitude = address.getLatLonPoint().getLatitude();
                double longititude = address.getLatLonPoint().getLongitude();
                address.getAdcode();
                LogUtils.e("地理编码", address.getAdcode() + "");
                LogUtils.e("纬度latitude", latitude + "");
                LogUtils.e("经度longititude", longititude + "");

                // Animates to the match at zoom 14 over 500 ms with no tilt or bearing. When the
                // animation ends, onCameraChangeFinish reverse-geocodes the new centre, so the
                // returned province, city and district come from that lookup rather than from the
                // picker's names.
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longititude), 14,
                        0, 0)), 500, new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } else {
                // Reached when the code is 1000 but no address matched the picked name.
                showToast("地址名出错");
            }
        }
    }


    @OnClick({R.id.submit, R.id.tv_yigongli, R.id.tv_sangongli, R.id.tv_quanqu, R.id.quanshi, R.id.tv_quanguo, R.id.tv_change_loc})
    public void onViewClicked(View view) {
        // Every tap, submit and change-location included, clears the flag. The next location fix
        // then clears the map and draws a 1000 m circle at the device, whatever the selected type.
        dragFlag = false;
        switch (view.getId()) {
            case R.id.tv_change_loc:
                // The picker opens only after the region request succeeded; before that, or after
                // a failed request, the tap does nothing.
                if (mProvincesData != null) {
                    popCitys();
                }
                break;
            case R.id.tv_yigongli:
                // Resetting all buttons before highlighting one leaves one highlighted. The map is
                // not redrawn here: the new radius shows after the next camera stop.
                clearBg();
                type = 1;
                mTvYigongli.setBackgroundResource(R.drawable.circle_most_red_shap);
                mTvYigongli.setTextColor(UIUtils.getColor(R.color.white));
                break;
            case R.id.tv_sangongli:
                clearBg();
                type = 2;
                mTvSangongli.setBackgroundResource(R.drawable.circle_most_red_shap);
                mTvSangongli.setTextColor(UIUtils.getColor(R.color.white));
                break;
            case R.id.tv_quanqu:
                clearBg();
                type = 3;
                mTvQuanqu.setBackgroundResource(R.drawable.circle_most_red_shap);
                mTvQuanqu.setTextColor(UIUtils.getColor(R.color.white));
                break;
            case R.id.quanshi:
                clearBg();
                type = 4;
                mQuanshi.setBackgroundResource(R.drawable.circle_most_red_shap);
                mQuanshi.setTextColor(UIUtils.getColor(R.color.white));
                break;
            case R.id.tv_quanguo:
                clearBg();
                mTvQuanguo.setBackgroundResource(R.drawable.circle_most_red_shap);
                mTvQuanguo.setTextColor(UIUtils.getColor(R.color.white));
                type = 5;
                break;
            case R.id.submit:
                // Proceeds only when ButtonUtils.isFastClick() returns false, so a rapid repeat
                // tap does not send a second result.
                if (!ButtonUtils.isFastClick()) {
                    Intent intent = new Intent();
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    intent.putExtra("district", district);
                    intent.putExtra("lng", lng);
                    intent.putExtra("lat", lat);
                    // Type travels as a String while lat and lng are doubles, so the receiver must
                    // read each extra with the matching type. The result code is 1001.
                    intent.putExtra("type", String.valueOf(type));
                    setResult(1001, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Returns all five range buttons to the grey outline with black text.
     */
    private void clearBg() {
        mTvYigongli.setBackgroundResource(R.drawable.circle_coner_white_stoke_grey_shap);
        mTvYigongli.setTextColor(UIUtils.getColor(R.color.black));
        mTvSangongli.setBackgroundResource(R.drawable.circle_coner_white_stoke_grey_shap);
        mTvSangongli.setTextColor(UIUtils.getColor(R.color.black));
        mTvQuanqu.setBackgroundResource(R.drawable.circle_coner_white_stoke_grey_shap);
        mTvQuanqu.setTextColor(UIUtils.getColor(R.color.black));
        mQuanshi.setBackgroundResource(R.drawable.circle_coner_white_stoke_grey_shap);
        mQuanshi.setTextColor(UIUtils.getColor(R.color.black));
        mTvQuanguo.setBackgroundResource(R.drawable.circle_coner_white_stoke_grey_shap);
        mTvQuanguo.setTextColor(UIUtils.getColor(R.color.black));
    }


    /**
     * Null until the region request succeeds; popCitys relies on that to tell whether data is
     * ready.
     */
    private ArrayList<Province> mProvincesData;

    /**
     * 获取省市区
     */
    private void getHttpDistricts() {
        RegionApi regionApi = new RegionApi(this);
        HttpManager manager = HttpManager.getInstance();
        regionApi.setShowProgress(false);
        manager.doHttpDeal(regionApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                RegionBean response = (RegionBean) o;
                // Rebuilt from scratch on each response rather than merged.
                mProvincesData = new ArrayList<>();
                for (int p = 0; p < response.province.size(); p++) {
                    //添加省
                    Province province = new Province();
                    province.setAreaName(response.province.get(p).name);
                    List<City> cities = new ArrayList<>();
                    List<County> counties = new ArrayList<>();
                    // isNotEmpty also covers a null city list, so provinces without cities take
                    // the else branch.
                    if (EmptyUtils.isNotEmpty(response.province.get(p).city) && response.province.get(p).city.size() != 0) {
                        for (int c = 0; c < response.province.get(p).city.size(); c++) {
                            //添加市
                            City city = new City();
                            city.setAreaName(response.province.get(p).city.get(c).name);
                            cities.add(city);

                            List<County> cityCounties = new ArrayList<>();
                            // A city whose district list is empty gets no county list set at all.
                            if (response.province.get(p).city.get(c).district.size() != 0) {
                                //添加县
                                for (int a = 0; a < response.province.get(p).city.get(c).district.size(); a++) {
                                    County county = new County();
                                    county.setAreaName(response.province.get(p).city.get(c).district.get(a).name);
                                    cityCounties.add(county);
                                }
                                city.setCounties(cityCounties);
                            }
                        }
                        province.setCities(cities);

                    } else {
                        // A province without cities gets one city named "" holding one county
                        // named "", so the picker still has an entry in each column for it.
                        City city = new City();
                        city.setAreaName("");
                        County county = new County();
                        county.setAreaName("");
                        counties.add(county);
                        city.setCounties(counties);
                        cities.add(city);
                        province.setCities(cities);
                    }
                    mProvincesData.add(province);
                }

            }

            @Override
            public void onError(ApiException e) {
                // On failure the data stays null, so tapping change-location keeps doing nothing.
                ContextUtils.toast(ChoiceLocationActivity.this, e.getDisplayMessage());
            }
        });

    }

    private void popCitys() {

        AddressPicker picker;
        // The picker reads the tree built by getHttpDistricts.
        picker = new AddressPicker(this, mProvincesData);

        initPicker(picker);

        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Empty strings stand in for a missing level so the concatenation still works; for
                // example province A, city B and county C give "ABC".
                String proStr = "", cityStr = "", coutyStr = "";
                if (EmptyUtils.isNotEmpty(province)) {
                    proStr = province.getAreaName();
                }
                if (EmptyUtils.isNotEmpty(city)) {
                    cityStr = city.getAreaName();
                }
                if (EmptyUtils.isNotEmpty(county)) {
                    coutyStr = county.getAreaName();
                }

                // The joined name is passed both as the address and as the city argument; the
                // result comes back in onGeocodeSearched.
                GeocodeQuery query = new GeocodeQuery(proStr + cityStr + coutyStr, proStr + cityStr + coutyStr);
                geocoderSearch.getFromLocationNameAsyn(query);
                // The label changes right away, even if the geocode later finds nothing.
                mTvChangeLoc.setText(proStr + cityStr + coutyStr);
            }
        });
        picker.show();
    }

    /**
     * 初始化地址选择器
     *
     * @param picker 地址选择器
     */
    private void initPicker(AddressPicker picker) {
        picker.setCanceledOnTouchOutside(true);
        // Keeps the third column visible, so a county is picked along with the province and city.
        picker.setHideCounty(false);
        picker.setDividerColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setSubmitTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setPressedTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setCancelTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTitleTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTopLineColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setLineColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTextColor(UIUtils.getColor(R.color.colorPrimary));
        // Stops the wheels from wrapping from the last item back to the first.
        picker.setCycleDisable(true);
    }


}
