/*
 * Downloads APK files through the system DownloadManager, records each queued download in a local
 * table keyed by its URL, and opens the finished file for installation. startDownload is the entry
 * point: it checks the request, reads the last stored record for the URL, asks DownloadManager for
 * that id's status, and then either reports progress, installs the file or goes on to download.
 * download may show a confirmation dialog before downloading queues the request and inserts the
 * new row. Toasts are posted to the main looper, so they appear on the main thread whatever thread
 * makes the call.
 */
package com.ralbetec.babybus.android.ad.util;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ralbetec.babybus.android.ad.db.AdDatabaseHelper;
import com.ralbetec.babybus.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadUtil {

    /**
     * Appended both to the saved file name and to the notification title.
     */
    private static final String EXTENSION = ".apk";

    /**
     * 系统下载器是否可用
     */
    public static boolean isCanDownload(Context context) {
        boolean canDownload = false;
        try {

            // Reads the enabled state of the system downloads provider; a lookup that throws is
            // caught below and leaves the result false.
            int state = context.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            // Any state other than the three disabled ones, such as DEFAULT or ENABLED, counts as
            // usable.
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
                canDownload = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canDownload;
    }

    /**
     * 开始下载
     *
     * @param systemDownloadBean 下载实体
     * @param downloadDialogInterface 下载弹窗的回调
     */
    public static void startDownload(Context context, final SystemDownloadBean systemDownloadBean,
            final CommonDialogInterface downloadDialogInterface) {
        // The private overload returns false and shows a toast when the bean is null or has no
        // URL, so nothing below runs in that case.
        if (isCanDownload(context, systemDownloadBean)) {
            AdAppDownloadBean adAppDownloadBean = queryAdAppDownBean(context, systemDownloadBean.getUrl());
            if (adAppDownloadBean != null) {
                // An id that DownloadManager no longer knows comes back as STATUS_FAILED and falls
                // to the default branch, which downloads again.
                switch (queryDownloadState(context, adAppDownloadBean.getDownloadId())) {
                    case DownloadManager.STATUS_RUNNING:
                    case DownloadManager.STATUS_PENDING:
                        // Nothing new is queued here; the toast and onConfirm both happen only
                        // when a callback was given.
                        if (downloadDialogInterface != null) {
                            showToast(context, "下载中...");
                            downloadDialogInterface.onConfirm();
                        }
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        // A paused download is not resumed; it goes through the normal download
                        // path, which queues a new request and inserts a new row.
                        download(context, systemDownloadBean, downloadDialogInterface);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        File file = new File(adAppDownloadBean.getPath());
                        // The download may have finished and then been deleted from disk, in which
                        // case it is fetched again instead of installed.
                        if (file.exists()) {
                            install(context, adAppDownloadBean.getPath());
                        } else {
                            download(context, systemDownloadBean, downloadDialogInterface);
                        }
                        break;
                    default:
                        download(context, systemDownloadBean, downloadDialogInterface);
                        break;
                }
            } else {
                download(context, systemDownloadBean, downloadDialogInterface);
            }
        }
    }

    private static void download(final Context context, final SystemDownloadBean systemDownloadBean,
            final CommonDialogInterface downloadDialogInterface) {
        final String name = systemDownloadBean.getName();
        if (systemDownloadBean.isDownloadConfirm()) {// 是否显示确认下载框
            String title = "确认下载该应用?";
            if (!TextUtils.isEmpty(name)) {
                title = "确认下载\"" + name + "\"应用?";
            }
            if (!TextUtils.isEmpty(systemDownloadBean.getDownloadDialogTitle())) {
                // Overrides the title only when the text holds a comma, e.g. "Game,12MB" gives a
                // title built from "Game" with "(12MB)" after it; text without a comma leaves the
                // name-based title.
                String[] arr = systemDownloadBean.getDownloadDialogTitle().split(",");
                if (1 < arr.length) {
                    title = "确认下载\"" + arr[0] + "\"应用?(" + arr[1] + ")";
                }
            }
            // The download starts only from onConfirm; onCancel just forwards the cancel to the
            // caller.
            CommonDialogUtil.showDialog(context, title, new CommonDialogInterface() {

                @Override
                public void onConfirm() {
                    if (downloadDialogInterface != null) {
                        downloadDialogInterface.onConfirm();
                    }

                    if (!TextUtils.isEmpty(name)) {
                        showToast(context, "开始下载 " + name);
                    }
                    downloading(context, systemDownloadBean);
                }

                @Override
                public void onCancel() {
                    if (downloadDialogInterface != null) {
                        downloadDialogInterface.onCancel();
                    }
                }
            });
        } else {
            // Without a confirmation step, the caller's onConfirm runs at once, before the request
            // is queued.
            if (downloadDialogInterface != null) {
                downloadDialogInterface.onConfirm();
            }
            if (!TextUtils.isEmpty(name)) {
                showToast(context, "开始下载 " + name);
            }
            downloading(context, systemDownloadBean);
        }
    }

    /**
     * 安装应用
     *
     * @param path apk的路径
     */
    public static void install(Context context, String path) {
        Intent intent = new Intent();

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(path);
        if ( Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) { //7.0以上需要通过FileProvider给目标应用授权
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //授权阅读权限
            intent.setDataAndType(uri,context.getContentResolver().getType(uri));
        } else {
            intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        }
        try {
            // Failing to find an activity is reported by a toast rather than thrown to the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "没有找到打开此类文件的程序");
        }
    }

    /**
     * 获取文件的MIME类型
     */
    private static String getMIMEType(File file) {
        String type = "";
        String name = file.getName();
        // For "a1b2.apk" this yields "apk"; a name with no dot gives lastIndexOf -1, so the whole
        // name becomes the extension and the lookup may return null.
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();// 获取后缀名
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);// 获取文件的MIME类型
        return type;
    }

    /**
     * 开始下载.
     */
    private static void downloading(Context context, SystemDownloadBean SystemDownloadBean) {
        // Checks only that the system downloader is enabled; URL checks were already done in
        // startDownload.
        if (isCanDownload(context)) {
            try {
                String url = SystemDownloadBean.getUrl();
                String name = SystemDownloadBean.getName();
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));
                if (SystemDownloadBean.isShowNotification()) {// 是否允许显示通知栏
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                } else {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                }
                // The file name is the MD5 hex of the URL, so one URL always maps to the same
                // 32-character name plus ".apk".
                String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/"
                        + md5Encrypt(url) + EXTENSION;
                // 判断SD卡
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // 保存路径
                    request.setDestinationUri(Uri.fromFile(new File(path)));
                } else {
                    // When storage is not mounted, no destination is set and DownloadManager keeps
                    // its default location, while the computed path is still stored below.
                    showToast(context, "当前SD卡不能用");
                }
                // 设置标题栏的标题
                request.setTitle(name + EXTENSION);
                request.setDescription(SystemDownloadBean.getDesc());
                // 设置安装包的MIME类型
                request.setMimeType("application/vnd.android.package-archive");
                // 添加到队列中，并获取Id
                DownloadManager downloadManager = (DownloadManager)context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                // The returned id is saved with the URL and path so that startDownload can later
                // find this download; any failure above is caught, and then no row is inserted.
                long downloadId = downloadManager.enqueue(request);
                // 保存downloadId到本地DB
                ContentValues cv = new ContentValues();
                cv.put("downloadId", downloadId);
                cv.put("apkUrl", url);
                cv.put("path", path);
                AdDatabaseHelper.getInstance(context).insert(AdAppDownloadBean.class, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast(context, "系统没有下载器，无法下载");
        }
    }

    /**
     * 查询下载状态
     */
    public static int queryDownloadState(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 筛选条件
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        Cursor cursor = null;
        // Stays STATUS_FAILED when the query throws or returns no row.
        int downloadState = DownloadManager.STATUS_FAILED;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                downloadState = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadState;
    }

    /**
     * Besides validating, fills a blank name with an empty string; because of the else-if, a blank
     * description is filled only when the name is present.
     */
    private static boolean isCanDownload(Context context, SystemDownloadBean systemDownloadBean) {
        boolean canDownload = true;
        if (systemDownloadBean == null || TextUtils.isEmpty(systemDownloadBean.getUrl())) {
            canDownload = false;
            showToast(context, "下载链接不正确");
        } else {// 综合处理
            if (TextUtils.isEmpty(systemDownloadBean.getName())) {
                systemDownloadBean.setName("");
            } else if (TextUtils.isEmpty(systemDownloadBean.getDesc())) {
                systemDownloadBean.setDesc("");
            }
        }
        return canDownload;
    }

    /**
     * 根据apk下载链接查询下载记录
     */
    public static AdAppDownloadBean queryAdAppDownBean(Context context, String apkUrl) {
        Cursor cursor = null;
        AdAppDownloadBean adAppDownloadBean = null;
        try {
            // Uses SQL LIKE with the URL as the pattern, so a URL containing no '%' or '_' matches
            // only itself.
            String selection = "apkUrl like ?";
            String[] selectionArgs = {apkUrl};
            cursor = AdDatabaseHelper.getInstance(context).query(AdAppDownloadBean.class, selection, selectionArgs);
            // When several rows match, the last row of the cursor is used.
            if (cursor != null && cursor.moveToLast()) {
                adAppDownloadBean = new AdAppDownloadBean();
                adAppDownloadBean.setDownloadId(cursor.getLong(cursor.getColumnIndex("downloadId")));
                adAppDownloadBean.setApkUrl(cursor.getString(cursor.getColumnIndex("apkUrl")));
                adAppDownloadBean.setPath(cursor.getString(cursor.getColumnIndex("path")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adAppDownloadBean;
    }

    /**
     * 更新数据库
     */
    public static void updateAdAppDownBean(Context context, long downloadId, ContentValues cv) {
        // Changes every row whose downloadId equals the given id; cv holds only the columns to
        // change.
        String whereClause = "downloadId = ?";
        String[] whereArgs = {String.valueOf(downloadId)};
        AdDatabaseHelper.getInstance(context).update(AdAppDownloadBean.class, cv, whereClause, whereArgs);
    }

    private static String md5Encrypt(String pl) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, UTF-8 on Android.
            byte[] clearByte = pl.getBytes();
            byte[] cryptByte = mDigest.digest(clearByte);

            return bytesToHexString(cryptByte);
        }
        catch (NoSuchAlgorithmException e) {
            // MD5 is expected on every Java platform, so its absence is rethrown as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder hexSb = new StringBuilder();
        for (byte byteChar : bytes) {
            // %02x prints a byte as unsigned two-digit hex, e.g. -1 gives "ff" and 10 gives "0a",
            // so 16 digest bytes make 32 characters.
            hexSb.append(String.format("%02x", byteChar));
        }
        return hexSb.toString();
    }

    private static void showToast(final Context context, final String message) {
        // Posting to the main looper lets toasts be shown from download callbacks on other
        // threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
