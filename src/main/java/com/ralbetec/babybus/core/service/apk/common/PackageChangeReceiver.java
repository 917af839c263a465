/*
 * Handles package added and removed broadcasts for other apps and spreads them to the app cache,
 * the download records and registered UI listeners. onReceive strips the "package:" prefix from
 * the intent data, skips this app's own package and dispatches on the action. On install it marks
 * the cached app as installed, logs an analytics event, drops the matching download record and
 * then notifies listeners. On removal it evicts the app from the cache and then notifies
 * listeners. Listeners live in one static list shared by every receiver instance and are called in
 * the order they were added.
 */
package com.ralbetec.babybus.core.service.apk.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.apk.AppPackageUtils;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.cache.AppInfoCache;

import java.util.ArrayList;

/**
 * 1、接收包安装和卸载的broadcaset
 * 2、包安装和卸载时，更新软件列表
 * 3、向需要的UI组件发出信号
 */
public class PackageChangeReceiver extends BroadcastReceiver {
  /**
   * Created lazily by the first addListener call; until then it is null and the notify loops skip
   * it.
   */
  private static ArrayList<PackageChangeListener> listeners;

  @Override
  public void onReceive(Context context, Intent intent) {
    String packageName = intent.getDataString();
    // package:包名
    int startLen = "package:".length();
    // Inputs shorter than the prefix are ignored. Otherwise the first eight characters are cut
    // without checking their text, e.g. "package:com.example.game" gives "com.example.game".
    if (startLen <= packageName.length()) {
      packageName = packageName.substring(startLen).trim();

      if (packageName.equals(AppContext.getContext().getPackageName())) {
        // 如果是本apk包名
        return;
      }

      if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {

        //安装成功后，更新软件列表中的标志
        AppInfoBean bean = AppInfoCache.getInstance().getAppInfo(packageName);
        if(bean != null) {
          bean.setApp_is_recommend("2"); // 表示已安装
          // The changed bean is written back so later cache reads see the installed mark.
          AppInfoCache.getInstance().updateAppInfo(bean);
        }
        onPackageInstalled(AppPackageUtils.getAppLabel(context, packageName), packageName);

      } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
        onPackageRemoved(packageName);
      }
    }
  }

  /**
   * Null listeners are ignored and duplicates by equals are added only once, so registering the
   * same listener twice still gives one callback per event.
   */
  public static void addListener(PackageChangeListener listener) {
    if (listeners == null) {
      listeners = new ArrayList<>();
    }
    if (listener != null) {
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
  }

  /**
   * Removes by equals; a listener that was never added leaves the list unchanged.
   */
  public static void removeListener(PackageChangeListener listener) {
    if (listener != null) {
      if (listeners.contains(listener)) {
        listeners.remove(listener);
      }
    }
  }

  protected void onPackageInstalled(String appLabel, String packageName) {

    // 安装完成后统计并移除下载记录
    DownloadInfo info = DownloadManager.getInstance().getDownloadInfoByPackage(packageName);
    // The analytics event and record removal happen only when a download record exists for this
    // package; listeners are notified either way.
    if (info != null) {
      AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),
              AppContext.getContext().getString(R.string.modulebase_analyse_app_install_complete),
              "app_install_complete", info.getAppName());

      DownloadManager.getInstance().remove(info);

    }

    // The loop is by index, so a listener that removes itself during the callback shifts later
    // entries and can make the loop skip the next one.
    if (listeners != null) {
      for (int i = 0; i < listeners.size(); i++) {
        listeners.get(i).onPackageInstalled(appLabel, packageName);
      }
    }
  }

  protected void onPackageRemoved(String packageName) {
    // The cache entry is evicted before listeners run, so they already see the package as gone.
    AppInfoCache.getInstance().removeAppInfo(packageName);

    if (listeners != null) {
      for (int i = 0; i < listeners.size(); i++) {
        listeners.get(i).onPackageRemoved(packageName);
      }
    }
  }
}
