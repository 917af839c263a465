/*
 * Gates Log.e and Log.i behind one process-wide static flag that starts false, so nothing is
 * logged until openAll runs, and closeAll silences every tag at once.
 */
package com.ralbetec.babybus.android.ad.util;

import android.util.Log;

/**
 * 广告日志，BbAd.Builder.setLog 打开或关闭
 */
public class AdLog {

    private static boolean isOpen = false;

    public static void openAll() {
        isOpen = true;
    }

    public static void closeAll() {
        isOpen = false;
    }

    public static void e(String tag, String msg) {
        if (isOpen) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isOpen) {
            Log.i(tag, msg);
        }
    }
}
