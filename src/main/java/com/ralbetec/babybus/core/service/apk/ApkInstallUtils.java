/*
 * Queues an APK download with the system DownloadManager and saves its download ID and target path
 * as a DownloadApkBean, so a later completion can find the file. install hands that path to
 * ApkInstaller and can delete the saved record by ID.
 */
package com.ralbetec.babybus.core.service.apk;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.ralbetec.babybus.core.service.common.DownloadApkBean;

import org.litepal.crud.DataSupport;

import java.io.File;

/**
 * 通过系统下载管理器下载apk，下载完成后（DownloadCompleteReceiver）安装
 */
public class ApkInstallUtils {

    /**
     * 下载apk，记录下载id与保存路径
     */
    public static void download(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String fileName = uri.getLastPathSegment();
            // A URL whose last segment is missing or is not an .apk name gets a time-based name,
            // e.g. 12345 ms gives "12345.apk".
            if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".apk")) {
                fileName = System.currentTimeMillis() + ".apk";
            }
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.setTitle(fileName);
            // The file goes into the app's external Downloads folder; the path saved below is
            // built from the same folder and name, so it matches.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = downloadManager.enqueue(request);
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            String path = new File(dir, fileName).getAbsolutePath();
            // Saved after enqueue, so the record carries the ID DownloadManager assigned.
            new DownloadApkBean(downloadId, path).save();
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets no signal, and no record
            // exists if the failure came before the save.
            e.printStackTrace();
        }
    }

    /**
     * 安装下载完成的apk
     *
     * @param deleteRecord 安装后删除下载记录
     */
    public static void install(Context context, long downloadId, String path, boolean deleteRecord) {
        ApkInstaller.installApk(context, path);
        if (deleteRecord) {
            // Deletes every DownloadApkBean row with this download ID; without deleteRecord the
            // row stays.
            DataSupport.deleteAll(DownloadApkBean.class, "downloadId = ?", String.valueOf(downloadId));
        }
    }
}
