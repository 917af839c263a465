// Stand-in for the vendor analytics SDK (com.babybus.aiolos.AiolosManager): gives the device id and its suffix from DeviceIdProvider.
package com.babybus.aiolos;

import android.content.Context;

public class AiolosManager {

    private static final AiolosManager INSTANCE = new AiolosManager();

    private AiolosManager() {
    }

    public static AiolosManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceId(Context context) {
        return DeviceIdProvider.getInstance().getDeviceId(context);
    }

    public String getDeviceIdSuffix(Context context) {
        return DeviceIdProvider.getInstance().getDeviceSuffix(context);
    }
}
