package com.evdarex.mutualAid.activity.gx;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows where a red packet was published: a map centred on the packet's point with a packet
 * marker. Started from the received/sent lists and from the collections with the String extras
 * "LAT" and "LNG" (the packet's latitude and longitude as the server sent them).
 */
public class RedLocationActivity extends ToolBarActivity implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Zoom used to show the packet's point: close enough to see the streets around it.
     */
    private static final float ZOOM = 16F;

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_red_location)
    TextView mTvRedLocation;

    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_location);
        ButterKnife.bind(this);
        setTitle("红包位置");
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        showPacket(getIntent().getStringExtra("LAT"), getIntent().getStringExtra("LNG"));
    }

    /**
     * Puts the marker on the packet's point and centres the camera on it. Coordinates that are
     * missing or not numbers leave the map where it is and say so under the map.
     */
    private void showPacket(String latText, String lngText) {
        LatLng point = parse(latText, lngText);
        if (point == null) {
            mTvRedLocation.setText("暂无该红包的位置信息");
            showToast("暂无该红包的位置信息");
            return;
        }
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_person_hongbao)));
        marker.setAnchor(0.5f, 0.5f);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, ZOOM, 0, 0)));
        mTvRedLocation.setText("红包发布位置（纬度 " + latText.trim() + "，经度 " + lngText.trim() + "）");
        mTvRedLocation.setVisibility(View.VISIBLE);
        // The place name replaces the bare coordinates once the reverse geocode answers.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude), 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (isFinishing() || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        StringBuilder place = new StringBuilder();
        appendPart(place, address.getProvince());
        // Municipalities repeat the province as the city, so the same name is shown once.
        if (address.getCity() != null && !address.getCity().equals(address.getProvince())) {
            appendPart(place, address.getCity());
        }
        appendPart(place, address.getDistrict());
        if (place.length() > 0) {
            mTvRedLocation.setText("红包发布位置：" + place);
        }
    }

    private void appendPart(StringBuilder place, String part) {
        if (part != null && part.trim().length() > 0) {
            place.append(part.trim());
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    private LatLng parse(String latText, String lngText) {
        if (latText == null || lngText == null) {
            return null;
        }
        try {
            double lat = Double.parseDouble(latText.trim());
            double lng = Double.parseDouble(lngText.trim());
            if (lat < -90 || lat > 90 || lng < -180 || lng > 180 || (lat == 0 && lng == 0)) {
                return null;
            }
            return new LatLng(lat, lng);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
