/*
 * Tells whether an Activity can still host UI, treating null as unusable. The isActivity* methods
 * are aliases.
 */
package com.ralbetec.babybus.core.util;

import android.app.Activity;

/**
 * Activity状态判断
 */
public class ActivityStateHelper {

    /**
     * null或正在finish
     */
    public static boolean isFinished(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * null或已销毁
     */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isDestroyed(activity);
    }

    /**
     * null、正在finish或已销毁时不可再用于显示界面
     */
    public static boolean isInvalid(Activity activity) {
        // An activity is invalid if it is null, finishing or already destroyed; any one of these
        // is enough.
        return isFinished(activity) || isDestroyed(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isInvalid(activity);
    }
}
