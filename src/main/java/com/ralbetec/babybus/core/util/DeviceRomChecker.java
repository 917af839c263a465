/*
 * Detects MIUI/Flyme-style ROMs from the manufacturer or the build display string, and reads the
 * system flag for a software navigation bar.
 */
package com.ralbetec.babybus.core.util;

import android.content.res.Resources;
import android.os.Build;

/**
 * ROM判断
 */
public class DeviceRomChecker {

    /**
     * 自带系统栏着色处理的定制ROM（MIUI、Flyme），这类ROM不设置导航栏颜色
     */
    public static boolean isSpecialRom() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        // Null build fields become empty strings first. The manufacturer match ignores case, but
        // the Flyme check on the display string is case-sensitive.
        return "Xiaomi".equalsIgnoreCase(manufacturer)
                || "Meizu".equalsIgnoreCase(manufacturer)
                || display.contains("Flyme");
    }

    public static boolean isCustomRom() {
        return isSpecialRom();
    }

    /**
     * 系统是否显示虚拟导航栏
     */
    public static boolean isNavigationBarSupported() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing resource gives id 0, which counts as no navigation bar.
        return id > 0 && resources.getBoolean(id);
    }
}
