package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for blankj utilcode 1.x TimeUtils: formatting a time, and the zodiac animal of a year.
 */
public final class TimeUtils {
    private static final String[] CHINESE_ZODIAC = {"猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊"};

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String getChineseZodiac(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return CHINESE_ZODIAC[cal.get(Calendar.YEAR) % 12];
    }
}
