// Stand-in for AMap's map controller (com.amap.api.maps.AMap): keeps the markers, circles, camera and my-location state
// that the stand-in MapView draws, runs camera moves and animations, and drives the app's LocationSource.
package com.amap.api.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.Places;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    /** My-location type: centre the camera on the first fix only (0 shows only, 2 follows every fix). */
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<CircleOptions> circles = new ArrayList<>();
    LatLng target;
    float zoom = 10;
    MyLocationStyle style = new MyLocationStyle();
    private int locationType = MyLocationStyle.LOCATION_TYPE_FOLLOW;
    private boolean myLocationEnabled;
    private LocationSource source;
    private boolean active;
    private boolean centredOnFix;
    Location myLocation;
    boolean showMyLocation = true;
    OnCameraChangeListener cameraListener;
    OnMarkerClickListener markerListener;
    OnMapClickListener mapClickListener;
    private ValueAnimator animator;
    private CancelableCallback animationCallback;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.invalidate();
        }
    };

    private final LocationSource.OnLocationChangedListener fixes = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!active || location == null) {
                return;
            }
            myLocation = location;
            showMyLocation = true;
            if (locationType == MyLocationStyle.LOCATION_TYPE_FOLLOW || locationType == LOCATION_TYPE_LOCATE && !centredOnFix) {
                centredOnFix = true;
                moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), null));
            } else {
                view.invalidate();
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
        Places.Place start = Places.all().get(0);
        target = new LatLng(start.latitude, start.longitude);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The stand-in's map has one plain look, which is the normal map type. */
    public void setMapType(int type) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    /**
     * Tilt and bearing are always 0 in this stub, unlike AMap, whose camera position reports the
     * map's actual tilt and bearing.
     */
    CameraPosition cameraPosition() {
        return new CameraPosition(target, zoom, 0, 0);
    }

    private void apply(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(3, Math.min(20, update.zoom));
        }
    }

    /** Moves the camera at once; the camera listener hears of it on the main looper. */
    public void moveCamera(CameraUpdate update) {
        stopAnimation();
        apply(update);
        view.invalidate();
        main.post(new Runnable() {
            @Override
            public void run() {
                cameraFinished();
            }
        });
    }

    void cameraMoving() {
        if (cameraListener != null) {
            cameraListener.onCameraChange(cameraPosition());
        }
    }

    void cameraFinished() {
        if (cameraListener != null) {
            CameraPosition p = cameraPosition();
            cameraListener.onCameraChange(p);
            cameraListener.onCameraChangeFinish(p);
        }
    }

    /** Moves the camera over durationMs; a later move cancels it (callback.onCancel). */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        stopAnimation();
        final LatLng from = target;
        final float fromZoom = zoom;
        apply(update);
        final LatLng to = target;
        final float toZoom = zoom;
        target = from;
        zoom = fromZoom;
        animationCallback = callback;
        final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(0, durationMs));
        animator = a;
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                if (animator != a) {
                    return;
                }
                float f = va.getAnimatedFraction();
                target = new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                        from.longitude + (to.longitude - from.longitude) * f);
                zoom = fromZoom + (toZoom - fromZoom) * f;
                view.invalidate();
                cameraMoving();
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != a) {
                    return;
                }
                animator = null;
                CancelableCallback c = animationCallback;
                animationCallback = null;
                target = to;
                zoom = toZoom;
                view.invalidate();
                cameraFinished();
                if (c != null) {
                    c.onFinish();
                }
            }
        });
        a.start();
    }

    void stopAnimation() {
        if (animator != null) {
            ValueAnimator a = animator;
            CancelableCallback c = animationCallback;
            animator = null;
            animationCallback = null;
            a.cancel();
            if (c != null) {
                c.onCancel();
            }
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.style = style;
        locationType = style.getMyLocationType();
        view.invalidate();
    }

    public void setMyLocationType(int type) {
        locationType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateActivation();
    }

    public void setLocationSource(LocationSource s) {
        if (active) {
            active = false;
            source.deactivate();
        }
        source = s;
        updateActivation();
    }

    private void updateActivation() {
        boolean wanted = myLocationEnabled && source != null;
        if (wanted && !active) {
            active = true;
            centredOnFix = false;
            source.activate(fixes);
        } else if (!wanted && active) {
            active = false;
            source.deactivate();
        }
        view.invalidate();
    }

    /** The last fix the location source gave, or null before the first. */
    public Location getMyLocation() {
        return myLocation;
    }

    /** Removes all markers and circles; the my-location dot stays when keepMyLocation (until the next fix otherwise). */
    public void clear(boolean keepMyLocation) {
        markers.clear();
        circles.clear();
        if (!keepMyLocation) {
            showMyLocation = false;
        }
        view.invalidate();
    }

    /**
     * Returns nothing in this stub, unlike AMap, whose addCircle returns a Circle that can later
     * be changed or removed.
     */
    public void addCircle(CircleOptions options) {
        circles.add(options);
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** MapView.onDestroy: stops the location source and any camera animation. */
    void destroy() {
        stopAnimation();
        if (active) {
            active = false;
            source.deactivate();
        }
        main.removeCallbacksAndMessages(null);
    }
}
