/*
 * Static helpers for null checks and for turning a millisecond duration into a clock-style string.
 */
package com.ralbetec.babybus.android.castscreen.base;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CastUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return !isNull(object);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long millisecond) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format;
        calendar.setTimeInMillis(millisecond);
        // Durations of an hour or more show hours. For example, 3,725,000 ms is 62 minutes and
        // prints 01:02:05, while 125,000 ms prints 02:05.
        if (millisecond / 60000 >= 60) {
            format = new SimpleDateFormat("HH:mm:ss");
        } else {
            format = new SimpleDateFormat("mm:ss");
        }
        // 按时长格式化，不受本地时区影响
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(calendar.getTime());
    }
}
