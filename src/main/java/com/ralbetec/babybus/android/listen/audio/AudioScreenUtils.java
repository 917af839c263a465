/*
 * Reads the full display size and the system navigation bar height for the listen pages.
 */
package com.ralbetec.babybus.android.listen.audio;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与底部导航栏高度
 */
public class AudioScreenUtils {

    /**
     * @return {宽, 高}（像素，含导航栏）
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics counts the whole display, including system bars, unlike getMetrics.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * @return 底部导航栏高度（像素），系统没有时为 0
     */
    public static int getBottomBarHeight(Context context) {
        // Looks up the framework dimension by name; a missing resource gives id 0 and is reported
        // as height 0. Having a value does not mean the bar is shown.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
