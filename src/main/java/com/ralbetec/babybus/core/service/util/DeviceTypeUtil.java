/*
 * Maps DeviceUtils.getDeviceType to 1 only when it returns "2"; any other value, null included,
 * gives 0.
 */
package com.ralbetec.babybus.core.service.util;

import android.content.Context;

import com.ralbetec.babybus.core.util.DeviceUtils;

/**
 * 设备类型：0 手机，1 平板
 */
public class DeviceTypeUtil {

    public static int getType(Context context) {
        return "2".equals(DeviceUtils.getDeviceType(context)) ? 1 : 0;
    }
}
