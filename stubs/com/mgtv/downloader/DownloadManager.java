// Stand-in for the MG video downloader SDK (com.mgtv.downloader.DownloadManager): an MG task names a video id; the stand-in resolves it to the backend stand-in's media file https://api-media.example/media/<videoId>.mp4 and downloads it for real over HTTP into the task's file path on its own thread, reporting start, progress, completion, errors and pauses to the task's IDownloaderMessageListener.
package com.mgtv.downloader;

import android.content.Context;

import com.mgtv.downloader.download.IDownloaderMessageListener;
import com.mgtv.downloader.net.entity.DownloadDBInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_ERROR = 4;

    static final String MEDIA_URL = "https://api-media.example/media/";

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ConcurrentHashMap<Integer, DownloadDBInfo> tasks = new ConcurrentHashMap<Integer, DownloadDBInfo>();
    private final ConcurrentHashMap<Integer, IDownloaderMessageListener> listeners = new ConcurrentHashMap<Integer, IDownloaderMessageListener>();
    private final ConcurrentHashMap<Integer, Thread> threads = new ConcurrentHashMap<Integer, Thread>();
    private final AtomicInteger nextTaskId = new AtomicInteger(1);
    private volatile boolean initialized;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Returns 0 (success). */
    public int downloaderInitialize(Context context, int maxTasks) {
        initialized = true;
        return 0;
    }

    /** Starts downloading the task's video and returns its id; -1 before initialisation or without info. */
    public int downloaderStartTask(DownloadDBInfo info, int priority, String extra, IDownloaderMessageListener listener) {
        if (!initialized || info == null) {
            return -1;
        }
        int taskId = nextTaskId.getAndIncrement();
        info.setStatus(STATUS_WAITING);
        info.setSpeed(0);
        tasks.put(taskId, info);
        if (listener != null) {
            listeners.put(taskId, listener);
        }
        start(taskId);
        return taskId;
    }

    public void downloaderPauseTask(int taskId) {
        DownloadDBInfo info = tasks.get(taskId);
        if (info != null) {
            info.setStatus(STATUS_PAUSED);
            info.setSpeed(0);
            Thread t = threads.remove(taskId);
            if (t != null) {
                t.interrupt();
            }
        }
    }

    public void downloaderResumeTask(int taskId, boolean onlyWifi) {
        DownloadDBInfo info = tasks.get(taskId);
        if (info != null && (info.getStatus() == null || info.getStatus() != STATUS_FINISHED)) {
            info.setStatus(STATUS_WAITING);
            start(taskId);
        }
    }

    /** Stops the task and deletes its file. */
    public void downloaderDeleteTask(int taskId) {
        DownloadDBInfo info = tasks.remove(taskId);
        listeners.remove(taskId);
        Thread t = threads.remove(taskId);
        if (t != null) {
            t.interrupt();
        }
        if (info != null && info.getFilePath() != null) {
            new File(info.getFilePath()).delete();
        }
    }

    private void start(final int taskId) {
        if (threads.containsKey(taskId)) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                download(taskId);
            }
        }, "mg-download-" + taskId);
        threads.put(taskId, t);
        t.start();
    }

    private void download(int taskId) {
        DownloadDBInfo info = tasks.get(taskId);
        IDownloaderMessageListener listener = listeners.get(taskId);
        if (info == null) {
            return;
        }
        try {
            info.setStatus(STATUS_DOWNLOADING);
            if (listener != null) {
                listener.onStart(taskId);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(MEDIA_URL + info.getVideoId() + ".mp4").openConnection();
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            File file = new File(info.getFilePath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long done = 0;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        if (listener != null) {
                            listener.onPause(taskId);
                        }
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    info.setCompleteSize(done);
                    info.setTotalSize(total);
                    if (listener != null) {
                        listener.onProgress(taskId, done, total < 0 ? done : total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            info.setStatus(STATUS_FINISHED);
            if (listener != null) {
                listener.onComplete(taskId, file.getAbsolutePath());
            }
        } catch (Exception e) {
            info.setStatus(STATUS_ERROR);
            if (listener != null) {
                listener.onError(taskId, -1, e.getMessage());
            }
        } finally {
            threads.remove(taskId);
        }
    }
}
