// Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model.MyLocationStyle): how the map shows the device location
// it gets from its LocationSource, and whether the camera follows it.
package com.amap.api.maps.model;

public final class MyLocationStyle {

    /** Types: 0 show only, 1 centre the camera on the first fix, 2 centre it on every fix. */
    public static final int LOCATION_TYPE_FOLLOW = 2;

    private BitmapDescriptor icon;
    private int strokeColor = 0x5500A0FF;
    private int radiusFillColor = 0x2200A0FF;
    private int type = LOCATION_TYPE_FOLLOW;

    /** How often the SDK's own locator would run; here the LocationSource decides when fixes come. */
    public MyLocationStyle interval(long millis) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Border colour of the accuracy circle. */
    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /** Fill colour of the accuracy circle. */
    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    // read by the stand-in's map

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getMyLocationType() {
        return type;
    }
}
