/*
 * Sends each log call to Logcat under the fixed tag SKFaceLib and to a file through
 * SKFileManager.LogToFile, with the caller's tag prefixed to the message. Every method is gated by
 * the constant DEBUG.
 */
package com.lordelin.skfacesdklite.skutils;

import android.util.Log;

/**
 * Des:打印log
 * <p/>
 * 1) Log打印在控制台
 * 2) 同时写入本地文件
 */
public class LogByCWangUtils {

    public static final String TAG = "SKFaceLib";

    /**
     * A compile-time constant; false turns off both Logcat and file output in all five methods.
     */
    private static final boolean DEBUG = true;

    public static void logi(String tagFilter, String log) {
        if (DEBUG) {
            Log.i(TAG, tagFilter + ":" + log);
            SKFileManager.LogToFile(TAG, tagFilter + ":" + log);
        }

    }

    public static void loge(String tagFilter, String log) {
        if (DEBUG) {
            Log.e(TAG, tagFilter + ":" + log);
            SKFileManager.LogToFile(TAG, tagFilter + ":" + log);
        }
    }

    public static void logd(String tagFilter, String log) {
        if (DEBUG) {
            Log.d(TAG, tagFilter + ":" + log);
            SKFileManager.LogToFile(TAG, tagFilter + ":" + log);
        }
    }

    public static void logv(String tagFilter, String log) {
        if (DEBUG) {
            Log.v(TAG, tagFilter + ":" + log);
            SKFileManager.LogToFile(TAG, tagFilter + ":" + log);
        }
    }

    public static void logw(String tagFilter, String log) {
        if (DEBUG) {
            Log.w(TAG, tagFilter + ":" + log);
            SKFileManager.LogToFile(TAG, tagFilter + ":" + log);
        }
    }
}
