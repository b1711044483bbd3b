// Stand-in for AMap search SDK's GeocodeAddress (com.amap.api.services.geocoder.GeocodeAddress): one match of a forward
// geocoding request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint point;

    GeocodeAddress(LatLonPoint point) {
        this.point = point;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** The places file has no administrative codes, so this is null. */
    public String getAdcode() {
        return null;
    }
}
