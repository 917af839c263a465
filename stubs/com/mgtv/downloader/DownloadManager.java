// Stand-in for the MG video downloader SDK (com.mgtv.downloader.DownloadManager): keeps the task table only. An MG task names a video id, not a URL, and the id is resolved by MG's own servers, which have no stand-in here; so a task is accepted, paused, resumed and deleted, but no bytes are fetched and no file is written (the app's listener takes no callbacks either).
package com.mgtv.downloader;

import android.content.Context;

import com.mgtv.downloader.download.IDownloaderMessageListener;
import com.mgtv.downloader.net.entity.DownloadDBInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ConcurrentHashMap<Integer, DownloadDBInfo> tasks = new ConcurrentHashMap<Integer, DownloadDBInfo>();
    private final AtomicInteger nextTaskId = new AtomicInteger(1);
    private volatile boolean initialized;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Returns 0 (success); maxTasks is not used, as no task runs. */
    public int downloaderInitialize(Context context, int maxTasks) {
        initialized = true;
        return 0;
    }

    /** Records the task as waiting and returns its id; -1 before initialisation or without info. */
    public int downloaderStartTask(DownloadDBInfo info, int priority, String extra, IDownloaderMessageListener listener) {
        if (!initialized || info == null) {
            return -1;
        }
        int taskId = nextTaskId.getAndIncrement();
        info.setStatus(STATUS_WAITING);
        info.setSpeed(0);
        tasks.put(taskId, info);
        return taskId;
    }

    public void downloaderPauseTask(int taskId) {
        DownloadDBInfo info = tasks.get(taskId);
        if (info != null) {
            info.setStatus(STATUS_PAUSED);
            info.setSpeed(0);
        }
    }

    public void downloaderResumeTask(int taskId, boolean onlyWifi) {
        DownloadDBInfo info = tasks.get(taskId);
        if (info != null) {
            info.setStatus(STATUS_WAITING);
        }
    }

    /** Forgets the task. The stand-in wrote no file, so it deletes none. */
    public void downloaderDeleteTask(int taskId) {
        tasks.remove(taskId);
    }
}
