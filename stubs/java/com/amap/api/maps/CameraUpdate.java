// Stand-in for AMap's CameraUpdate (com.amap.api.maps.CameraUpdate): a camera change made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    /** New centre, or null to keep it. */
    final LatLng target;
    /** New zoom, or null to keep it. */
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
