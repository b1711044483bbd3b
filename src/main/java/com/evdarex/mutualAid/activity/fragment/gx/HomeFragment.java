/*
 * Shows a map centred on the device, loads nearby VIP users and red bags from the server, and
 * draws them as markers next to a horizontal VIP list kept in step with the map. The map calls
 * activate, which starts a location client. Each location result goes to onLocationChanged, which
 * stores lat/lng, starts a reverse geocode and, on the first fix, calls SendLastDateTask. Server
 * responses clear dragFlag, and the next location callback clears and redraws every marker.
 * scorllVipIndex, scorllVipInfoIndex and lastMaskPosition index into mMarkerList or vipInfo and
 * record which VIP marker is drawn red. onMarkerClick dispatches on the type held in each marker's
 * MarkTagBean.
 */
package com.evdarex.mutualAid.activity.fragment.gx;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.adapter.HomeRvAdapter;
import com.evdarex.mutualAid.activity.fragment.ViewPagerFragment;
import com.evdarex.mutualAid.activity.gx.CityGridActivity;
import com.evdarex.mutualAid.activity.gx.GetPublicRedActivity;
import com.evdarex.mutualAid.activity.gx.InvitationActivity;
import com.evdarex.mutualAid.activity.gx.PersonalPageActivity;
import com.evdarex.mutualAid.activity.gx.RedInfosActivity;
import com.evdarex.mutualAid.activity.gx.StrategyActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.BoxPriceBean;
import com.evdarex.mutualAid.entity.JavaBean.FindRedBagBean;
import com.evdarex.mutualAid.entity.JavaBean.FindVipInfoBean;
import com.evdarex.mutualAid.entity.JavaBean.GetBoxBean;
import com.evdarex.mutualAid.entity.JavaBean.MarkTagBean;
import com.evdarex.mutualAid.entity.JavaBean.ReceiveRedBagBean;
import com.evdarex.mutualAid.entity.api.BoxPriceApi;
import com.evdarex.mutualAid.entity.api.FindRedBagApi;
import com.evdarex.mutualAid.entity.api.FindVipInfoApi;
import com.evdarex.mutualAid.entity.api.ReceiveRedBagApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.listener.RedClickListener;
import com.evdarex.mutualAid.utils.CustomSnapHelper;
import com.evdarex.mutualAid.utils.DialogUtils;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;
import com.evdarex.mutualAid.window.ContactDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

/**
 * 主页
 *
 */

