/*
 * Matches the device maker by comparing Build.MANUFACTURER, ignoring case, with one fixed string.
 */
package com.ralbetec.babybus.android.ad.util;

import android.os.Build;

/**
 * 设备判断
 */
public class PhoneUtil {

    /**
     * 是否为家教机（步步高家教机不展示百度广告）
     */
    public static boolean isTutoringMachine() {
        return "EEBBK".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
