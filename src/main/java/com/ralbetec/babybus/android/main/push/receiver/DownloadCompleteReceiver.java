/*
 * Installs downloaded APKs when the system download manager reports completion, and opens the
 * downloads list when its notification is tapped. The completed download id is matched against
 * DownloadApkBean records stored with LitePal, and the first record with the same id is installed
 * through ApkInstallUtils. notifyDownloadComplete replays the same completion path for stored
 * records whose download already succeeded, by calling onReceive with a built intent.
 */
package com.ralbetec.babybus.android.main.push.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ralbetec.babybus.core.AppContext;

import com.ralbetec.babybus.core.service.common.DownloadApkBean;
import com.ralbetec.babybus.core.service.apk.ApkInstallUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 下载完成广播接收器
 */

public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                // A receiver context is not an activity, so starting an activity from it needs a
                // new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                break;
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                // Defaults to -1 when the extra is absent, and then no record is installed unless
                // one stores that id.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                List<DownloadApkBean> downloadApkBeans = DataSupport.findAll(DownloadApkBean.class);
                if (downloadApkBeans != null) {
                    for (DownloadApkBean downloadApkBean : downloadApkBeans) {
                        // Only the first matching record is installed, and the loop stops there.
                        if (downloadApkBean.downloadId == downloadId) {
                            ApkInstallUtils.install(context, downloadId, downloadApkBean.getPath(), true);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 应用启动、继续未完成的下载之后调用：不在运行时下载完成的 apk（系统下载管理器里已成功）照常安装
     */
    public static void notifyDownloadComplete() {
        Context context = AppContext.getContext();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        for (DownloadApkBean downloadApkBean : DataSupport.findAll(DownloadApkBean.class)) {
            // Each stored id is queried on its own. A returned row means the download manager
            // lists this id as successful.
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadApkBean.downloadId)
                    .setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Builds the same intent a live broadcast would carry, so the normal install
                    // path runs.
                    new DownloadCompleteReceiver().onReceive(context, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadApkBean.downloadId));
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
    }
}