public class HomeFragment extends ViewPagerFragment implements LocationSource,
        AMapLocationListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so every bound view
     * below is valid only between those two calls.
     */
    Unbinder unbinder;
    /**
     * Its lifecycle is forwarded by hand: onCreate in initMap, onResume, onPause,
     * onSaveInstanceState, and onDestroy in onDestroyView.
     */
    @BindView(R.id.map)
    MapView mMapView;//地图
    @BindView(R.id.tv_city)
    TextView mTvCity;//城市
    /**
     * Holds the vipInfo list set in SendLastDateTask, so an adapter position is also an index into
     * mVipInfoBean.vipInfo; marker clicks and scroll handling rely on that.
     */
    @BindView(R.id.rv_map)
    RecyclerView mRvMap;//可左右滑动的用户头像
    /**
     * Refresh button; each accepted tap also rotates it from 0 to 180 degrees.
     */
    @BindView(R.id.iv_shuaxin_home)
    ImageView mIvShuaxinHome;
    /**
     * Banner shown when a VIP marker is tapped; tapping it, or runableAward running, hides it and
     * clears the selection indices.
     */
    @BindView(R.id.rel_top_rv)
    RelativeLayout mRelTopRv;
    private HomeRvAdapter mHomeRvAdapter;//rv的适配器
    /**
     * Taken from mMapView once in initMap; later code checks it for null before adding markers.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    private List<FindVipInfoBean.VipInfoBean> mList = new ArrayList<>();//定义一个装VIP的list集合
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to it only while
     * it is non-null, which moves the blue dot.
     */
    private LocationSource.OnLocationChangedListener mListener;//定位会话的回调接口
    private AMapLocationClient mlocationClient;//委托类实现定位
    private AMapLocationClientOption mLocationOption;//制定定位模式
    /**
     * Overwritten by every finished camera move, so it tracks the user's own zoom;
     * onLocationChanged resets it when it leaves 14.0 to 17.0.
     */
    private float zoom = 14.0F;//地图缩放等级
    /**
     * Ensures that only the first location callback starts a data load; later loads come from the
     * refresh button or event 1026.
     */
    private boolean isFisrtFlag;//第一次进入
    /**
     * Latest location callback result, stored even when its error code is non-zero; the camera
     * listener and refresh button read it.
     */
    private AMapLocation amapLocation;
    private FindVipInfoBean mVipInfoBean;//显示vip用户的实体类
    /**
     * Index into mMarkerList of the VIP marker last drawn red by scrolling the list; -1 means
     * none.
     */
    private int scorllVipIndex = -1;//滑动rv选中的标记下标
    /**
     * Index into mVipInfoBean.vipInfo of that same VIP, used to load its portrait when the
     * selection is cleared.
     */
    private int scorllVipInfoIndex = -1;//滑动rv选中的vip下标
    /**
     * Both stay 0.0 until the first location callback, and SendLastDateTask refuses to load while
     * either is 0.
     */
    private double lat, lng;
    /**
     * Latest red-bag response; the three red-bag draw methods read its info list on each redraw.
     */
    private FindRedBagBean mRedBagBean;
    /**
     * Set in the camera listener from a flat approximation of about 111 km per degree;
     * onLocationChanged recentres the map once it exceeds 1500 m.
     */
    private double distance = 0.00;//地图中心点与定位点的距离（米）
    private GeocodeSearch geocoderSearch;
    /**
     * True after a redraw; set false by each VIP or red-bag response so the next location callback
     * redraws.
     */
    private boolean dragFlag;
    /**
     * Runs the scroll handling 100 ms after each scroll-state change.
     */
    private Handler mHandler = new Handler();
    /**
     * Refresh taps less than 3000 ms after the last accepted one are ignored.
     */
    private static final int TIME_INTERVAL = 3000; // 防止暴力刷新 刷新间隔
    /**
     * Static, so it is shared by every instance of this fragment; starting at 0 lets the first tap
     * through.
     */
    private static long lastClickTime = 0;//点击刷新
    /**
     * Reset in onResume and set once the location-off dialog is shown.
     */
    private boolean isLocalFalg;//是否已弹出开启定位的提示
    /**
     * Created lazily by getLocalDialog and reused afterwards.
     */
    ContactDialog contactDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are bound before initMap and initRv use mMapView and mRvMap, and
        // the subscriber registers before any event can arrive.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        EventManager.register(this);//注册EventBus
        unbinder = ButterKnife.bind(this, view);
        initMap(savedInstanceState);
        initRv();
        initData();
        return view;
    }

    // 红包可视范围，单位：公里
    double visualDistance = AppApplication.getInfo().visualDistance / 1000.00;


    /**
     * Drops any refresh still queued on handlerAward, so runableAward never runs while the
     * fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        handlerAward.removeCallbacksAndMessages(null);
    }

    //刷新
    Handler handlerAward = new Handler();
    /**
     * Posted 100 ms after an accepted refresh tap. It reloads data and clears every selection
     * index, so later scroll or banner code does not recolour markers that the coming redraw will
     * replace.
     */
    Runnable runableAward = new Runnable() {
        @Override
        public void run() {
            SendLastDateTask(false);
            scorllVipIndex = -1;
            scorllVipInfoIndex = -1;
            lastMaskPosition = -1;
            // Hides the banner because its selection no longer exists.
            mRelTopRv.setVisibility(View.GONE);
        }
    };

    /**
     * Loads the box price table once per view creation.
     */
    private void initData() {
        boxPrice();
    }

    private void initRv() {
        // Horizontal, so findFirstCompletelyVisibleItemPosition below gives the item snapped into
        // view.
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRvMap.setLayoutManager(linearLayoutManager);
        mRvMap.setItemViewCacheSize(30);
        // Created without data; SendLastDateTask fills it with setNewData when the VIP response
        // arrives.
        mHomeRvAdapter = new HomeRvAdapter(R.layout.home_rv_item, null);
        //设置点击打开个人信息
        mHomeRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Handles three child views of each item; a tap anywhere else does nothing.
                switch (view.getId()) {
                    case R.id.lin_update_userinfo:
                        //跳转到个人会员领红包的界面
                        Intent intentPersonalPage = new Intent(mActivity, PersonalPageActivity.class);
                        // The adapter's data is vipInfo (set in SendLastDateTask), so each item casts to
                        // VipInfoBean.
                        intentPersonalPage.putExtra("userId", ((FindVipInfoBean.VipInfoBean) adapter.getData().get(position)).userId);
                        startActivity(intentPersonalPage);
                        break;
                    // Both bag containers open the bag page only when the VIP has a publishBagId;
                    // otherwise the tap is ignored.
                    case R.id.lin_pic_some://三个红包容器
                        if (EmptyUtils.isNotEmpty(((FindVipInfoBean.VipInfoBean) adapter.getData().get(position)).publishBagId)) {
                            //跳转到红包的内页
                            Intent intentRedInfos = new Intent(mActivity, RedInfosActivity.class);
                            intentRedInfos.putExtra("bagId", ((FindVipInfoBean.VipInfoBean) adapter.getData().get(position)).publishBagId);
                            startActivity(intentRedInfos);

                        }
                        break;
                    case R.id.lin_home_one_pic://一个红包容器
                        if (EmptyUtils.isNotEmpty(((FindVipInfoBean.VipInfoBean) adapter.getData().get(position)).publishBagId)) {
                            //跳转到红包的内页
                            Intent intentRedInfos = new Intent(mActivity, RedInfosActivity.class);
                            intentRedInfos.putExtra("bagId", ((FindVipInfoBean.VipInfoBean) adapter.getData().get(position)).publishBagId);
                            startActivity(intentRedInfos);
                        }
                        break;
                }
            }
        });
        mRvMap.setAdapter(mHomeRvAdapter);
        // The snap helper settles each fling on one item, so the first completely visible item is
        // the one the user chose.
        CustomSnapHelper mMySnapHelper = new CustomSnapHelper();
        mMySnapHelper.attachToRecyclerView(mRvMap);//滑动后对齐到单个item
        // Every scroll-state change posts a delayed task, but only an idle state moves the map.
        mRvMap.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is only logged; the catch absorbs the exception thrown when the
                // list has no child at index 0.
                try {
                    int currentPosition = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                    LogUtils.e("currentPosition------------->" + currentPosition);
                } catch (Exception e) {
                }
                // newState is captured, so the task acts on the state reported when it was posted,
                // 100 ms earlier.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LogUtils.a("findFirstCompletelyVisibleItemPosition", linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                            //获取当前第一个完全显示的item
                            int vipIndex = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                            // -1 when no item is fully visible, for example an empty list, so
                            // nothing changes.
                            if (vipIndex == -1) {
                                return;
                            }
                            // Scans all markers for the VIP whose stored hash equals the item's
                            // hash; the non-zero checks skip tags and items that carry no hash.
                            for (int i = 0; i < mMarkerList.size(); i++) {
                                MarkTagBean bean = (MarkTagBean) mMarkerList.get(i).getObject();
                                if (bean.hashCode!=0 && mVipInfoBean.vipInfo.get(vipIndex).hashCode!=0 && mVipInfoBean.vipInfo.get(vipIndex).hashCode == bean.hashCode) {
                                    //重置上次的
                                    if (lastMaskPosition != -1) {
                                        // A fresh head view is inflated for each icon change,
                                        // because the icon is built from the view when setIcon is
                                        // called.
                                        View v = View.inflate(getActivity(), R.layout.view_map_user_head, null);
                                        LinearLayout rcNow = (LinearLayout) v.findViewById(R.id.lin_map_top);
                                        ImageView iv = (ImageView) v.findViewById(R.id.iv_map_user_head);
                                        // glideToMark reads the portrait URL from the tag of the
                                        // marker at that mMarkerList index.
                                        glideToMark(lastMaskPosition, new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                                // Checked again inside the callback because the
                                                // banner or runableAward may have reset the index
                                                // before the load finished; the icon is then left
                                                // alone.
                                                if (lastMaskPosition != -1) {
                                                    iv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_default_portrait));
                                                    rcNow.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                                                    Marker marker = mMarkerList.get(lastMaskPosition);
                                                    marker.setIcon(BitmapDescriptorFactory.fromView(v));
                                                    // zIndex 2 puts the marker back on the VIP layer,
                                                    // below red bags at 3 and above the range label at
                                                    // 1.
                                                    mMarkerList.get(lastMaskPosition).setZIndex(2);
                                                    lastMaskPosition = -1;
                                                }
                                            }

                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                if (lastMaskPosition != -1) {
                                                    iv.setImageBitmap(resource);
                                                    rcNow.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                                                    Marker marker = mMarkerList.get(lastMaskPosition);
                                                    marker.setIcon(BitmapDescriptorFactory.fromView(v));
                                                    mMarkerList.get(lastMaskPosition).setZIndex(2);
                                                    lastMaskPosition = -1;
                                                }
                                            }
                                        });
                                    }

                                    // A previous scroll selection is first drawn white, and only
                                    // in that load's callback is the new marker drawn red, so the
                                    // two icon changes happen in that order.
                                    if (scorllVipIndex != -1) {
                                        // 重置上次滑动选中的标记，再把当前的置红
                                        View view = View.inflate(getActivity(), R.layout.view_map_user_head, null);
                                        LinearLayout rcNow = (LinearLayout) view.findViewById(R.id.lin_map_top);
                                        rcNow.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                                        ImageView iv = (ImageView) view.findViewById(R.id.iv_map_user_head);
                                        // Copied into a local because the anonymous callbacks need
                                        // a value fixed at this iteration.
                                        int markerIndex = i;

                                        glideToMark(scorllVipIndex, new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                                // If the selection was cleared while loading,
                                                // neither the reset nor the new red icon is applied.
                                                if (scorllVipIndex != -1) {
                                                    iv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_default_portrait));
                                                    rcNow.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                                                    mMarkerList.get(scorllVipIndex).setIcon(BitmapDescriptorFactory.fromView(view));
                                                    mMarkerList.get(scorllVipIndex).setZIndex(2);
                                                    addVipRedShape(vipIndex, markerIndex);
                                                }
                                            }

                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                if (scorllVipIndex != -1) {
                                                    iv.setImageBitmap(resource);
                                                    rcNow.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                                                    mMarkerList.get(scorllVipIndex).setIcon(BitmapDescriptorFactory.fromView(view));
                                                    mMarkerList.get(scorllVipIndex).setZIndex(2);
                                                    addVipRedShape(vipIndex, markerIndex);

                                                }
                                            }
                                        });
                                    } else {
                                        // Nothing to reset, so the new marker turns red straight
                                        // away.
                                        addVipRedShape(vipIndex, i);
                                    }
                                    // The VIP coordinates are strings; one that does not parse
                                    // throws NumberFormatException, which is caught, and the
                                    // camera stays where it is.
                                    try {
                                        // Centres on the VIP at the current zoom with no tilt or
                                        // bearing, over 500 ms.
                                        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Double.parseDouble(mVipInfoBean.vipInfo.get(vipIndex).lat), Double.parseDouble(mVipInfoBean.vipInfo.get(vipIndex).lng)), zoom, 0, 0)), 500, new AMap.CancelableCallback() {
                                            @Override
                                            public void onFinish() {

                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    }

                    // Turns the marker at mMarkerList index markerIndex red and raises it to the top,
                    // and records both indices. vipIndex is the list position.
                    // The banner close handler needs the list index for the portrait URL and the
                    // marker index for the icon.
                    private void addVipRedShape(int vipIndex, int markerIndex) {
                        // Inflated per call for the same reason as above; the red ring comes from
                        // the circle_most_red_shap background.
                        View view = View.inflate(getActivity(), R.layout.view_map_user_head, null);
                        LinearLayout rcNow = (LinearLayout) view.findViewById(R.id.lin_map_top);
                        ImageView iv = (ImageView) view.findViewById(R.id.iv_map_user_head);
                        glideToMark(markerIndex,
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        iv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_default_portrait));
                                        rcNow.setBackgroundResource(R.drawable.circle_most_red_shap);
                                        mMarkerList.get(markerIndex).setIcon(BitmapDescriptorFactory.fromView(view));
                                        // setToTop lifts the selected VIP above the red bags at
                                        // zIndex 3.
                                        mMarkerList.get(markerIndex).setToTop();
                                        // The indices are recorded only when the load finishes, so
                                        // a second scroll before then still sees the earlier
                                        // values.
                                        scorllVipIndex = markerIndex;
                                        scorllVipInfoIndex = vipIndex;
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        iv.setImageBitmap(resource);
                                        rcNow.setBackgroundResource(R.drawable.circle_most_red_shap);
                                        mMarkerList.get(markerIndex).setIcon(BitmapDescriptorFactory.fromView(view));
                                        mMarkerList.get(markerIndex).setToTop();
                                        scorllVipIndex = markerIndex;
                                        scorllVipInfoIndex = vipIndex;
                                    }
                                });
                    }

                }, 100);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });


    }

    private void initMap(Bundle savedInstanceState) {
        // Screens taller than 1280 px start at zoom 14.6, others at 14.0. The same choice is
        // repeated in onLocationChanged and the refresh button; keep the three in step.
        if (AppApplication.mInstance.height > 1280) {
            zoom = 14.6F;
        } else {
            zoom = 14.0F;
        }
        mMapView.onCreate(savedInstanceState); // 此方法必须调用
        // The map and its UI settings are taken and set only while aMap is still null; later calls
        // keep the existing map.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            //实例 UiSettings 类对象
            mUiSettings.setZoomControlsEnabled(false); //设置地图默认的缩放按钮是否显示
            mUiSettings.setRotateGesturesEnabled(false); //设置地图是否可以旋转
            mUiSettings.setLogoPosition(1); //隐藏高德的logo
            mUiSettings.setLogoBottomMargin(-50); //隐藏logo
        }
        // Cleared first and replaced further down by a listener that only logs.
        aMap.setOnMapClickListener(null);
        //绘制定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5 * 1000); //设置定位蓝点活动（5秒钟中定位一次）
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dingwei));// 设置小蓝点的图标
        //这里设置为透明的
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
      /*
      ①LOCATION_TYPE_SHOW只定位, 不会移动到地图中心点, 并且会跟随设备移动
      ②LOCATION_TYPE_LOCATE定位,会移动到地图中心点,但不会跟随设备移动
      ③LOCATION_TYPE_FOLLOW 定位、跟随
      模式 ④LOCATION_TYPE_MAP_ROTATE 定位、根据地图面向方向旋转
      */
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        // Sets the zoom before the first fix, so the first recentre keeps that level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Makes the map call activate and deactivate here, which start and stop the location
        // client whose results arrive in onLocationChanged.
        aMap.setLocationSource(this);// 设置定位监听
        // Every marker tap goes to onMarkerClick.
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//设置定位类型
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 地图模式可选类型：MAP_TYPE_NORMAL,MAP_TYPE_SATELLITE,MAP_TYPE_NIGHT
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                LogUtils.e("onMapClick");
            }
        });
        // Only the finished move matters: it records zoom and distance, which the next
        // onLocationChanged uses to decide on recentring.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                zoom = cameraPosition.zoom;
                //还没有定位结果时无法计算距离
                if (amapLocation == null) {
                    return;
                }
                // Example: a centre 0.01 degrees north of the fix gives 0.01 × 111 × 1000 = 1110
                // m, below 1500; 0.015 degrees gives 1665 m and triggers a recentre.
                double dLat = cameraPosition.target.latitude - amapLocation.getLatitude();
                double dLng = cameraPosition.target.longitude - amapLocation.getLongitude();
                distance = Math.sqrt(dLat * dLat + dLng * dLng) * 111.0 * 1000.0;
            }
        });
        // Reverse geocode results come back through onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(mActivity);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    //添加附近距离的圆点
    private Marker drawCountMarkerOnMap(LatLng point, String id) {
        // Returns null when aMap or the point is null. The label marker is never added to
        // mMarkerList, so only onMarkerClick's FANWEI branch handles it.
        Marker marker = null;
        View view = View.inflate(getActivity(), R.layout.view_day_count, null);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        // Shows the radius in metres taken from the app info, the same value used as the circle
        // radius.
        tv_count.setText(AppApplication.getInfo().visualDistance + "米\n当前红包范围");
        if (aMap != null && point != null) {
            marker = aMap.addMarker(new MarkerOptions().
                    position(point)
                    .perspective(true)
                    .icon(BitmapDescriptorFactory.fromView(view)));
            // Centred on its point, which onLocationChanged places on the southern edge of the
            // range circle.
            marker.setAnchor(0.5f, 0.5f);// 设置锚点
            // Tag type FANWEI sends taps to InvitationActivity.
            marker.setObject(new MarkTagBean("FANWEI", "", "", "", 0));
            // zIndex 1 keeps the label below the VIP markers at 2 and the red bags at 3.
            marker.setZIndex(1);
        }
        return marker;
    }


    /**
     * 激活定位
     */

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on each call, but the client is created only if none exists.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mActivity);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            // 2000 ms between fixes also paces the redraws, which happen only in location
            // callbacks.
            mLocationOption.setInterval(2000);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is stopped, destroyed and cleared, so the next activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    //绘制标注
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stored before the error check, so a failed fix still becomes the location the camera
        // code reads.
        this.amapLocation = amapLocation;
        // Only a fix with error code 0 moves the blue dot; failures are logged.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                //定位回调这个对象
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtils.e("AmapErr", errText);
            }
        }
        //定位到当前的位置
        //获取纬度
        lat = amapLocation.getLatitude();
        // Saved to the application object and, as strings, to SharedPreferences under lat and lng.
        AppApplication.mInstance.setLat(lat);
        SPUtils.getInstance().put("lat",String.valueOf(lat));
        //获取经度
        lng = amapLocation.getLongitude();
        AppApplication.mInstance.setLng(lng);
        SPUtils.getInstance().put("lng",String.valueOf(lng));
        //逆解析地址
        LatLonPoint point = new LatLonPoint(lat, lng);
        // Searches within 50 m of the fix in AMap coordinates; a query is sent on every callback,
        // so the city label follows the device.
        RegeocodeQuery query = new RegeocodeQuery(point, 50, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

        if (!isFisrtFlag) {
            //第一次进入程序加载数据
            SendLastDateTask(false);
            isFisrtFlag = true;
        }
        // dragFlag starts false and is set false again whenever a VIP or red-bag response arrives.
        // Responses are therefore drawn on the next location callback, every 2000 ms (see
        // activate), not when they arrive. The lists are cleared together with the map, so marker
        // indices restart at 0. The redraw waits until the map has its own location, which a failed
        // callback does not give it.
        if (!dragFlag && aMap.getMyLocation() != null) {
            //刷新人头
            latLngsUser.clear();
            latLngsShop.clear();
            latLngsSys.clear();
            mMarkerList.clear();
            mViewList.clear();
            latLngsVip.clear();

            // Removes all overlays while keeping the location layer; the lists above are cleared
            // at the same moment so no index points at a removed marker.
            aMap.clear(true);
            // Range circle centred on the map's own location, with a radius in metres equal to
            // visualDistance.
            aMap.addCircle(new CircleOptions().center(new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude())).radius(AppApplication.getInfo().visualDistance).strokeColor(Color.argb(80, 217, 36, 20)).fillColor(Color.argb(30, 144, 144, 144)).strokeWidth(4f));
            // Each group draws in its own try, so an exception in one leaves the others drawn. VIP
            // markers appear later, when their portraits load, so their positions in mMarkerList
            // depend on load order.
            try {
                drawListVipHead();//会员的
            } catch (Exception e) {
                e.printStackTrace();
            }
            //系统
            try {
                drawListSystemRed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //商家
            try {
                drawListShopRed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //用户
            try {
                drawListUserRed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 0.009009009 is 1/111, degrees of latitude per km, so multiplying by visualDistance
            // in km puts the label on the circle's southern edge; 0.5 km gives 0.0045 degrees,
            // about 500 m.
            drawCountMarkerOnMap(new LatLng(aMap.getMyLocation().getLatitude() - 0.009009009009009009 * visualDistance, aMap.getMyLocation().getLongitude()), "day_count");
            // Blocks further redraws until the next server response clears it.
            dragFlag = true;
        }
        // Example: a zoom of 13.5 or 17.5, or a centre 2000 m away, sends the camera back to the
        // fix at the default zoom.
        if (14.0F > zoom || 17.0F < zoom || distance > 1500) {
            //缩放级别超出范围或地图偏离定位点过远时，回到当前定位点
            if (AppApplication.mInstance.height > 1280) {
                zoom = 14.6F;
            } else {
                zoom = 14.0F;
            }
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), zoom, 0, 0)), 500, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /***
     * 添加商家的红包
     * bagType 为 1
     */
    private void drawListShopRed() {
        // No response or an empty list leaves the shop group undrawn.
        if (EmptyUtils.isEmpty(mRedBagBean.info) || mRedBagBean.info.size() == 0)
            return;
        // Four parallel lists, filled only for bagType 1, share their index with latLngsShop,
        // which was emptied before this call.
        List<String> mRedBagBeanListId = new ArrayList<>();
        List<String> mRedBagBeanListPic = new ArrayList<>();
        List<String> mRedBagBeanListNickName = new ArrayList<>();
        List<String> mRedBagBeanListUserId = new ArrayList<>();
        for (int i = 0; i < mRedBagBean.info.size(); i++) {
            if (1 == mRedBagBean.info.get(i).bagType) {
                double x = nextDouble(lat - 0.007009009009009009 * visualDistance, lat + 0.007009009009009009 * visualDistance);
                double y = nextDouble(lng - 0.007009009009009009 * visualDistance, lng + 0.007009009009009009 * visualDistance);
                LatLng latLng = new LatLng(x, y);
                latLngsShop.add(latLng);
                mRedBagBeanListId.add(mRedBagBean.info.get(i).publishBagId);
                mRedBagBeanListPic.add(mRedBagBean.info.get(i).portrait);
                mRedBagBeanListNickName.add(mRedBagBean.info.get(i).nickName);
                mRedBagBeanListUserId.add(mRedBagBean.info.get(i).userId);
            }
        }
        // Nothing to draw when no bag has type 1.
        if (latLngsShop.size() == 0 || aMap == null) {
            return;
        }
        Marker marker;
        for (int i = 0; i < latLngsShop.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.view_map_system_red, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_map_red_head);
            // Bags the current user published get the personal icon; others get the system icon.
            if (mRedBagBeanListUserId.get(i).equals(AppApplication.getInfo().userId)) {
                iv.setImageResource(R.mipmap.map_person_hongbao);
            } else {
                iv.setImageResource(R.mipmap.map_system_hongbao);
            }
            marker = aMap.addMarker(new MarkerOptions().
                    position(latLngsShop.get(i))
                    .icon(BitmapDescriptorFactory.fromView(view)));
            // zIndex 3 keeps red bags above VIP markers at 2 and the range label at 1.
            marker.setZIndex(3);
            marker.setAnchor(0.5f, 0.5f);// 设置锚点
            // The tag's position is the index within the shop group; onMarkerClick uses the
            // mMarkerList index instead.
            marker.setObject(new MarkTagBean("SHOP", mRedBagBeanListId.get(i), mRedBagBeanListPic.get(i), mRedBagBeanListNickName.get(i), i));
            mMarkerList.add(marker);
        }
    }

    /***
     * 添加用户发布的红包
     * 0普通红包
     */
    private void drawListUserRed() {
        if (EmptyUtils.isEmpty(mRedBagBean.info) || mRedBagBean.info.size() == 0)
            return;
        List<String> mRedBagBeanListId = new ArrayList<>();
        List<String> mRedBagBeanListPic = new ArrayList<>();
        List<String> mRedBagBeanListNickName = new ArrayList<>();
        List<String> mRedBagBeanListUserId = new ArrayList<>();
        for (int i = 0; i < mRedBagBean.info.size(); i++) {
            // Only bagType 0 is placed; other types are drawn by the other two methods.
            if (0 == mRedBagBean.info.get(i).bagType) {
                double x = nextDouble(lat - 0.007009009009009009 * visualDistance, lat + 0.007009009009009009 * visualDistance);
                double y = nextDouble(lng - 0.007009009009009009 * visualDistance, lng + 0.007009009009009009 * visualDistance);
                LatLng latLng = new LatLng(x, y);
                latLngsUser.add(latLng);
                mRedBagBeanListId.add(mRedBagBean.info.get(i).publishBagId);
                mRedBagBeanListPic.add(mRedBagBean.info.get(i).portrait);
                mRedBagBeanListNickName.add(mRedBagBean.info.get(i).nickName);
                mRedBagBeanListUserId.add(mRedBagBean.info.get(i).userId);
            }
        }
        if (latLngsUser.size() == 0 || aMap == null) {
            return;
        }
        Marker marker;
        for (int i = 0; i < latLngsUser.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.view_map_system_red, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_map_red_head);
            if (mRedBagBeanListUserId.get(i).equals(AppApplication.getInfo().userId)) {
                iv.setImageResource(R.mipmap.map_person_hongbao);
            } else {
                iv.setImageResource(R.mipmap.map_system_hongbao);
            }
            marker = aMap.addMarker(new MarkerOptions().
                    position(latLngsUser.get(i))
                    .icon(BitmapDescriptorFactory.fromView(view)));
            marker.setZIndex(3);
            marker.setAnchor(0.5f, 0.5f);// 设置锚点
            // The USER type makes onMarkerClick open the claim dialog in its user variant.
            marker.setObject(new MarkTagBean("USER", mRedBagBeanListId.get(i), mRedBagBeanListPic.get(i), mRedBagBeanListNickName.get(i), i));
            mMarkerList.add(marker);
        }
    }

    /***
     * 添加系统的红包
     * 2福利
     */
    private void drawListSystemRed() {
        if (EmptyUtils.isEmpty(mRedBagBean.info) || mRedBagBean.info.size() == 0) return;
        List<String> mRedBagBeanListId = new ArrayList<>();
        List<String> mRedBagBeanListPic = new ArrayList<>();
        List<String> mRedBagBeanListNickName = new ArrayList<>();
        for (int i = 0; i < mRedBagBean.info.size(); i++) {
            // Only bagType 2 is placed here.
            if (2 == mRedBagBean.info.get(i).bagType) {
                double x = nextDouble(lat - 0.007009009009009009 * visualDistance, lat + 0.007009009009009009 * visualDistance);
                double y = nextDouble(lng - 0.007009009009009009 * visualDistance, lng + 0.007009009009009009 * visualDistance);
                LatLng latLng = new LatLng(x, y);
                latLngsSys.add(latLng);
                mRedBagBeanListId.add(mRedBagBean.info.get(i).publishBagId);
                mRedBagBeanListPic.add(mRedBagBean.info.get(i).portrait);
                mRedBagBeanListNickName.add("共帮共享的红包");
            }
        }
        if (latLngsSys.size() == 0 || aMap == null) {
            return;
        }
        Marker marker;
        for (int i = 0; i < latLngsSys.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.view_map_system_red, null);
            marker = aMap.addMarker(new MarkerOptions().
                    position(latLngsSys.get(i))
                    .icon(BitmapDescriptorFactory.fromView(view)));
            marker.setZIndex(3);
            marker.setAnchor(0.5f, 0.5f);// 设置锚点
            // Tagged system, which onMarkerClick opens in the system variant of the claim dialog.
            marker.setObject(new MarkTagBean("system", mRedBagBeanListId.get(i), mRedBagBeanListPic.get(i), mRedBagBeanListNickName.get(i), i));
            mMarkerList.add(marker);
        }
    }

    /***
     * @param min
     * @param max
     * @return min 与 max 之间的随机数，二者相等时返回 min
     */
    public double nextDouble(final double min, final double max) {
        // A new Random is built per call. Example: min 30.000 and max 30.020 give 30.000 plus
        // 0.020 times a value in [0, 1). drawListVipHead passes equal bounds, which return min
        // unchanged.
        return min == max ? min : min + ((max - min) * new Random().nextDouble());
    }

    /**
     * Random positions of shop bags, rebuilt on every redraw.
     */
    private List<LatLng> latLngsShop = new ArrayList<>();
    private List<LatLng> latLngsUser = new ArrayList<>();
    private List<LatLng> latLngsSys = new ArrayList<>();
    /**
     * Every red-bag and VIP marker in the order added; the range label is not included.
     * scorllVipIndex, lastMaskPosition and the claim callbacks index into it.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    /**
     * Head views of the VIP markers, in the same order as they enter mMarkerList.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * VIP positions indexed like vipInfo, so addIv's index i fits both.
     */
    private List<LatLng> latLngsVip = new ArrayList<>();


    /**
     * 绘制vip用户的头像
     */
    private void drawListVipHead() {
        // Nothing is drawn before the first VIP response or when it has no users.
        if (EmptyUtils.isEmpty(mVipInfoBean) || EmptyUtils.isEmpty(mVipInfoBean.vipInfo) || mVipInfoBean.vipInfo.size() == 0)
            return;
        for (int i = 0; i < mVipInfoBean.vipInfo.size(); i++) {
            // A VIP with no latitude gets 0.00 for both coordinates, so parsing below does not
            // fail on an empty value.
            if (EmptyUtils.isEmpty(mVipInfoBean.vipInfo.get(i).lat)) {
                mVipInfoBean.vipInfo.get(i).lat = "0.00";
                mVipInfoBean.vipInfo.get(i).lng = "0.00";
            }
            // Equal bounds make nextDouble return the parsed value, so VIP markers sit at the
            // coordinates the server sent; an unparseable value throws into the caller's try.
            double x = nextDouble(Double.valueOf(mVipInfoBean.vipInfo.get(i).lat), Double.valueOf(mVipInfoBean.vipInfo.get(i).lat));
            double y = nextDouble(Double.valueOf(mVipInfoBean.vipInfo.get(i).lng), Double.valueOf(mVipInfoBean.vipInfo.get(i).lng));
            LatLng latLng = new LatLng(x, y);
            latLngsVip.add(latLng);
        }
        // Set as soon as the coordinates are collected, before any portrait loads. While it is
        // true, SendLastDateTask skips the VIP request; every redraw still draws the VIP markers of
        // the list kept. Only the refresh button and event 1026 clear it.
        refreshVip = true;

        // No markers are added without a map or VIP positions, but refreshVip is already set.
        if (latLngsVip.size() == 0 || aMap == null) {
            return;
        }
        // One portrait load per VIP; each marker is added in that load's callback, not in this
        // loop.
        for (int i = 0; i < latLngsVip.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_map_user_head, null, false);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_map_user_head);
            addIv(i, view, iv);
        }

    }

    private void addIv(int i, View view, ImageView iv) {
        // Circular crop with a transparent border and the default portrait as placeholder and
        // error image, cached on disk as the transformed resource.
        RequestBuilder<Bitmap> apply = Glide.with(mActivity)
                .asBitmap()
                .load(new MyGlideUrl(mVipInfoBean.vipInfo.get(i).portrait))
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.icon_default_portrait)
                        .placeholder(R.mipmap.icon_default_portrait)
                        .transform(new GlideCircleBorderTransform(mActivity, 0, mActivity.getResources().getColor(R.color.trans)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        // Both callbacks add the marker, so a VIP whose portrait fails still appears with the
        // default image.
        SimpleTarget locationTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_default_portrait));
                try {
                    // Caught here because this runs later in a Glide callback, outside
                    // onLocationChanged's try blocks.
                    addVipMarker(i, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                iv.setImageBitmap(resource);
                try {
                    addVipMarker(i, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        apply.into(locationTarget);
    }

    /**
     * The tag position is the vipInfo index. It equals the adapter position because the adapter
     * holds vipInfo (see SendLastDateTask), and tapping the marker scrolls the list to it.
     */
    private void addVipMarker(int i, View view) {
        // Placed at latLngsVip.get(i), the position drawListVipHead computed for the same vipInfo
        // index.
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(latLngsVip.get(i))
                .icon(BitmapDescriptorFactory.fromView(view)));
        marker.setZIndex(2);//设置覆盖在下层
        marker.setAnchor(0.5f, 0.5f);// 设置锚点
        // A null bag id or portrait becomes an empty string, and the item's hash is copied so a
        // list scroll can find this marker.
        marker.setObject(new MarkTagBean("vip", EmptyUtils.isNotEmpty(mVipInfoBean.vipInfo.get(i).publishBagId) ? mVipInfoBean.vipInfo.get(i).publishBagId : "", EmptyUtils.isNotEmpty(mVipInfoBean.vipInfo.get(i).portrait) ? mVipInfoBean.vipInfo.get(i).portrait : "", "", i, mVipInfoBean.vipInfo.get(i).hashCode));
        mMarkerList.add(marker);
        // Kept in step with the marker just added.
        mViewList.add(view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map can save its own state in the fragment's bundle.
        mMapView.onSaveInstanceState(outState);
    }

    public void showToast(String message) {
        // Uses getContext(), which is valid only while the fragment is attached.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroyView() {
        // The map view is destroyed with the fragment's view, before the views are unbound.
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        unbinder.unbind();
        if (mRvMap != null) {

        }
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        // Checked for null, unlike onResume, which calls mMapView directly.
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // The map resumes with the fragment, as the SDK expects.
        mMapView.onResume();
        // Scroll selection indices are cleared, but lastMaskPosition keeps a tapped marker.
        scorllVipInfoIndex = -1;
        scorllVipIndex = -1;
        // Lets the location-off dialog appear again once after each resume.
        isLocalFalg = false;
        // Only a toast; loading still goes ahead.
        if (!NetworkUtils.isConnected()) {
            showToast("网络异常");
        }

    }

    /***************
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventManager.unregister(this);
    }

    @OnClick({R.id.rel_city_grid, R.id.iv_shuaxin_home, R.id.iv_gonglue_home, R.id.icon_hongbao_home, R.id.icon_yaoqing_home, R.id.rel_top_rv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_city_grid:
                //跳转到城市格子
                if ("正在获取...".equals(mTvCity.getText().toString().trim())) {
                    showToast("正在获取当前位置...");
                } else {
                    startActivity(new Intent(mActivity, CityGridActivity.class));
                }
                break;
            case R.id.iv_shuaxin_home:
                // 刷新
                if ((System.currentTimeMillis() - lastClickTime) >= TIME_INTERVAL) {
                    lastClickTime = System.currentTimeMillis();
                    // Cleared so SendLastDateTask requests VIPs again instead of keeping the old
                    // list.
                    refreshVip = false;
                    // runableAward loads data after 100 ms and clears the selection and banner.
                    handlerAward.postDelayed(runableAward, 100);
                    final ObjectAnimator rotate = ObjectAnimator.ofFloat(mIvShuaxinHome, "rotation", 0f, 180f).setDuration(600);
                    rotate.start();
                    // Same zoom choice as initMap, so refresh returns to the starting view.
                    if (AppApplication.mInstance.height > 1280) {
                        zoom = 14.6F;
                    } else {
                        zoom = 14.0F;
                    }
                    // Before the first fix there is nowhere to centre, so only the reload happens.
                    if (amapLocation != null) {
                        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), zoom, 0, 0)), 500, new AMap.CancelableCallback() {
                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
                break;
            case R.id.iv_gonglue_home:
                //跳转到攻略页面
                startActivity(new Intent(mActivity, StrategyActivity.class));
                break;
            case R.id.icon_hongbao_home:
                startActivity(new Intent(mActivity, GetPublicRedActivity.class));
                break;
            case R.id.icon_yaoqing_home:
                //跳转到邀请好友界面
                startActivity(new Intent(mActivity, InvitationActivity.class));
                break;
            // Draws the tapped marker and the scrolled marker white again, then clears all three
            // indices and hides the banner.
            case R.id.rel_top_rv:
                //取消显示掉这个rv 并且取消滑动到该position
                if (lastMaskPosition != -1) {
                    // Copied because lastMaskPosition is reset to -1 below, before this load
                    // completes.
                    int markerIndex = lastMaskPosition;
                    View v = View.inflate(getActivity(), R.layout.view_map_user_head, null);
                    LinearLayout rcNow = (LinearLayout) v.findViewById(R.id.lin_map_top);
                    ImageView iv = (ImageView) v.findViewById(R.id.iv_map_user_head);
                    // The reset icon is built from the marker's own tag portrait, through
                    // glideToMark.
                    glideToMark(lastMaskPosition,
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    iv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_default_portrait));
                                    rcNow.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                                    Marker marker = mMarkerList.get(markerIndex);
                                    marker.setIcon(BitmapDescriptorFactory.fromView(v));
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    iv.setImageBitmap(resource);
                                    rcNow.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                                    Marker marker = mMarkerList.get(markerIndex);
                                    marker.setIcon(BitmapDescriptorFactory.fromView(v));
                                }
                            });
                }
                if (scorllVipIndex != -1) {
                    // Copied because both fields are reset below before the load completes.
                    // vipInfoIndex gives the portrait, markerIndex the marker for the icon.
                    int vipInfoIndex = scorllVipInfoIndex;
                    int markerIndex = scorllVipIndex;
                    View view1 = View.inflate(getActivity(), R.layout.view_map_user_head, null);
                    LinearLayout rcNow = (LinearLayout) view1.findViewById(R.id.lin_map_top);
                    rcNow.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                    ImageView iv = (ImageView) view1.findViewById(R.id.iv_map_user_head);
                    // Loads the portrait from vipInfo by list index, because scorllVipIndex gives
                    // only the marker's place in mMarkerList.
                    RequestBuilder<Bitmap> apply = Glide.with(mActivity)
                            .asBitmap()
                            .load(new MyGlideUrl(mVipInfoBean.vipInfo.get(vipInfoIndex).portrait))
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .error(R.mipmap.icon_default_portrait)
                                    .transform(new GlideCircleBorderTransform(mActivity, 0, mActivity.getResources().getColor(R.color.white)))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                    SimpleTarget locationTarget2 = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            iv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_default_portrait));
                            rcNow.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                            mMarkerList.get(markerIndex).setIcon(BitmapDescriptorFactory.fromView(view1));

                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            iv.setImageBitmap(resource);
                            rcNow.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                            mMarkerList.get(markerIndex).setIcon(BitmapDescriptorFactory.fromView(view1));

                        }
                    };
                    apply.into(locationTarget2);
                }
                // Cleared at once, while the icon loads above may still be running on their copied
                // indices.
                scorllVipIndex = -1;
                scorllVipInfoIndex = -1;
                lastMaskPosition = -1;
                mRelTopRv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * True once drawListVipHead has run for the current list; while true, SendLastDateTask skips
     * the VIP request.
     */
    private boolean refreshVip;
    /**
     * mMarkerList index of the VIP marker last made red by a tap; -1 means none.
     */
    private int lastMaskPosition = -1;

    /***
     * @param marker 标记对象
     * @return 点击红包后判断逻辑关系
     * ①点击范围圆点，跳转邀请好友界面
     * ②点击VIP头像，标记置红并滚动列表到对应用户
     * ③点击系统、商家、用户红包，弹出领红包信息
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker this class adds carries a MarkTagBean, so the cast holds for each of them.
        MarkTagBean markTagBean = (MarkTagBean) marker.getObject();//获取的类型
        String type = markTagBean.type;//通过判断加载不同的内容
        final String publishBagId = markTagBean.publishBagId;
        // The range label is not in mMarkerList, so it is handled before the search loop.
        if ("FANWEI".equals(type)) {
            startActivity(new Intent(mActivity, InvitationActivity.class));
        } else {
            // Finds the tapped marker's index in mMarkerList; a marker not in the list does
            // nothing.
            for (int i = 0; i < mMarkerList.size(); i++) {
                if (marker.equals(mMarkerList.get(i))) {
                    switch (type) {
                        case "vip":
                            if (aMap != null) {
                                View view = View.inflate(getActivity(), R.layout.view_map_user_head, null);
                                LinearLayout rcNow = (LinearLayout) view.findViewById(R.id.lin_map_top);
                                ImageView iv = (ImageView) view.findViewById(R.id.iv_map_user_head);
                                // The red version is loaded from the tag's portrait with a white
                                // border; success or failure both make it red and scroll the list.
                                RequestBuilder<Bitmap> apply = Glide.with(mActivity)
                                        .asBitmap()
                                        .load(new MyGlideUrl(markTagBean.portrait))
                                        .apply(new RequestOptions()
                                                .centerCrop()
                                                .error(R.mipmap.icon_default_portrait)
                                                .transform(new GlideCircleBorderTransform(mActivity, 0, mActivity.getResources().getColor(R.color.white)))
                                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                                SimpleTarget locationTarget = new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        iv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_default_portrait));
                                        rcNow.setBackgroundResource(R.drawable.circle_most_red_shap);
                                        marker.setIcon(BitmapDescriptorFactory.fromView(view));
                                        // The tag position is the vipInfo index, which is also the
                                        // adapter position.
                                        mRvMap.scrollToPosition(markTagBean.position);
                                        // Shows the banner whose tap clears this selection.
                                        mRelTopRv.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        iv.setImageBitmap(resource);
                                        rcNow.setBackgroundResource(R.drawable.circle_most_red_shap);
                                        marker.setIcon(BitmapDescriptorFactory.fromView(view));
                                        mRvMap.scrollToPosition(markTagBean.position);
                                        mRelTopRv.setVisibility(View.VISIBLE);
                                    }
                                };
                                apply.into(locationTarget);

                                //重置上次的
                                if (lastMaskPosition != -1) {
                                    // Copied because lastMaskPosition is set to the tapped marker
                                    // below, before this load completes.
                                    int last = lastMaskPosition;
                                    View view1 = View.inflate(getActivity(), R.layout.view_map_user_head, null);
                                    LinearLayout rcNow1 = (LinearLayout) view1.findViewById(R.id.lin_map_top);
                                    ImageView iv1 = (ImageView) view1.findViewById(R.id.iv_map_user_head);
                                    RequestBuilder<Bitmap> apply2 = Glide.with(mActivity)
                                            .asBitmap()
                                            .load(new MyGlideUrl(((MarkTagBean) mMarkerList.get(last).getObject()).portrait))
                                            .apply(new RequestOptions()
                                                    .centerCrop()
                                                    .error(R.mipmap.icon_default_portrait)
                                                    .transform(new GlideCircleBorderTransform(mActivity, 0, mActivity.getResources().getColor(R.color.white)))
                                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                                    SimpleTarget locationTarget2 = new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            iv1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_default_portrait));
                                            rcNow1.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                                            Marker marker = mMarkerList.get(last);
                                            marker.setIcon(BitmapDescriptorFactory.fromView(view1));

                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            iv1.setImageBitmap(resource);
                                            rcNow1.setBackgroundResource(R.drawable.bg_most_wallet_white_shape);
                                            Marker marker = mMarkerList.get(last);
                                            marker.setIcon(BitmapDescriptorFactory.fromView(view1));

                                        }
                                    };
                                    apply2.into(locationTarget2);
                                }
                                // Recorded straight away, so a tap on another VIP before these
                                // loads finish resets this one.
                                lastMaskPosition = i;
                            }
                            break;
                        case "system":
                            // The mMarkerList index goes to receiveRedBag, which removes this
                            // marker on success.
                            final int systemIndex = i;
                            // The system, SHOP and USER cases differ only in the type passed to
                            // the dialog; each claims through receiveRedBag.
                            DialogUtils.showRedInfos(mActivity, markTagBean, "system", new RedClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    receiveRedBag(dialog, publishBagId, systemIndex);
                                }
                            });
                            break;
                        case "SHOP":
                            final int shopIndex = i;
                            DialogUtils.showRedInfos(mActivity, markTagBean, "SHOP", new RedClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    receiveRedBag(dialog, publishBagId, shopIndex);
                                }
                            });
                            break;
                        case "USER":
                            final int userIndex = i;
                            DialogUtils.showRedInfos(mActivity, markTagBean, "USER", new RedClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    receiveRedBag(dialog, publishBagId, userIndex);
                                }
                            });
                            break;
                    }
                }
            }
        }
        // Returning true tells the map the tap was handled.
        return true;
    }

    /***
     * 领取红包，成功后移除对应标记并打开红包详情
     */
    private void receiveRedBag (final AlertDialog dialog, final String publishBagId, final int
            markerIndex){
        ReceiveRedBagApi mApi = new ReceiveRedBagApi(mActivity);
        mApi.setToken(AppApplication.getInfo().token);
        mApi.setPublishBagId(publishBagId);
        try {
            HttpManager.getInstance().doHttpDeal(mApi, new HttpOnNextListener() {
                @Override
                public void onNext(Object object) {
                    ReceiveRedBagBean mBean = (ReceiveRedBagBean) object;
                    // remove() takes the marker off the map but leaves it in mMarkerList, so
                    // indices stored elsewhere stay valid.
                    mMarkerList.get(markerIndex).remove();
                    //跳转到查看信息界面  返回领红包的时间
                    Intent intent = new Intent(mActivity, RedInfosActivity.class);
                    intent.putExtra("bagId", publishBagId);
                    intent.putExtra("type", "time");
                    startActivity(intent);
                    dialog.dismiss();
                }

                @Override
                public void onError(ApiException e) {
                    LogUtils.a(e.getMessage());

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取附近的vip用户和红包
     * @param showProgress 是否显示加载进度
     */
    ////必须在获取到经纬度后方可获取数据
    private void SendLastDateTask(boolean showProgress) {
        handlerAward.removeCallbacks(runableAward);
        // Both coordinates must be non-zero; before the first fix both are 0.0 and only a toast
        // appears.
        if (lat != 0 && lng != 0) {
            // The VIP request is skipped while refreshVip is true; the red-bag request below
            // always runs.
            if (!refreshVip) {
                FindVipInfoApi mVipWorkerApi = new FindVipInfoApi(mActivity);
                mVipWorkerApi.setToken(AppApplication.getInfo().token);
                mVipWorkerApi.setLat(String.valueOf(lat));
                mVipWorkerApi.setLng(String.valueOf(lng));
                mVipWorkerApi.setShowProgress(showProgress);
                try {
                    HttpManager.getInstance().doHttpDeal(mVipWorkerApi, new HttpOnNextListener() {
                        @Override
                        public void onNext(Object object) {
                            // The previous list is replaced, including the hash values stored in
                            // it.
                            mVipInfoBean = (FindVipInfoBean) object;
                            for (int i = 0; i < mVipInfoBean.vipInfo.size(); i++) {
                                // Each item's identity hash is stored in its own field and copied
                                // into its VIP marker tag (addVipMarker). A scroll can then find the
                                // marker for a list item (initRv). This is needed because VIP markers enter
                                // mMarkerList in image-load order, so marker index and list index
                                // differ.
                                mVipInfoBean.vipInfo.get(i).hashCode = mVipInfoBean.vipInfo.get(i).hashCode();
                            }
                            // The list shows the new VIPs at once, while the map waits for the
                            // next location callback.
                            mHomeRvAdapter.setNewData(mVipInfoBean.vipInfo);
                            // Clearing it makes the next location callback redraw with this
                            // response.
                            dragFlag = false;
                        }

                        @Override
                        public void onError(ApiException e) {
                            LogUtils.a(e.getMessage());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            FindRedBagApi mFindRedBagApi = new FindRedBagApi(mActivity);
            mFindRedBagApi.setToken(AppApplication.getInfo().token);
            mFindRedBagApi.setLat(String.valueOf(lat));
            mFindRedBagApi.setLng(String.valueOf(lng));
            mFindRedBagApi.setShowProgress(showProgress);
            try {
                HttpManager.getInstance().doHttpDeal(mFindRedBagApi, new HttpOnNextListener() {
                    @Override
                    public void onNext(Object object) {
                        // Same as the VIP branch: stored now, drawn on the next location callback.
                        mRedBagBean = (FindRedBagBean) object;
                        dragFlag = false;
                    }

                    @Override
                    public void onError(ApiException e) {
                        LogUtils.a(e.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("正在定位...");//不执行任何数据加载
        }
    }

    /***
     * 逆地理编码的回调
     * @param regeocodeResult
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is success; a failed search (no network) has no address, and the next location
        // callback searches again.
        if (rCode != 1000) {
            return;
        }
        // An empty province is taken to mean phone location is off. The dialog is shown at most
        // once per onResume, because isLocalFalg is reset there.
        if (EmptyUtils.isNotEmpty(regeocodeResult.getRegeocodeAddress().getProvince())) {
            // The address is kept in static fields of Constants, so other screens can read the
            // latest one.
            Constants.province = regeocodeResult.getRegeocodeAddress().getProvince();
            Constants.city = regeocodeResult.getRegeocodeAddress().getCity();
            Constants.district = regeocodeResult.getRegeocodeAddress().getDistrict();
            if (mTvCity != null) {
                // Checked because the search answers asynchronously and may finish after the view
                // is gone.
                mTvCity.setText(Constants.city + Constants.district);
            }

        } else {
            //解析不到地址时，提示开启手机定位
            if (!isLocalFalg) {
                // If the dialog is already showing, nothing happens and isLocalFalg stays false.
                if (getLocalDialog().isShowing()) {

                } else {
                    getLocalDialog().show();
                    isLocalFalg = true;
                }
            }

        }
    }

    /***
     * 地理编码的回调，未使用
     * @param geocodeResult
     * @param rCode
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /***
     * @return
     * 提示开启手机定位的弹出框
     */
    private ContactDialog getLocalDialog() {
        if (contactDialog == null) {
            contactDialog = new ContactDialog.Builder(mActivity)
                    .setTitle("提示")
                    .setMessage("未开启手机定位，请先开启手机定位功能")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system location settings page.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create(true);
        }

        return contactDialog;
    }

    private void boxPrice() {
        // setCancel(false) is applied before the request is sent.
        BoxPriceApi mApi = new BoxPriceApi(mActivity);
        mApi.setCancel(false);
        HttpManager.getInstance().doHttpDeal(mApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                BoxPriceBean bean = (BoxPriceBean) object;
                // Each tier except the last one in the response becomes one entry per box number;
                // the last tier gets no entries.
                for (int i = 0; i < bean.boxPrice.size(); i++) {
                    if (i != (bean.boxPrice.size() - 1)) {
                        // minNo and maxNo are inclusive and one-based, so a tier with minNo 1 and
                        // maxNo 3 adds boxNo 0, 1 and 2 at its price.
                        for (int j = bean.boxPrice.get(i).minNo - 1; j < bean.boxPrice.get(i).maxNo; j++) {
                            GetBoxBean.BoxListBean boxListBean = new GetBoxBean.BoxListBean();
                            boxListBean.price = bean.boxPrice.get(i).price;
                            boxListBean.boxNo = j;
                            mBoxListBean.add(boxListBean);
                        }
                    }
                }
                // Sorted by box number, so entries from tiers sent out of order end up in
                // sequence.
                Collections.sort(mBoxListBean, new Comparator<GetBoxBean.BoxListBean>() {
                    @Override
                    public int compare(GetBoxBean.BoxListBean o1, GetBoxBean.BoxListBean o2) {
                        return o1.boxNo - o2.boxNo;
                    }
                });

                // Stored as JSON under boxPrice in the boxPrice preferences file.
                SPUtils.getInstance("boxPrice").put("boxPrice", new Gson().toJson(mBoxListBean));

            }

            @Override
            public void onError(ApiException e) {
                LogUtils.a(e.getMessage());

            }
        });
    }

    /**
     * Filled in boxPrice's callback and serialised to preferences there.
     */
    private List<GetBoxBean.BoxListBean> mBoxListBean = new ArrayList<>();


    /**
     * index is a position in mMarkerList, and the portrait comes from that marker's tag. There is
     * no placeholder or error image, so each caller sets the default portrait in its onLoadFailed.
     */
    private void glideToMark(int index, final SimpleTarget target) {
        Marker marker = mMarkerList.get(index);
        MarkTagBean markTagBean = (MarkTagBean) marker.getObject();
        RequestBuilder<Bitmap> apply2 = Glide.with(mActivity)
                .asBitmap()
                .load(new MyGlideUrl(markTagBean.portrait))
                .apply(new RequestOptions()
                        .transform(new GlideCircleBorderTransform(mActivity, 0, mActivity.getResources().getColor(R.color.white)))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        apply2.into(target);
    }


    @Subscribe
    public void onEventMainThread(PostEvent postEvent) {
        if (postEvent != null) {
            switch (postEvent.what) {
                case 1026:
                    refreshVip = false;
                    SendLastDateTask(false);
                    break;
            }
        }
    }
}
