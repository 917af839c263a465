/*
 * Foreground service that keeps the process alive while playback runs in the background. Each
 * start posts a notification with the background-listening text as foreground id 100, then starts
 * CancelNoticeService. Destroying the service removes that notification.
 */
package com.ralbetec.babybus.android.videoplay.keepalive;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralbetec.babybus.android.videoplay.R;

/**
 * 播放页暂停（进入后台）时保活：以前台服务运行，通知由 CancelNoticeService 用同一 id 取消
 */
public class KeepLiveService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.main_notification_ic);
        builder.setContentText(getString(R.string.video_listen_background));
        startForeground(100, builder.build());
        startService(new Intent(this, CancelNoticeService.class));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification as well as the foreground state.
        stopForeground(true);
        super.onDestroy();
    }
}
