/*
 * Compares the year and the day of the year of a timestamp with the current time in the default
 * time zone.
 */
package com.ralbetec.babybus.base.util;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 时间戳是否与当前时间在同一天（本地时区）
     */
    public static boolean isSameDay(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // Both fields are needed because the same DAY_OF_YEAR value recurs every year, so day 69
        // of two different years must not match.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
