// Stand-in for AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder.GeocodeSearch): geocoding against the
// stand-in's places file instead of AMap's servers. Answers arrive on the main looper with code 1000 (success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /** Coordinate type of a RegeocodeQuery: AMap's own (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    private static final int SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
        listener = l;
    }

    /** Reverse geocoding: the province, city and district of the place nearest to the query's point. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.getLatitude(), lng = query.point.getLongitude();
        Places.Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Places.Place p : Places.all()) {
            double dy = p.latitude - lat;
            double dx = (p.longitude - lng) * Math.cos(Math.toRadians(lat));
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = p;
            }
        }
        final RegeocodeResult result = new RegeocodeResult(
                new RegeocodeAddress(nearest.province, nearest.city, nearest.district));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, SUCCESS);
                }
            }
        });
    }

    /**
     * Forward geocoding of a name made of province, city and district names run together ("广东省深圳市南山区",
     * "广东省深圳市", "广东省"): the centre of the places it names, or an empty list when it names none.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String name = query.locationName == null ? "" : query.locationName.trim();
        List<Places.Place> matched = new ArrayList<>();
        for (int level = 3; level >= 1 && matched.isEmpty() && !name.isEmpty(); level--) {
            for (Places.Place p : Places.all()) {
                String key = level == 3 ? p.province + p.city + p.district : level == 2 ? p.province + p.city : p.province;
                if (name.equals(key)) {
                    matched.add(p);
                }
            }
        }
        List<GeocodeAddress> addresses = new ArrayList<>();
        if (!matched.isEmpty()) {
            double lat = 0, lng = 0;
            for (Places.Place p : matched) {
                lat += p.latitude;
                lng += p.longitude;
            }
            addresses.add(new GeocodeAddress(new LatLonPoint(lat / matched.size(), lng / matched.size())));
        }
        final GeocodeResult result = new GeocodeResult(addresses);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, SUCCESS);
                }
            }
        });
    }
}
