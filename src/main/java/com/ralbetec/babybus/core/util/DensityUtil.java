/*
 * Converts dp to pixels. The overloads without a context use the system display density, and the
 * others use the given context's density.
 */
package com.ralbetec.babybus.core.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp与px换算
 */
public class DensityUtil {

    /**
     * 按系统屏幕密度把dp换算为px（四舍五入）
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds the result: 10.3dp at density 1.5 is 15.45, giving
        // 15, and 1dp at 1.5 gives 2.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按context的屏幕密度把dp换算为px（四舍五入）
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
