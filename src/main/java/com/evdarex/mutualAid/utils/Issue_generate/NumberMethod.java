/*
 * Holds the settings of a numbering scheme and derives the current period number from them.
 * getStartNum counts whole days from the day field up to a given moment. It multiplies that count
 * by the per-day total from getTotalDayNums and adds the result to start. day must parse as
 * yyyy-MM-dd, and startTime and stopTime as HH:mm:ss. interval is in minutes and must not be zero.
 * type, digit and dayStepType are only stored and read back here.
 */
package com.evdarex.mutualAid.utils.Issue_generate;

import com.blankj.utilcode.util.LogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NumberMethod implements Serializable {
    private final static long serialVersionUID = -457720180726175701L;

    private int type;
    private int digit;
    private long start;
    private String day;
    private int interval;
    private String startTime;
    private String stopTime;
    private String dayStepType;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDigit() {
        return digit;
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getDayStepType() {
        return dayStepType;
    }

    public void setDayStepType(String dayStepType) {
        this.dayStepType = dayStepType;
    }

    public NumberMethod(){}
    public NumberMethod(int type, int digit, long start, String day, int interval, String startTime, String stopTime, String dayStepType) {
        this.type = type;
        this.digit = digit;
        this.start = start;
        this.day = day;
        this.interval = interval;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.dayStepType = dayStepType;
    }

    /** 获取每天里,起始求出今天总的组数
     * @return num-- 一天的总次数
     */
    private int getTotalDayNums() throws Exception {
        // Both times are parsed onto the current date, so only their time of day counts, and
        // seconds are dropped when hour and minute are read.
        SimpleDateFormat YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
        Date numberStartTime;
        Date numberStopTime;
        int num = 0;
        Calendar calendar = Calendar.getInstance();
        numberStartTime = YYYY_MM_DD_HH_MM_SS.parse(YYYY_MM_DD.format(calendar.getTime()) + " " + startTime);
        numberStopTime = YYYY_MM_DD_HH_MM_SS.parse(YYYY_MM_DD.format(calendar.getTime()) + " " + stopTime);
        calendar.setTime(numberStopTime);
        // Stepping back one interval from stopTime means the last counted period must start at
        // least interval minutes before the stop. Example: start 09:00, stop 10:00, interval 10
        // gives 590/10 = 59, minus 540/10 = 54, plus 1 = 6 periods (09:00 to 09:50).
        calendar.add(Calendar.MINUTE, -interval);
        int stopTimeHour = calendar.get(Calendar.HOUR_OF_DAY);
        int stopTimeMinute = calendar.get(Calendar.MINUTE);
        // Integer division by a zero interval throws ArithmeticException here.
        num = (stopTimeHour * 60 + stopTimeMinute) / interval;
        calendar.setTime(numberStartTime);
        int startTimeHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startTimeMinute = calendar.get(Calendar.MINUTE);
        num = num - (startTimeHour * 60 + startTimeMinute) / interval + 1;
        LogUtils.a("type=1的一天的num", "type=1的一天的num---" + num);
        return num;
    }

    /**
     * Example: start 1000, 6 periods a day, day falls on day 10 of the year and now on day 12
     * before stopTime. delta is 2, giving 1012; after stopTime delta is 3, giving 1018.
     */
    public long getStartNum(Date now) throws Exception{
        SimpleDateFormat YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat HH_MM_SS = new SimpleDateFormat("HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        //得到当前是一年中的第几天
        calendar.setTime(now);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = calendar.get(Calendar.YEAR);
        //得到起始日期是一年的第几天
        calendar.setTime(YYYY_MM_DD.parse(day));
        int startDay = calendar.get(Calendar.DAY_OF_YEAR);
        // A start in an earlier year counts back over the whole length of each year up to now's.
        for (; calendar.get(Calendar.YEAR) < currentYear; calendar.add(Calendar.YEAR, 1)) {
            // Example: a start on day 360 of a 365-day year becomes -5, so now on day 3 of the
            // next year gives delta 8.
            startDay -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        //得到相差几天
        int delta = currentDay - startDay;
        //获取当前时间是否是最后一期
        Date timeOnDay = YYYY_MM_DD_HH_MM_SS.parse(day + " " + HH_MM_SS.format(now));
        //当前时间如果超过当天的停止时间,那么顺延一天
        if (timeOnDay.after(YYYY_MM_DD_HH_MM_SS.parse(day + " " + stopTime))) {
            delta++;
        }
        return start + getTotalDayNums() * delta;
    }

    @Override
    public String toString() {
        return "NumberMethod{" +
                "type=" + type +
                ", digit=" + digit +
                ", start=" + start +
                ", day='" + day + '\'' +
                ", interval=" + interval +
                ", startTime='" + startTime + '\'' +
                ", stopTime='" + stopTime + '\'' +
                '}';
    }
}
