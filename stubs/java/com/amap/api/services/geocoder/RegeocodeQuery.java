// Stand-in for AMap search SDK's RegeocodeQuery (com.amap.api.services.geocoder.RegeocodeQuery): a reverse geocoding
// request for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    /** radius and latLonType are accepted as the SDK takes them; the answer is always the nearest known place. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
