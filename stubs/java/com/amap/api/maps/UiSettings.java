// Stand-in for AMap's UiSettings (com.amap.api.maps.UiSettings). The stand-in's map view draws no zoom buttons, logo or
// my-location button and does not rotate, so these settings have nothing to change.
package com.amap.api.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position) {
    }

    public void setLogoBottomMargin(int margin) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
