package com.ralbetec.babybus.android.back.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ralbetec.babybus.android.back.KeepLiveManager;
import com.ralbetec.babybus.core.util.LogUtils;

/**
 * JobService for API 26 and above. It is registered with KeepLiveManager while the service object
 * exists.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class MyJobServiceApi26 extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("KeepLive", "MyJobServiceApi26 onCreate: ");
        KeepLiveManager.getInstance().register(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtils.d("KeepLive", "MyJobServiceApi26 onStartJob: ");
        // Returning true reports the job as still running. jobFinished is never called here, so
        // the job stays active until the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtils.d("KeepLive", "MyJobServiceApi26 onStopJob: ");
        // Returning false asks the scheduler not to reschedule the job after it is stopped.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("KeepLive", "MyJobServiceApi26 onDestroy: ");
        KeepLiveManager.getInstance().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("KeepLive", "MyJobServiceApi26 onStartCommand: ");
        // START_STICKY only applies when the service was started through startService, not when it
        // is bound by the job scheduler.
        return START_STICKY;
    }
}
