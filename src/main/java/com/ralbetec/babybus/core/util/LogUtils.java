package com.ralbetec.babybus.core.util;

import android.util.Log;

/**
 * 日志工具类，closeLog()后不再输出
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";

    private static boolean sLogEnabled = true;

    /**
     * 打开日志
     */
    public static void openLog() {
        sLogEnabled = true;
    }

    /**
     * 关闭日志
     */
    public static void closeLog() {
        sLogEnabled = false;
    }

    public static void d(String tag, String msg) {
        if (sLogEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sLogEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sLogEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sLogEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void log(String msg) {
        d(DEFAULT_TAG, msg);
    }
}
