/*
 * Service that briefly enters the foreground with a notification and then leaves it. Each start
 * posts a notification as foreground id 100. A background thread then waits one second, stops the
 * foreground state while removing the notification, cancels id 100 and stops the service.
 */
package com.ralbetec.babybus.android.videoplay.keepalive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.ralbetec.babybus.android.videoplay.R;

public class CancelNoticeService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface; the service is driven through start commands.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(this);
        //设置图标
        builder.setSmallIcon(R.mipmap.main_notification_ic);
        //设置内容
        builder.setContentText(getString(R.string.video_listen_background));
        //创建
        startForeground(100, builder.build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1 * 1000);
                stopForeground(true);
                NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Same id as startForeground above; the two must match for the cancel to reach
                // this notification.
                mManager.cancel(100);
                stopSelf();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }
}
