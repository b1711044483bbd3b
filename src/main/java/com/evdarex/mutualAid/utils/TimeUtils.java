package com.evdarex.mutualAid.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of posts as the lists show them.
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** The patterns the server's times come in: "yyyy-MM-dd HH:mm:ss", sometimes shorter or with dots. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * How long ago a post was made, from its createTime as the server sends it
     * ("2018-09-27 15:44:00"): "刚刚" under a minute, then "5分钟前", "3小时前", "2天前" up to a
     * month, and the date itself ("2018-09-27") beyond that. A time that cannot be read is
     * returned as given (an empty text for null).
     */
    public static String DateDistance(String createTime) {
        if (createTime == null || createTime.trim().isEmpty()) {
            return "";
        }
        Date date = parse(createTime.trim());
        if (date == null) {
            return createTime;
        }
        long distance = System.currentTimeMillis() - date.getTime();
        if (distance < MINUTE) {
            // A time slightly in the future (a phone clock behind the server's) also counts as now.
            return "刚刚";
        } else if (distance < HOUR) {
            return distance / MINUTE + "分钟前";
        } else if (distance < DAY) {
            return distance / HOUR + "小时前";
        } else if (distance < 30 * DAY) {
            return distance / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    private static Date parse(String time) {
        String text = time.replace('.', '-').replace('/', '-');
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
