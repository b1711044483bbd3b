// Stand-in for AMap's LocationSource (com.amap.api.maps.LocationSource): the app's supplier of device locations to the
// map's my-location layer.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    /** Called by the map once my-location is enabled and the source is set; fixes go to the listener. */
    void activate(OnLocationChangedListener listener);

    /** Called when the map no longer wants fixes (my-location disabled, source replaced, map destroyed). */
    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
