package com.ralbetec.babybus.android.back.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.ralbetec.babybus.android.back.KeepLiveManager;
import com.ralbetec.babybus.core.util.LogUtils;

/**
 * Keep-alive service that registers with KeepLiveManager for its lifetime. Only API levels below
 * 18 (JELLY_BEAN_MR2) and 19–24 match a branch below. API 18 itself and 25 or above skip the
 * foreground step entirely.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobServiceApi25 extends Service {
    private InnerServiceConnection connection;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("KeepLive", "MyJobServiceApi25 onCreate: ");
        KeepLiveManager.getInstance().register(this);
        // Below API 18 a blank Notification is enough to enter the foreground directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(7001, new Notification());
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            // 绑定 InnerService
            if (connection == null) {
                connection = new InnerServiceConnection();
            }
            // BIND_AUTO_CREATE creates InnerService if it is not running. The foreground handoff
            // waits for onServiceConnected, once the binder arrives.
            bindService(new Intent(this, KeepLiveManager.InnerService.class), connection, Service.BIND_AUTO_CREATE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("KeepLive", "MyJobServiceApi25 onStartCommand: ");
        // Repeated on every start command, so the foreground state is re-asserted each time the
        // service is restarted after START_STICKY recreation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(7001, new Notification());

        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            // On 19–24, GrayInnerService is started first, then this service takes notification id
            // 7001.
            startService(new Intent(this, KeepLiveManager.GrayInnerService.class));
            startForeground(7001, new Notification());
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("KeepLive", "MyJobServiceApi25 onDestroy: ");
        KeepLiveManager.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * One-shot connection. After the handoff it unbinds and clears the field, so the next onCreate
     * builds a fresh one.
     */
    private class InnerServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("KeepLive", "InnerServiceConnection: onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("KeepLive", "InnerServiceConnection: onServiceConnected");
            // Assumes the binder is InnerService's LocalBinder, i.e. a same-process bind. Any
            // other binder type throws ClassCastException.
            Service innerService = ((KeepLiveManager.InnerService.LocalBinder) service)
                    .getService();

            // 用相同 id 让两个 service 进入前台，再移除 InnerService 的前台状态
            startForeground(7001, new Notification());
            // Order matters: this service must already hold id 7001 before InnerService claims it.
            // stopForeground(true) then drops InnerService's foreground state and the notification
            // for that id.
            innerService.startForeground(7001, new Notification());
            innerService.stopForeground(true);
            unbindService(connection);
            connection = null;
        }
    }
}
