/*
 * Lazily created singleton that drives the external downloader SDK, with tasks keyed by each
 * DownloadInfo's MgVideoId. The constructor initializes the SDK and opens a DaoMgUtil on
 * "video_info.db". Every public task method returns silently if that initialization gave a
 * negative result. startTask records the SDK's task id in taskIdMap; pause, resume and delete
 * first rebuild a task from the saved row when the map has no id, then act on the id.
 * MgMessageListener adapts SDK callbacks to MgDownloadCallback, which then posts events and saves
 * the record.
 */
package com.ralbetec.babybus.android.download.mg;

import android.support.annotation.NonNull;
import android.util.Log;

import com.mgtv.downloader.DownloadManager;
import com.mgtv.downloader.download.IDownloaderMessageListener;
import com.mgtv.downloader.net.entity.DownloadDBInfo;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.videosdk.db.DaoMgUtil;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 芒果SDK下载任务管理（单例）
 */
public class MgDownloadManager {
    private static final String TAG = MgDownloadManager.class.getSimpleName();
    /**
     * The last id returned by the SDK, shared across calls; later calls use the per-video copy
     * kept in taskIdMap.
     */
    private int taskId;

    // mgVideoId -> taskId
    private ConcurrentHashMap<String, Integer> taskIdMap = new ConcurrentHashMap<String, Integer>();
    /**
     * Supplies the saved rows used to rebuild tasks missing from taskIdMap, and is where
     * deleteTask removes a row.
     */
    private DaoMgUtil dbHelper;

    /**
     * Holds only the listeners created by startTaskIfAbsent, not those created by startTask; no
     * entry is removed from it.
     */
    private List<MgMessageListener> taskList = new ArrayList<>();

    /**
     * Set once in the constructor from the SDK result; when false, startTask, pauseTask,
     * resumeTask and deleteTask all return at once.
     */
    private boolean initialized;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile MgDownloadManager instance = null;

    /**
     * Public, so a caller can build more instances outside the singleton, and each one calls the
     * SDK initializer again.
     */
    public MgDownloadManager() {
        initialized = DownloadManager.getInstance().downloaderInitialize(AppContext.getInstance().getApplicationContext(),
                3) >= 0;
        dbHelper = new DaoMgUtil(AppContext.getInstance().getApplicationContext(), "video_info.db");
    }

