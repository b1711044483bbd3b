// Stand-in for AMap's MapView (com.amap.api.maps.MapView): a plain view that draws the AMap's circles, my-location
// dot and markers (their icons, or dots when an icon has no bitmap) on a blank background in Web Mercator
// projection; a drag pans the camera, a tap hits a marker or the map. The real SDK needs native map libraries.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Everything shown is drawn by this view in onDraw from the AMap's circle, location and marker
 * lists. The camera lives in that AMap, which the lifecycle methods save, restore and stop, and
 * drag and tap read and move it.
 */
public class MapView extends View {

    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;
    private static final String KEY_LAT = "amap.camera.lat", KEY_LNG = "amap.camera.lng", KEY_ZOOM = "amap.camera.zoom";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float density;
    private float downX, downY, lastX, lastY;
    private boolean panning;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera that onSaveInstanceState kept. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.target = new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG));
            map.zoom = savedInstanceState.getFloat(KEY_ZOOM);
        }
    }

    /** Nothing of this view runs while it is paused, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing of this view runs in the background, so there is nothing to pause. */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble(KEY_LAT, map.target.latitude);
        outState.putDouble(KEY_LNG, map.target.longitude);
        outState.putFloat(KEY_ZOOM, map.zoom);
    }

    /** Stops the location source and camera animation. */
    public void onDestroy() {
        map.destroy();
    }

    // ---- projection (Web Mercator, 256 dp world at zoom 0) ----

    private double scale() {
        return 256 * density * Math.pow(2, map.zoom);
    }

    private double worldX(double lng) {
        return (lng + 180) / 360 * scale();
    }

    private double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * scale();
    }

    private PointF toScreen(LatLng p) {
        return new PointF((float) (worldX(p.longitude) - worldX(map.target.longitude) + getWidth() / 2.0),
                (float) (worldY(p.latitude) - worldY(map.target.latitude) + getHeight() / 2.0));
    }

    private LatLng fromScreen(float x, float y) {
        double wx = worldX(map.target.longitude) + x - getWidth() / 2.0;
        double wy = worldY(map.target.latitude) + y - getHeight() / 2.0;
        double lng = wx / scale() * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / scale()))));
        return new LatLng(lat, lng);
    }

    private double pixelsPerMetre(double lat) {
        return scale() / (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(lat)));
    }

    // ---- drawing ----

    /** Where the marker's icon (or dot) lies on screen, or null when it has no place. */
    private RectF bounds(Marker m) {
        PointF p;
        if (m.getPixelPosition() != null) {
            p = new PointF(m.getPixelPosition().x, m.getPixelPosition().y);
        } else if (m.getPosition() != null) {
            p = toScreen(m.getPosition());
        } else {
            return null;
        }
        Bitmap icon = bitmap(m.getIcon());
        if (icon == null) {
            float r = 6 * density;
            return new RectF(p.x - r, p.y - r, p.x + r, p.y + r);
        }
        float left = p.x - m.getAnchorU() * icon.getWidth(), top = p.y - m.getAnchorV() * icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    private Bitmap bitmap(BitmapDescriptor d) {
        return d == null ? null : d.getBitmap(getResources());
    }

    /** Markers from bottom to top: by z-index, then in the order they were added. */
    private List<Marker> markersBottomUp() {
        List<Marker> list = new ArrayList<>(map.markers);
        Collections.sort(list, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        for (CircleOptions c : map.circles) {
            if (c.getCenter() == null) {
                continue;
            }
            PointF p = toScreen(c.getCenter());
            float r = (float) (c.getRadius() * pixelsPerMetre(c.getCenter().latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.getFillColor());
            canvas.drawCircle(p.x, p.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(c.getStrokeWidth());
            paint.setColor(c.getStrokeColor());
            canvas.drawCircle(p.x, p.y, r, paint);
        }
        Location here = map.myLocation;
        if (here != null && map.showMyLocation) {
            PointF p = toScreen(new LatLng(here.getLatitude(), here.getLongitude()));
            if (here.hasAccuracy()) {
                float r = (float) (here.getAccuracy() * pixelsPerMetre(here.getLatitude()));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(map.style.getRadiusFillColor());
                canvas.drawCircle(p.x, p.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density);
                paint.setColor(map.style.getStrokeColor());
                canvas.drawCircle(p.x, p.y, r, paint);
            }
            Bitmap icon = bitmap(map.style.getMyLocationIcon());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                dot(canvas, p.x, p.y, 0xFF2E7DF6);
            }
        }
        for (Marker m : markersBottomUp()) {
            RectF b = bounds(m);
            if (b == null) {
                continue;
            }
            Bitmap icon = bitmap(m.getIcon());
            if (icon != null) {
                canvas.drawBitmap(icon, b.left, b.top, null);
            } else {
                dot(canvas, b.centerX(), b.centerY(), 0xFFE53935);
            }
        }
    }

    private void dot(Canvas canvas, float x, float y, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, 6 * density, paint);
        paint.setColor(color);
        canvas.drawCircle(x, y, 4.5f * density, paint);
    }

    // ---- touch: drag pans the camera, a tap hits the top marker there or the map ----

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                map.stopAnimation();
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                panning = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    panning = true;
                }
                if (panning) {
                    map.target = fromScreen(getWidth() / 2f - (ev.getX() - lastX), getHeight() / 2f - (ev.getY() - lastY));
                    lastX = ev.getX();
                    lastY = ev.getY();
                    invalidate();
                    map.cameraMoving();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (panning) {
                    map.cameraFinished();
                } else {
                    performClick();
                    tap(ev.getX(), ev.getY());
                }
                panning = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (panning) {
                    map.cameraFinished();
                }
                panning = false;
                return true;
            // Second-finger and other actions fall through here, so pinch zoom does nothing in
            // this stub. The SDK's map zooms by pinch.
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        List<Marker> markers = markersBottomUp();
        for (int i = markers.size() - 1; i >= 0; i--) {
            RectF b = bounds(markers.get(i));
            if (b != null && b.contains(x, y)) {
                if (map.markerListener != null) {
                    map.markerListener.onMarkerClick(markers.get(i));
                }
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(fromScreen(x, y));
        }
    }
}
