// Stand-in for AMap's Marker (com.amap.api.maps.model.Marker): an icon on the map at a coordinate, or pinned to a
// screen pixel, with an attached object, a z-index and an anchor.
package com.amap.api.maps.model;

import android.graphics.Point;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final Runnable onChange;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Point pixel;
    private float anchorU = 0.5f, anchorV = 1f;
    private float zIndex;
    private Object object;

    /** Made by the stand-in's AMap.addMarker: owner is the map's marker list, onChange redraws the map. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        position = options.position;
        icon = options.icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        onChange.run();
    }

    /** Raises the marker above every other marker of the map. */
    public void setToTop() {
        float top = zIndex;
        for (Marker m : owner) {
            top = Math.max(top, m.zIndex);
        }
        zIndex = top + 1;
        onChange.run();
    }

    /** Which point of the icon sits on the position: (0,0) top left, (1,1) bottom right. */
    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        onChange.run();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }

    /** Pins the marker to this pixel of the map view, whatever the camera shows. */
    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
        onChange.run();
    }

    /** The markers here carry no title or snippet, so there is no info window to show. */
    public void showInfoWindow() {
    }

    // read by the stand-in's map view

    public LatLng getPosition() {
        return position;
    }

    /** The pinned pixel, or null when the marker sits at its position. */
    public Point getPixelPosition() {
        return pixel;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }
}
