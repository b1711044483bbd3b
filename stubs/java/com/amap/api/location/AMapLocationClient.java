// Stand-in for AMap location SDK's AMapLocationClient (com.amap.api.location.AMapLocationClient): no GPS or AMap
// server here. Once started it reports, on the main looper, at once and then every option interval, the location set
// by the system property "amap.location" ("lat,lng"), or else the first row of the stand-in's places file.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.geocoder.Places;

public class AMapLocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (listener != null) {
                listener.onLocationChanged(current());
            }
            main.postDelayed(this, Math.max(1, option.interval));
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener l) {
        listener = l;
    }

    public void setLocationOption(AMapLocationClientOption o) {
        option = o;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            main.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation current() {
        String setting = System.getProperty("amap.location");
        if (setting != null) {
            String[] parts = setting.split(",");
            try {
                if (parts.length == 2) {
                    return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
                }
            } catch (NumberFormatException ignored) {
                // reported below
            }
            Log.w("AMapLocationClient", "amap.location is not \"lat,lng\": " + setting + "; using the default place");
        }
        Places.Place p = Places.all().get(0);
        return new AMapLocation(p.latitude, p.longitude);
    }
}
