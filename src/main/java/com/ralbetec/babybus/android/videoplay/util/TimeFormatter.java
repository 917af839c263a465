/*
 * Formats a media duration in milliseconds as a clock string for the player.
 */
package com.ralbetec.babybus.android.videoplay.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TimeFormatter {

    /**
     * 时长超过60分钟显示时间格式为：HH:mm:ss，否则显示时间格式为：mm:ss
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long mediaDuration) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mediaDuration);
        // Whole minutes choose the pattern. For example, 3,725,000 ms is 62 minutes, which is
        // above 60, so the result is 01:02:05; shorter durations print only minutes and seconds.
        long duration = (mediaDuration / 60000);
        SimpleDateFormat dateFormat = (duration > 60) ? new SimpleDateFormat("HH:mm:ss") : new SimpleDateFormat("mm:ss");
        // 按时长格式化，不受本地时区偏移影响
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(calendar.getTime());
    }
}
