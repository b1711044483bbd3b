// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model.MarkerOptions): what a new marker starts with.
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Dragging markers is not offered by the stand-in's map view. */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    /** The stand-in's map is flat (no tilt), so near and far markers look alike. */
    public MarkerOptions perspective(boolean perspective) {
        return this;
    }
}
