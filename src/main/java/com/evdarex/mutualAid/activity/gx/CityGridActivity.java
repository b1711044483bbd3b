/*
 * Shows a district's numbered grid of boxes in a four-column list, with the district's lord in a
 * header, and lets the user switch region, open a box, buy one or go to partner pages. The region
 * starts from Constants. getInfos then loads boxes page by page: each response extends
 * mBoxListBean by pageBoxSize placeholders, overlays the boxes the server returned and advances
 * index. getHttpDistricts fills both response and mProvincesData, and only after that can the
 * region picker open, with pickUpdata first finding the positions of the current region. A new
 * pick or the 1018 event resets index and rebuilds the list before reloading.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.CityGridAdapter;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.DistrictsBean;
import com.evdarex.mutualAid.entity.JavaBean.GetBoxBean;
import com.evdarex.mutualAid.entity.JavaBean.RegionBean;
import com.evdarex.mutualAid.entity.api.GetBoxApi;
import com.evdarex.mutualAid.entity.api.RegionApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ContextUtils;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CityGridActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener {

    @BindView(R.id.rv_city_grid)
    RecyclerView mRvCityGrid;
    @BindView(R.id.head_image)
    ImageView mHeadImage;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.tv_vip)
    TextView mTvVip;
    @BindView(R.id.money_less)
    TextView mMoneyLess;
    @BindView(R.id.look_pro)
    Button mLookPro;
    private CityGridAdapter mCityGridAdapter;
    private String district;
    private GetBoxBean getBoxBean;

    /**
     * Full box list across all loaded pages. initRv replaces it with the list cached as JSON in
     * preferences, and the adapter is only handed a prefix of it.
     */
    private List<GetBoxBean.BoxListBean> mBoxListBean = new ArrayList<>();
    private List<GetBoxBean.BoxListBean> list = new ArrayList<>();

    /**
     * Picker form of response, built in the same order, so positions found in response index it
     * directly. Both stay null until the region request succeeds, and until then the picker cannot
     * open.
     */
    private ArrayList<Province> mProvincesData;
    private RegionBean response;

    /**
     * Boxes added per loaded page; it also sizes the item view cache.
     */
    private int pageBoxSize = 100;
    private int pageSize = 30;
    /**
     * Next page number, also sent as the request type. It starts at 1, goes up after each
     * successful load and goes back to 1 on error or on a region change.
     */
    private int index = 1;
    private int indexBox = 1;
    private String provinceStr;
    private  String cityStr;
    private DistrictsBean districtsBean;

    /**
     * Wheel positions to preselect in the picker, written by pickUpdata.
     */
    private int provincePos = 0;
    private int cityPos = 0;
    private int districtPos = 0;

    /**
     * initTitle must run before getInfos because it copies the region into provinceStr, cityStr
     * and district, which the request sends. initRv also comes first so the adapter and the cached
     * list exist when the response is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_grid);
        ButterKnife.bind(this);
        EventManager.register(this);
        initTitle();
        initRv();
        getInfos();
        getHttpDistricts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so events stop reaching a destroyed activity.
        EventManager.unregister(this);
    }

    /**
     * Requests one page of boxes for the current region with the user's token. On success it
     * appends pageBoxSize placeholder boxes priced "1", then puts each returned box at slot boxNo
     * - 1 and skips any boxNo past the end of the list. For example, with 100 entries, a returned
     * box 42 replaces slot 41 and box 150 is dropped. The adapter then gets the first index ×
     * pageBoxSize entries (200 after the second page), and index moves on to the next page.
     */
    private void getInfos() {
        GetBoxApi api = new GetBoxApi(CityGridActivity.this);
        api.setToken(AppApplication.getInfo().token);
        api.setProvince(provinceStr);
        api.setCity(cityStr);
        api.setDistrict(district);
        api.setType(String.valueOf(index));
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                getBoxBean = (GetBoxBean) object;

                for (int j = 0; j < pageBoxSize; j++) {
                    GetBoxBean.BoxListBean boxListBean = new GetBoxBean.BoxListBean();
                    boxListBean.price = "1";
                    boxListBean.boxNo = mBoxListBean.size() + 1 + j;
                    mBoxListBean.add(boxListBean);
                }

                for (int i = 0; i < getBoxBean.boxList.size(); i++) {
                    if (getBoxBean.boxList.get(i).boxNo < mBoxListBean.size() + 1) {
                        mBoxListBean.set(getBoxBean.boxList.get(i).boxNo - 1, getBoxBean.boxList.get(i));
                    }
                }

                mCityGridAdapter.setNewData(mBoxListBean.subList(0, index * pageBoxSize));
                uiLoad(getBoxBean);
                index++;
            }

            @Override
            public void onError(ApiException e) {
                // A failed page restarts paging at page 1, but the boxes already built stay in the
                // list.
                index = 1;
                LogUtils.a(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Fills the header from the lord in the response. If the current user is the lord, the VIP
     * label shows and the button gets the earnings text. Another lord hides the label, and the
     * button is relabelled only when isPartner is "1". With no lord, placeholder texts and the app
     * logo are shown.
     */
    private void uiLoad(GetBoxBean bean) {
        if (EmptyUtils.isNotEmpty(bean.lord)) {
            if (bean.lord.userId.equals(AppApplication.getInfo().userId)) {
                mTvVip.setVisibility(View.VISIBLE);
                mLookPro.setText("查看区域收益");

            } else {
                mTvVip.setVisibility(View.GONE);
                if ("1".equals(AppApplication.getInfo().isPartner)) {
                    mLookPro.setText("城市合伙人");
                }

            }
            // The portrait is cropped to a circle with a zero-width white border. getColor can
            // throw Resources.NotFoundException; it is only printed, so the nickname and signature
            // below are still set.
            try {
                Glide.with(this)
                        .load(new MyGlideUrl(bean.lord.portrait))
                        .apply(new RequestOptions()
                                .centerCrop()
                                .error(R.mipmap.icon_default_portrait)
                                .placeholder(R.mipmap.icon_default_portrait)
                                .transform(new GlideCircleBorderTransform(CityGridActivity.this, 0
                                        , getResources().getColor(R.color.white)))
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(mHeadImage);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            mNickName.setText(bean.lord.nickName);
            mMoneyLess.setText(EmptyUtils.isEmpty(bean.lord.signature) ? "暂无签名" : bean.lord.signature);
        } else {
            mNickName.setText("暂无领主");
            mTvVip.setVisibility(View.GONE);
            mMoneyLess.setText("加入城市合伙人，人人都能当领主");
            Glide.with(this)
                    .load(R.drawable.logo)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.logo)
                            .transform(new GlideCircleBorderTransform(CityGridActivity.this, 0
                                    , getResources().getColor(R.color.white)))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(mHeadImage);
        }
    }

    /**
     * Restores the cached box list and sets up a fresh four-column vertical grid. It runs again on
     * a region change and on the 1018 event, so it first clears views left under an existing
     * layout manager.
     */
    private void initRv() {
        mBoxListBean = new Gson().fromJson(SPUtils.getInstance("boxPrice").getString("boxPrice"), new TypeToken<List<GetBoxBean.BoxListBean>>() {
        }.getType());
        mRvCityGrid.setHasFixedSize(true);
        if (mRvCityGrid.getLayoutManager() != null) {
            mRvCityGrid.removeAllViews();
        }
        mRvCityGrid.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mRvCityGrid.setItemViewCacheSize(pageBoxSize);
        // Starts with no data; getInfos supplies the rows through setNewData.
        mCityGridAdapter = new CityGridAdapter(R.layout.city_grid_item, null
        );
        // Reaching the end of the list requests the next page and grows the view cache to cover
        // index × pageBoxSize items.
        mCityGridAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getInfos();
                mRvCityGrid.setItemViewCacheSize(index * pageBoxSize);

            }
        }, mRvCityGrid);
        mRvCityGrid.setAdapter(mCityGridAdapter);
        mCityGridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_cover:
                        Intent intentGridInfos = new Intent(CityGridActivity.this, GridInfosActivity.class);
                        // Opens the box detail and passes the tapped box as an extra.
                        GetBoxBean.BoxListBean bean = (GetBoxBean.BoxListBean) adapter.getData().get(position);
                        intentGridInfos.putExtra("GetBoxBeanBoxListBean", bean);
                        startActivity(intentGridInfos);
                        break;
                    case R.id.lin_buy_grid:
                        Intent intentBuyGrid = new Intent(CityGridActivity.this, BuyGridActivity.class);
                        // The grid number is sent 1-based as a string, so the first cell sends
                        // "1". The price is read from the cell's displayed price text, not from
                        // the bean.
                        intentBuyGrid.putExtra("position", String.valueOf(position + 1));
                        intentBuyGrid.putExtra(Constants.province, provinceStr);
                        intentBuyGrid.putExtra(Constants.city, cityStr);
                        intentBuyGrid.putExtra(Constants.district, district);
                        intentBuyGrid.putExtra("PRICE", ((TextView) adapter.getViewByPosition(mRvCityGrid, position, R.id.tv_price)).getText().toString().trim());
                        startActivity(intentBuyGrid);
                        break;
                }
            }
        });
    }


    /**
     * Seeds the region fields from Constants. The title shows two lines: city plus district, over
     * a 14dp subtitle in the default text color.
     */
    private void initTitle() {
        setTitle("");
        getTv_title().setVisibility(View.VISIBLE);
        getTv_title().setText(new SpanUtils().appendLine(Constants.city + Constants.district).append("领主获取格子的经营收益").setFontSize(14, true).setForegroundColor(UIUtils.getColor(R.color.textview_default)).create());
        provinceStr = Constants.province;
        cityStr = Constants.city;
        district = Constants.district;
    }

    /**
     * Adds the rules action to the toolbar; choosing it opens MsgContentActivity with type 7.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.add("规则").setOnMenuItemClickListener(this).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(CityGridActivity.this, MsgContentActivity.class);
        intent.putExtra("type", 7);
        startActivity(intent);
        return true;
    }

    @Subscribe
    public void onEventMainThread(PostEvent postEvent) {
        if (postEvent != null) {
            switch (postEvent.what) {
                case 1018:
                    // Restarts paging at the first page, with the box list rebuilt, before reloading.
                    index = 1;
                    initRv();
                    getInfos();
                    break;
            }
        }
    }

    @OnClick({R.id.other_area, R.id.look_pro})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.other_area:
                // Ignores the tap until getHttpDistricts has succeeded, since both the positions
                // and the picker entries come from its result.
                if (mProvincesData == null || response == null) return;
                pickUpdata();
                popCitys();
                break;
            case R.id.look_pro:
               // isPartner "0" or "2" opens the partner scheme with that same type. Otherwise, no
               // box data or no lord opens the city partner page, the current user as lord opens
               // their application page, and any other lord opens the city partner page. Every
               // target gets the current region.
               if("0".equals(AppApplication.getInfo().isPartner)){
                   Intent intent=new Intent(CityGridActivity.this,PartnerSchemeActivity.class);
                   intent.putExtra("type","0");
                   intent.putExtra(Constants.province,provinceStr);
                   intent.putExtra(Constants.city,cityStr);
                   intent.putExtra(Constants.district,district);
                   startActivity(intent);
               }else if("2".equals(AppApplication.getInfo().isPartner)){
                   Intent intent=new Intent(CityGridActivity.this,PartnerSchemeActivity.class);
                   intent.putExtra("type","2");
                   intent.putExtra(Constants.province,provinceStr);
                   intent.putExtra(Constants.city,cityStr);
                   intent.putExtra(Constants.district,district);
                   startActivity(intent);
               }else if(EmptyUtils.isEmpty(getBoxBean) || EmptyUtils.isEmpty(getBoxBean.lord)){
                   Intent intent=new Intent(CityGridActivity.this,CityePartnerActivity.class);
                   intent.putExtra(Constants.province,provinceStr);
                   intent.putExtra(Constants.city,cityStr);
                   intent.putExtra(Constants.district,district);
                   startActivity(intent);
               }else if(getBoxBean.lord.userId.equals(AppApplication.getInfo().userId)){
                   Intent intent=new Intent(CityGridActivity.this,MyApplicationActivity.class);
                   intent.putExtra(Constants.province,provinceStr);
                   intent.putExtra(Constants.city,cityStr);
                   intent.putExtra(Constants.district,district);
                   startActivity(intent);
               }else {
                   Intent intent=new Intent(CityGridActivity.this,CityePartnerActivity.class);
                   intent.putExtra(Constants.province,provinceStr);
                   intent.putExtra(Constants.city,cityStr);
                   intent.putExtra(Constants.district,district);
                   startActivity(intent);
               }
                break;
        }
    }

    /**
     * Fetches the region tree without a progress dialog and converts it into picker Province, City
     * and County objects, keeping the server order.
     */
    private void getHttpDistricts() {
        RegionApi regionApi = new RegionApi(this);
        HttpManager manager = HttpManager.getInstance();
        regionApi.setShowProgress(false);
        manager.doHttpDeal(regionApi, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                response = (RegionBean) object;
                mProvincesData = new ArrayList<>();
                for (int i = 0; i < response.province.size(); i++) {
                    Province province = new Province();
                    province.setAreaName(response.province.get(i).name);
                    List<City> cities = new ArrayList<>();
                    List<County> counties1 = new ArrayList<>();
                    if (EmptyUtils.isNotEmpty(response.province.get(i).city) && response.province.get(i).city.size() != 0) {
                        for (int j = 0; j < response.province.get(i).city.size(); j++) {
                            City city = new City();
                            city.setAreaName(response.province.get(i).city.get(j).name);
                            cities.add(city);
                            List<County> counties = new ArrayList<>();
                            // A city with an empty district list gets no counties set.
                            if (response.province.get(i).city.get(j).district.size() != 0) {
                                for (int k = 0; k < response.province.get(i).city.get(j).district.size(); k++) {
                                    County county = new County();
                                    county.setAreaName(response.province.get(i).city.get(j).district.get(k).name);
                                    counties.add(county);
                                }
                                city.setCounties(counties);
                            }
                        }
                        province.setCities(cities);
                    } else {
                        City city = new City();
                        city.setAreaName("");
                        County county = new County();
                        county.setAreaName("");
                        counties1.add(county);
                        city.setCounties(counties1);
                        cities.add(city);
                        province.setCities(cities);
                    }
                    mProvincesData.add(province);
                }
            }

            @Override
            public void onError(ApiException e) {
                ContextUtils.toast(CityGridActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * Finds the indices of provinceStr, cityStr and district in response so the picker opens on
     * the current region. A later entry with the same name overwrites an earlier match.
     */
    private void pickUpdata() {
        // Cities are matched only in the current province and districts only in the current city.
        // With no match, the previous position stays.
        for (int i = 0; i < response.province.size(); i++) {
            if (provinceStr.equals(response.province.get(i).name)) {
                provincePos = i;
            }
            if (provinceStr.equals(response.province.get(i).name) && EmptyUtils.isNotEmpty(response.province.get(i).city) && response.province.get(i).city.size() != 0) {
                for (int j = 0; j < response.province.get(i).city.size(); j++) {
                    if (cityStr.equals(response.province.get(i).city.get(j).name)) {
                        cityPos = j;
                    }
                    if (cityStr.equals(response.province.get(i).city.get(j).name) && response.province.get(i).city.get(j).district.size() != 0) {
                        for (int k = 0; k < response.province.get(i).city.get(j).district.size(); k++) {
                            if (district.equals(response.province.get(i).city.get(j).district.get(k).name)) {
                                districtPos = k;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Opens the picker. On confirm, a missing level becomes an empty string, paging restarts at
     * page 1, and the grid is rebuilt, reloaded and retitled with the new city and district.
     */
    private void popCitys() {
        AddressPicker picker = new AddressPicker(this, mProvincesData);
        initPicker(picker);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                provinceStr = EmptyUtils.isNotEmpty(province) ? province.getAreaName() : "";
                cityStr = EmptyUtils.isNotEmpty(city) ? city.getAreaName() : "";
                district = EmptyUtils.isNotEmpty(county) ? county.getAreaName() : "";
                index = 1;
                indexBox = 1;
                // Drops the old boxes before initRv swaps in the cached list.
                mBoxListBean.clear();
                initRv();
                getInfos();
                getTv_title().setText(new SpanUtils().appendLine(cityStr + district).append("领主获取格子的经营收益").setFontSize(14, true).setForegroundColor(UIUtils.getColor(R.color.textview_default)).create());
            }
        });
        picker.show();
    }

    private void initPicker(AddressPicker picker) {
        picker.setCanceledOnTouchOutside(true);
        // The wheels start at the positions computed by pickUpdata.
        picker.setSelectedIndex(provincePos, cityPos, districtPos);
        picker.setHideCounty(false);
        picker.setDividerColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setSubmitTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setPressedTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setCancelTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTitleTextColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTopLineColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setLineColor(UIUtils.getColor(R.color.colorPrimary));
        picker.setTextColor(UIUtils.getColor(R.color.colorPrimary));
        // The wheels stop at their ends instead of wrapping around.
        picker.setCycleDisable(true);
    }
}
