/*
 * Handles app install and removal broadcasts. It takes the package name from the intent data and
 * skips this app's own package. Installs and removals then go to onPackageAdded and
 * onPackageRemoved. On install, onPackageAdded may report an analytics event and drop the matching
 * download record. It then notifies the static listener list and removes the first APK download
 * task whose package name ends the installed name.
 */
package com.ralbetec.babybus.android.study.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.apk.AppPackageUtils;

import java.util.ArrayList;

public class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance notifies the same listeners; a null list means nobody is
     * notified.
     */
    private static ArrayList<PackageChangeListener> listeners;

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getDataString();
        // Data shorter than the 8-character prefix carries no package name, so the broadcast is
        // ignored.
        if (8 > data.length()) {
            return;
        }
        //去掉 "package:" 前缀
        data = data.substring(8);
        // Trimming keeps stray whitespace from breaking the equals check against the own package
        // name below.
        data = data.trim();
        if (data.equals(AppContext.getContext().getPackageName())) {
            //忽略自身
            return;
        }
        // Any action other than install or removal falls through and does nothing.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            //应用安装
            onPackageAdded(AppPackageUtils.getAppLabel(context, data), data);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            //应用删除
            onPackageRemoved(data);
        }
    }

    protected void onPackageAdded(String label, String name) {
        //上报安装完成事件
        DownloadInfo info = DownloadManager.getInstance().findByPackageName(name);
        // The install event is reported only for "com.ralbetec" packages whose download record came
        // from the "宝宝学" page. That record is then removed.
        if (name.contains("com.ralbetec") && info != null && "宝宝学".equals(info.getPage())) {
            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(), "a005", "app_install_complete", info.getAppName());
            DownloadManager.getInstance().remove(info);
        }

        // Listeners are called in list order, after any analytics report and record removal above.
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPackageAdded(label, name);
            }
        }

        // The break means only the first task whose name is a suffix of the installed name is
        // removed; for example, a task named "a.b" matches an install of "x.a.b".
        for (DownloadInfo task : DownloadManager.getInstance().getTasks(DownloadInfo.DownloadType.APK)) {
            if (name.endsWith(task.getPackageName())) {
                DownloadManager.getInstance().remove(task);
                break;
            }
        }
    }

    protected void onPackageRemoved(String name) {
        // Removal only notifies listeners and leaves download records untouched.
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPackageRemoved(name);
            }
        }
    }
}
