/*
 * Service that does no work: binding returns no binder, and a start request returns START_STICKY,
 * which asks the system to recreate the service after it is killed.
 */
package com.ralbetec.babybus.android.setting;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class WebViewService extends Service {
    /**
     * 系统回调，用于绑定本地服务
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
