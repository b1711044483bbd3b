/*
 * Holds hour, minute and second fields for subclasses that render them as text.
 */
package com.evdarex.mutualAid.views.countdownTime;

public abstract class BaseCountdownTime {
    protected int hour;
    protected int minute;
    protected int second;

    /**
     * 时分秒String
     */
    abstract String getTimeText();
}
