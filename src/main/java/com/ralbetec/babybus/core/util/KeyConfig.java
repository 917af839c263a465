package com.ralbetec.babybus.core.util;

import android.content.Context;

import com.ralbetec.babybus.core.CoreApplication;

/**
 * Description：接口加解密用的key，取自string资源（network_*）
 */
public class KeyConfig {

    /**
     * 基础层的XXTEA key
     */
    public static String getBaseKey() {
        return getString("network_xxtea_key");
    }

    /**
     * 业务层的XXTEA key
     */
    public static String getBusinessKey() {
        return getString("network_business_xxtea_key");
    }

    /**
     * 按资源名读取string资源
     */
    public static String getString(String name) {
        Context context = CoreApplication.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }
}
