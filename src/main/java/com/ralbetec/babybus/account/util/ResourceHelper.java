/*
 * Reads a string resource through the application context held by AppContext.
 */
package com.ralbetec.babybus.account.util;

import com.ralbetec.babybus.core.AppContext;

/**
 * 读取帐号模块资源
 */
public class ResourceHelper {

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }
}
