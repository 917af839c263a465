/*
 * Formats the current time or a millisecond timestamp with a caller-supplied SimpleDateFormat,
 * whose pattern and time zone decide the output.
 */
package com.ralbetec.babybus.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * 按格式输出当前日期
     */
    public static String getCurrentDate(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /**
     * 按格式输出时间戳（毫秒）
     */
    public static String formatDate(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }
}