    public static MgDownloadManager getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads from both constructing one.
        if (instance == null) {
            synchronized (MgDownloadManager.class) {
                if (instance == null) {
                    instance = new MgDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when the SDK is not initialized. Any exception while building or starting the
     * task is logged and rethrown as DbException with the same message. If the start fails, no id is
     * stored.
     */
    public void startTask(DownloadInfo downloadInfo, MgDownloadCallback mgDownloadCallback) throws DbException {
        if (isNotInitialized()) {
            return;
        }
        try {
            DownloadDBInfo dbInfo = new DownloadDBInfo();
            // MgVideoId is both the SDK video id and the taskIdMap key, so pause, resume and
            // delete must pass a DownloadInfo with the same value.
            dbInfo.setVideoId(downloadInfo.getMgVideoId());
            // A null definition throws NullPointerException in the switch, and the catch below
            // turns it into a DbException.
            dbInfo.setDefinition(parseDefinition(downloadInfo.getVideoDefinition()));
            dbInfo.setFilePath(downloadInfo.getFileSavePath());
            dbInfo.setCxid("a1004");
            dbInfo.setClickContinueDownload(true);
            taskId = DownloadManager.getInstance().downloaderStartTask(dbInfo, 10, "", new MgMessageListener(downloadInfo, mgDownloadCallback));
            // Starting the same video again replaces its earlier id in the map.
            taskIdMap.put(downloadInfo.getMgVideoId(), taskId);
        } catch (Exception e) {
            Log.i(TAG, "startTask exception: " + e.getMessage());
            throw new DbException(e.getMessage());
        }
    }

    /**
     * Maps "270" to 0 and "360" to 1; "540" and every other string give 2, so "720" gives 2. A
     * null string throws from the switch.
     */
    private int parseDefinition(String clarityStr) {
        int clarity = 2;
        switch (clarityStr) {
            case "270":
                clarity = 0;
                break;
            case "360":
                clarity = 1;
                break;
            case "540":
                clarity = 2;
                break;
            default:
                clarity = 2;//540
                break;
        }
        return clarity;
    }

    public void pauseTask(@NonNull DownloadInfo videoInfo, MgDownloadCallback mgDownloadCallback) {
        if (isNotInitialized()) {
            return;
        }
        // Tries to put an id for this video in taskIdMap before it is read; none is put when no
        // saved row exists. Resume and delete do the same first.
        startTaskIfAbsent(videoInfo, mgDownloadCallback);
        Integer id = taskIdMap.get(videoInfo.getMgVideoId());
        if (id == null) {
            return;
        }
        DownloadManager.getInstance().downloaderPauseTask(id);
    }

    public void resumeTask(DownloadInfo downloadInfo, MgDownloadCallback mgDownloadCallback) {
        if (isNotInitialized()) {
            return;
        }

        startTaskIfAbsent(downloadInfo, mgDownloadCallback);
        Integer id = taskIdMap.get(downloadInfo.getMgVideoId());
        if (id == null) {
            return;
        }
        DownloadManager.getInstance().downloaderResumeTask(id, false);
    }

    public void deleteTask(DownloadInfo downloadInfo,MgDownloadCallback mgDownloadCallback) {
        if (isNotInitialized()) {
            return;
        }
        startTaskIfAbsent(downloadInfo, mgDownloadCallback);
        Integer id = taskIdMap.get(downloadInfo.getMgVideoId());
        if (id == null) {
            return;
        }
        // The SDK task is deleted before the map entry and the saved row, so a later call for this
        // video finds neither, and startTaskIfAbsent cannot recreate it.
        DownloadManager.getInstance().downloaderDeleteTask(id);
        taskIdMap.remove(downloadInfo.getMgVideoId());
        dbHelper.deleteByVideoIdSingle(downloadInfo.getMgVideoId());
    }

    /**
     * 如果没有任务，就创建一个任务
     **/
    private void startTaskIfAbsent(@NonNull DownloadInfo downloadInfo, MgDownloadCallback mgDownloadCallback) {
        // A rebuild happens only when the map has no entry; an id already in the map is reused as
        // it is.
        if (ObjectUtils.isNull(taskIdMap.get
                                   (downloadInfo.getMgVideoId()))) {//在map中没找到任务taskId
        //从数据库信息重新创建任务
            DownloadMgInfo savedInfo = dbHelper.queryWhereInfo(downloadInfo.getMgVideoId());
            // With no saved row there is nothing to rebuild, and the caller then finds no id and
            // returns.
            if (savedInfo == null) {
                return;
            }
            MgMessageListener mgMessageListener = new MgMessageListener(downloadInfo, mgDownloadCallback);
            // Unlike startTask, an exception thrown here is not turned into a DbException; it goes
            // straight to the pause, resume or delete caller.
            taskId = DownloadManager.getInstance().downloaderStartTask(toDbInfo(savedInfo), 10, "", mgMessageListener);
            taskIdMap.put(downloadInfo.getMgVideoId(), taskId);
            taskList.add(mgMessageListener);
        }
    }

    /**
     * Copies the saved row field by field, so the rebuilt task carries the stored sizes, status,
     * definition and file checks instead of the few values startTask sets.
     */
    private DownloadDBInfo toDbInfo(DownloadMgInfo info) {
        DownloadDBInfo dbInfo = new DownloadDBInfo();
        dbInfo.setVideoId(info.getVideoId());
        dbInfo.setFilePath(info.getFilePath());
        dbInfo.setCompleteSize(info.getCompleteSize());
        dbInfo.setTotalSize(info.getTotalSize());
        dbInfo.setStatus(info.getStatus());
        dbInfo.setSpeed(info.getSpeed());
        dbInfo.setIdc(info.getIdc());
        dbInfo.setNid(info.getNid());
        dbInfo.setDomains(info.getDomains());
        dbInfo.setDefinition(info.getDefinition());
        dbInfo.setFileSize(info.getFileSize());
        dbInfo.setFileMD5(info.getFileMD5());
        dbInfo.setFileMD5Calc(info.getFileMD5Calc());
        dbInfo.setFileID(info.getFileID());
        dbInfo.setMediaType(info.getMediaType());
        dbInfo.setClickContinueDownload(info.getIsClickContinueDownload());
        dbInfo.setCxid(info.getCxid());
        return dbInfo;
    }

    private boolean isNotInitialized() {
        if (!initialized) {
            return true;
        }
        return false;
    }

    public class MgMessageListener implements IDownloaderMessageListener {
        //task status
        private DownloadMgInfo mgInfo = new DownloadMgInfo();
        private MgDownloadCallback callback;
        private DownloadInfo downloadInfo;

        public MgMessageListener(DownloadInfo videoInfo, @NonNull MgDownloadCallback mgDownloadCallback) {
            this.downloadInfo = videoInfo;
            this.callback = mgDownloadCallback;
        }

        @Override
        public void onStart(int taskId) {
            if (callback != null) {
                callback.onStarted();
            }
        }

        @Override
        public void onProgress(int taskId, long completeSize, long totalSize) {
            mgInfo.setCompleteSize(completeSize);
            mgInfo.setTotalSize(totalSize);
            if (callback != null) {
                // The argument order flips: the SDK gives (complete, total) and onLoading takes
                // (total, current). isDownloading is always true here, so every tick updates
                // progress and speed.
                callback.onLoading(totalSize, completeSize, true);
            }
        }

        @Override
        public void onComplete(int taskId, String filePath) {
            if (callback != null) {
                callback.onSuccess(new java.io.File(filePath));
            }
        }

        @Override
        public void onError(int taskId, int errorCode, String message) {
            if (callback != null) {
                // errorCode is dropped; only the message reaches onError, which picks STOPPED or
                // ERROR from the network type.
                callback.onError(new Exception(message), false);
            }
        }

        @Override
        public void onPause(int taskId) {
            if (callback != null) {
                // A pause is reported as a cancel, so MgDownloadCallback.onCancelled chooses
                // STOPPED or ERROR from its enoughSpace flag.
                callback.onCancelled(new org.xutils.common.Callback.CancelledException("paused"));
            }
        }
    }
}
