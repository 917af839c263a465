/*
 * Debounces clicks app-wide using one shared timestamp.
 */
package com.ralbetec.babybus.core.util;

/**
 * 防止快速重复点击
 */
public class ClickGuard {

    /**
     * 两次有效点击的最小间隔（毫秒）
     */
    private static final long MIN_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * 距上次有效点击不足间隔时返回true；否则记下本次点击并返回false
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // For example, with clicks at 1000 and 1300 ms the second is fast and doesn't move the
        // timestamp, so a third click at 1520 ms is accepted.
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 是否允许本次点击，与isFastClick相反
     */
    public static boolean allow() {
        return !isFastClick();
    }

    /**
     * 清除记录，下次点击总是有效
     */
    public static synchronized void reset() {
        lastClickTime = 0;
    }
}
