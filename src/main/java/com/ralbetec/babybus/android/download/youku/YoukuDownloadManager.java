/*
 * Downloads youku videos through xUtils HTTP. startTask requests the media file for a youku id,
 * saves it in a folder for that id, and records both the running download and the folder by youku
 * id. Pause cancels the download but keeps the folder entry, and resume is a pause followed by a
 * fresh start. Delete cancels and removes the folder from disk. Both maps are concurrent, so calls
 * may come from different threads.
 */
package com.ralbetec.babybus.android.download.youku;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.mg.MgDownloadCallback;
import com.ralbetec.babybus.core.util.FileUtils;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 优酷视频下载任务管理（单例）：按优酷 id 从媒体服务器下载到 fileSavePath/youkuId/ 目录
 */
public class YoukuDownloadManager {
    private static final String TAG = YoukuDownloadManager.class.getSimpleName();
    private static final String MEDIA_URL = "https://api-media.example/media/";

    // youkuId -> 正在进行的下载
    private ConcurrentHashMap<String, Callback.Cancelable> taskMap = new ConcurrentHashMap<>();
    // youkuId -> 保存目录
    private ConcurrentHashMap<String, String> dirMap = new ConcurrentHashMap<>();

    private static volatile YoukuDownloadManager instance = null;

    public static YoukuDownloadManager getInstance() {
        if (instance == null) {
            synchronized (YoukuDownloadManager.class) {
                if (instance == null) {
                    instance = new YoukuDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始下载，进度和结果交给 mgDownloadCallback
     */
    public void startTask(DownloadInfo downloadInfo, MgDownloadCallback mgDownloadCallback) throws DbException {
        try {
            String youkuId = downloadInfo.getYoukuId();
            // The save path is concatenated, not joined, so it must end with a separator: "/v/"
            // and id "abc" give folder "/v/abc/" and file "/v/abc/abc.mp4".
            String dir = downloadInfo.getFileSavePath() + youkuId + File.separator;
            RequestParams params = new RequestParams(MEDIA_URL + youkuId + ".mp4");
            // Auto-resume lets a restarted request continue an existing partial file. With
            // auto-rename off, the file keeps the fixed name inside the folder that deleteDownload
            // removes.
            params.setAutoResume(true);
            params.setAutoRename(false);
            params.setSaveFilePath(dir + youkuId + ".mp4");
            params.setCancelFast(true);
            // The callback receives the Cancelable for this request, and the callback itself is
            // what goes into taskMap, so pause and delete cancel through it.
            Callback.Cancelable cancelable = org.xutils.x.http().get(params, mgDownloadCallback);
            mgDownloadCallback.setCancelable(cancelable);
            taskMap.put(youkuId, mgDownloadCallback);
            dirMap.put(youkuId, dir);
        } catch (Exception e) {
            // Any failure is logged and rethrown as a DbException carrying only the message, so
            // callers handle one checked type.
            Log.i(TAG, "startTask exception: " + e.getMessage());
            throw new DbException(e.getMessage());
        }
    }

    public void pauseTask(DownloadInfo downloadInfo, MgDownloadCallback mgDownloadCallback) {
        // Only taskMap is cleared; dirMap keeps the folder, so a later delete can still remove the
        // partial file.
        Callback.Cancelable task = taskMap.remove(downloadInfo.getYoukuId());
        if (task != null) {
            task.cancel();
        }
    }

    public void resumeTask(DownloadInfo downloadInfo, MgDownloadCallback mgDownloadCallback) throws DbException {
        pauseTask(downloadInfo, mgDownloadCallback);
        startTask(downloadInfo, mgDownloadCallback);
    }

    public void deleteTask(DownloadInfo downloadInfo, MgDownloadCallback mgDownloadCallback) {
        String youkuId = downloadInfo.getYoukuId();
        // Records the folder even if this id never started in this process, so deleteDownload also
        // finds files left by earlier runs.
        if (!TextUtils.isEmpty(youkuId)) {
            dirMap.put(youkuId, downloadInfo.getFileSavePath() + youkuId + File.separator);
        }
        deleteDownload(youkuId);
    }

    /**
     * 停止并删除这个优酷 id 下载的文件
     */
    public void deleteDownload(String youkuId) {
        if (TextUtils.isEmpty(youkuId)) {
            return;
        }
        Callback.Cancelable task = taskMap.remove(youkuId);
        if (task != null) {
            task.cancel();
        }
        String dir = dirMap.remove(youkuId);
        if (dir != null) {
            FileUtils.deleteDir(dir);
        }
    }

    /**
     * 两个来源是否为同一视频
     */
    public boolean matchSource(String sourceA, String sourceB) {
        // Null never matches, even when both sources are null.
        return sourceA != null && sourceA.equals(sourceB);
    }
}
