package com.ralbetec.babybus.core.util;

import android.app.Activity;
import android.os.Build;

/**
 * 导航栏着色（5.0及以上）
 */
public class NavigationBarColorHelper {

    public static void setNavigationBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
