/*
 * Serializable bean holding an int interval and start and stop time strings, the same three fields
 * NumberMethod keeps. The class only stores and returns them, with no parsing or checks. Any
 * interval unit or time format is therefore set by the code that reads these values.
 */
package com.evdarex.mutualAid.utils.Issue_generate;

import java.io.Serializable;

public class Interval implements Serializable{

    /**
     * Fixes the serialized form's version, so saved instances still load while this value stays
     * unchanged.
     */
    private final static long serialVersionUID = -457720180726175701L;
    private int interval;
    private String intervalStartTime;
    private String intervalStopTime;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getIntervalStartTime() {
        return intervalStartTime;
    }

    public void setIntervalStartTime(String intervalStartTime) {
        this.intervalStartTime = intervalStartTime;
    }

    public String getIntervalStopTime() {
        return intervalStopTime;
    }

    public void setIntervalStopTime(String intervalStopTime) {
        this.intervalStopTime = intervalStopTime;
    }
}
