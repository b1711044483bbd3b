/*
 * Builds the list of a day's 120 numbered periods with their time windows, starting from midnight
 * of the given date. A single calendar walks forward through the day, and each window starts where
 * the previous one ended. Gap lengths are 5 minutes early and late in the day and 10 minutes in
 * the middle. Two periods are stretched to fixed clock times instead.
 */
package com.evdarex.mutualAid.utils.Issue_generate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SSC {

    public static List<PlatformNumber> buildCqsscIssue(Date date, long advanceMillis) throws Exception{
        SimpleDateFormat MMDD = new SimpleDateFormat("MMdd");
        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        // Captured before the loop, so every number keeps the start day's MMdd even after the
        // calendar moves into the next day for period 120.
        Date time = cal.getTime();
        List<PlatformNumber> numbers = new ArrayList<>();
        Date createTime,modifyTime;
        for (int i = 1; i <= 120; i++) {
            if(i == 1){
                createTime = cal.getTime();
                cal.add(Calendar.MINUTE, 5);
                modifyTime = cal.getTime();
            }else if(i>1 && i<24){
                createTime = cal.getTime();
                cal.add(Calendar.MINUTE, 5);
                modifyTime = cal.getTime();
            }else if(i == 24){
                createTime = cal.getTime();
                cal.set(Calendar.HOUR_OF_DAY, 10);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                modifyTime = cal.getTime();
            }else if(i > 24 && i < 97){
                createTime = cal.getTime();
                cal.add(Calendar.MINUTE, 10);
                modifyTime = cal.getTime();
            }else if(i == 97){
                createTime = cal.getTime();
                cal.set(Calendar.HOUR_OF_DAY, 22);
                cal.set(Calendar.MINUTE, 5);
                cal.set(Calendar.SECOND, 0);
                modifyTime = cal.getTime();
            }else if(i > 97 && i < 120){
                createTime = cal.getTime();
                cal.add(Calendar.MINUTE, 5);
                modifyTime = cal.getTime();
            }else{
                createTime = cal.getTime();
                cal.add(Calendar.DAY_OF_YEAR, 1);
                modifyTime = buildDateTime(cal.getTime(), 0,0,0);
            }

            // The number is the start day as MMdd followed by i as formatted by
            // CommonUtils.formatNumber.
            String issue = MMDD.format(time) + CommonUtils.formatNumber(3, i);
            // Every window is moved earlier by advanceMillis milliseconds. A negative value moves
            // it later.
            Date createTime1 = new Date(createTime.getTime() - advanceMillis);
            Date modifyTime1 = new Date(modifyTime.getTime() - advanceMillis);
            PlatformNumber number = new PlatformNumber(issue, createTime1, modifyTime1);
            numbers.add(number);
        }
        return numbers;
    }

    /**
     * Moves date to the given clock time on the same day; the millisecond field is left as it was
     * in date.
     */
    public static Date buildDateTime(Date date, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }
}
