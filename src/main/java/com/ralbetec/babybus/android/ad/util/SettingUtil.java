/*
 * Stores two integer counters in a private SharedPreferences file, each read back as 0 until first
 * written. Setters use apply, so later getters see the value at once while the disk write finishes
 * in the background.
 */
package com.ralbetec.babybus.android.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告设置：累计使用时长（秒）
 */
public class SettingUtil {

    /**
     * Changing NAME starts a new, empty preference file.
     */
    private static final String NAME = "BbAdSetting";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getLastTotalTime(Context context) {
        return getPreferences(context).getInt("lastTotalTime", 0);
    }

    public static void setLastTotalTime(Context context, int lastTotalTime) {
        getPreferences(context).edit().putInt("lastTotalTime", lastTotalTime).apply();
    }

    public static int getCurrentTotalTime(Context context) {
        return getPreferences(context).getInt("currentTotalTime", 0);
    }

    public static void setCurrentTotalTime(Context context, int currentTotalTime) {
        getPreferences(context).edit().putInt("currentTotalTime", currentTotalTime).apply();
    }
}
