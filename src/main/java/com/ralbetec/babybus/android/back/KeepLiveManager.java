/*
 * Process-wide singleton that starts the keep-alive job or service at launch and tracks registered
 * Service instances. On API 26 and above, start schedules a periodic JobScheduler job for
 * MyJobServiceApi26, and below that it starts MyJobServiceApi25 directly. Of the two nested
 * services, InnerService is bound to and handed out through its binder, while GrayInnerService is
 * started, enters and leaves the foreground, and stops itself within one onStartCommand.
 */
package com.ralbetec.babybus.android.back;

import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.ralbetec.babybus.android.back.service.MyJobServiceApi25;
import com.ralbetec.babybus.android.back.service.MyJobServiceApi26;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保活：记录存活的保活Service；InnerService / GrayInnerService 用同一通知id进入前台后再移除前台状态，
 * 使保活Service在前台而不显示通知
 */
public class KeepLiveManager {

  private static final KeepLiveManager INSTANCE = new KeepLiveManager();

  /**
   * Job id passed to JobInfo. Scheduling again with the same id replaces the earlier job instead
   * of adding a second one, so repeated start calls keep a single job.
   */
  private static final int JOB_ID = 7001;

  /**
   * Guarded by the synchronized register and unregister methods, and holds each registered Service
   * at most once.
   */
  private final List<Service> services = new ArrayList<>();

  public static KeepLiveManager getInstance() {
    return INSTANCE;
  }

  /**
   * 应用启动时拉起保活：API 26起交给JobScheduler（MyJobServiceApi26），之前启动MyJobServiceApi25
   */
  public void start(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      // The period is in milliseconds: 15 * 60 * 1000 = 900000, or fifteen minutes, which is the
      // shortest period JobScheduler accepts for periodic jobs.
      scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, MyJobServiceApi26.class))
          .setPeriodic(15 * 60 * 1000).build());
    } else {
      context.startService(new Intent(context, MyJobServiceApi25.class));
    }
  }

  public synchronized void register(Service service) {
    // Duplicate registration is ignored, so the logged size counts distinct services. Removal in
    // unregister matches by equals.
    if (!services.contains(service)) {
      services.add(service);
    }
    LogUtils.d("KeepLive", "register " + service.getClass().getSimpleName() + ", alive " + services.size());
  }

  public synchronized void unregister(Service service) {
    services.remove(service);
    LogUtils.d("KeepLive", "unregister " + service.getClass().getSimpleName() + ", alive " + services.size());
  }

  /**
   * 被绑定的内部Service，绑定方通过 LocalBinder 取得它并让它进入、退出前台
   */
  public static class InnerService extends Service {

    private final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
      /**
       * Returns the enclosing service object directly, which works only for a caller in the same
       * process as the binder.
       */
      public Service getService() {
        return InnerService.this;
      }
    }

    @Override
    public IBinder onBind(Intent intent) {
      return binder;
    }
  }

  /**
   * 被启动的内部Service：以同一id进入前台，再移除前台状态并结束自己
   */
  public static class GrayInnerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
      // Uses the same number as JOB_ID as the notification id. stopForeground(true) removes the
      // notification immediately, and stopSelf ends the service after this command returns.
      startForeground(7001, new Notification());
      stopForeground(true);
      stopSelf();
      return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
      return null;
    }
  }
}
