/*
 * Runs a service that, once created, listens for the screen turning off and launches LockActivity
 * each time it does. The service offers no binding.
 */
package com.ralbetec.babybus.android.main.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralbetec.babybus.android.audio.LockActivity;

/**
 * description：监听息屏启动LockActivity，展示自定义锁屏界面
 */
public class LockService extends Service {

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleScreenOff(intent);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off broadcasts reach only receivers registered at runtime, so the receiver is
        // registered here rather than declared statically.
        this.registerReceiver(screenOffReceiver,filter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void handleScreenOff(Intent intent){
        if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
            Intent lockIntent = new Intent(this,LockActivity.class);
            // Starting an activity from a Service context needs the new-task flag, because the
            // service has no task of its own.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lockIntent);
        }
    }
}
