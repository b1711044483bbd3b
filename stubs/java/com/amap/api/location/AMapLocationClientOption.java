// Stand-in for AMap location SDK's AMapLocationClientOption (com.amap.api.location.AMapLocationClientOption): how often
// AMapLocationClient reports.
package com.amap.api.location;

public class AMapLocationClientOption {

    /** The SDK's positioning modes; the stand-in reports a set location, so every mode behaves alike. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    long interval = 2000;

    /** Milliseconds between two reports. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setLocationMode(AMapLocationMode mode) {
    }
}
