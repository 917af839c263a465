/*
 * Drives native downloads by issuing xUtils HTTP GET requests and persisting each task record
 * through the xUtils DbManager that the presenter supplies. The presenter holds the videoTasks,
 * apkTasks, audioTasks and allTasks lists, and this class adds to and removes from them, then
 * calls presenter.notifyListeners for the affected type. A new task goes from an add method
 * through dispatchTask and a start*Task method into startApkDownload or startVideoDownload, which
 * queue the request, store its cancelable callback in taskMap and post a DownloadEvent on
 * EventBus. The pause methods look that callback up to cancel it and then save the new state, and
 * pauseTaskKeepResume also sets the needResumeDown flag that the bulk resume methods look for.
 */
package com.ralbetec.babybus.android.download.mg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadInfo.DownloadType;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadPathHelper;
import com.ralbetec.babybus.android.download.DownloadService;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadTask;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.http.RequestParams;
import org.greenrobot.eventbus.EventBus;

/**
 * DownloadService的实现，使用原生下载
 */
public class DownloadVideoServiceNative implements DownloadService, IDownloadVideoListener {
    /**
     * Holds the callback of the latest request for each task so the pause and error paths can
     * cancel it. Lookups use DownloadInfo's equals and hashCode, and a restart replaces the
     * earlier entry for the same task.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadTask> taskMap = new ConcurrentHashMap<>(6);
    /**
     * Database handle taken from the presenter. saveBindingId stores a new row, saveOrUpdate
     * writes later changes, and delete drops the row when a task is removed.
     */
    private org.xutils.DbManager downloader;
    private DownloadManager.DownloadBuilder managerConfig;
    /**
     * APK requests use apkExecutor, and both video and audio requests use videoExecutor, because
     * startAudioTask goes through startVideoDownload.
     */
    private Executor videoExecutor, apkExecutor;

    private DownloadServicePresenter presenter;


    /**
     * The presenter must already provide its config and database here. Both pool sizes are read
     * once from that config, and changing them later has no effect on this instance.
     */
    public DownloadVideoServiceNative(DownloadServicePresenter presenter) {
        this.managerConfig = presenter.getManagerConfig();
        this.downloader = presenter.getDatabase();
        apkExecutor = new org.xutils.common.task.PriorityExecutor(managerConfig.getApkPoolSize(), true);
        videoExecutor = new org.xutils.common.task.PriorityExecutor(managerConfig.getVideoPoolSize(), true);
        this.presenter = presenter;
    }


    /**
     * Does nothing, so no setup depends on the context.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public DownloadInfo findVideoTask(String sourceId) {
        return presenter.findVideoTask(sourceId);
    }

    @Override
    public DownloadInfo findApkTask(String pkgName) {
        return presenter.findApkTask(pkgName);
    }

    /**
     * Returns null here, so this service never reports a Youku task.
     */
    @Override
    public DownloadInfo findYoukuTask(String sourceId) {
        return null;
    }

    @Override
    public DownloadInfo findAudioTask(String videoId) {
        return presenter.findAudioTask(videoId);
    }

    /**
     * Returns false and creates no task.
     */
    @Override
    public boolean addVideoDownloadTask(String videoThumbnailUrl, String videoClipUrl, String videoContentUrl, String videoBannerUrl, String videoId, int videoUrlSourceType, String videoName, int videoCombineThumbnailZipSize) {
        return false;
    }

    /**
     * A null videoUrl returns false. If a task already exists for sourceId it is resumed only when
     * STOPPED or ERROR, and false is returned even then. Otherwise a new task is built and
     * dispatched, returning true, or false if saving it throws DbException.
     */
    @Override
    public boolean addVideoDownload(String sourceId, String videoTitle, String videoImageUrl, String videoUrl, String videoDownloadtoken, int videoUrlSourceType, String definition) {
        if (videoUrl != null) {
            DownloadInfo task = findVideoTask(sourceId);
            if (task != null) {
                switch (task.getState()) {
                    case STOPPED:
                    case ERROR:
                        resumeTask(task);
                        break;
                    default:
                        break;
                }
            } else {//视频没有下载任务
                // The save path comes from the configured video directory and the sourceId, and
                // the sourceId is also used as the file name.
                String savePath = DownloadPathHelper.getVideoFilePath(managerConfig.getVideoSavePath(), sourceId);
                LogUtils.d("test", "addVideoDownloadTask=" + savePath);
                Log.i("DownloadNet", "DownloadVideoNative addVideoDownloadTask");
                File f = new File(savePath);
                // Any file already at the target path is deleted before a new task is created for
                // it.
                if (f.exists()) {
                    f.delete();
                }
                DownloadInfo taskItem = new DownloadInfo();
                taskItem.setDownloadUrl(videoUrl);
                taskItem.setAutoRename(false);
                taskItem.setAutoResume(true);
                taskItem.setType(DownloadType.VIDEO);
                taskItem.setFileName(sourceId);
                taskItem.setFileSavePath(savePath);
                taskItem.setIconPath(videoImageUrl);
                taskItem.setSourceId(sourceId);
                taskItem.setVideoToken(videoDownloadtoken);
                taskItem.setVideoName(videoTitle);
                taskItem.setVideoType(videoUrlSourceType);
                taskItem.setVideoDefinition(definition);
                // The task starts with needResumeDown false, so resumeInterruptedVideos skips it
                // until pauseTaskKeepResume sets the flag.
                taskItem.setNeedResumeDown(false);
                taskItem.setDownloadType("native");
                try {
                    dispatchTask(taskItem);
                    return true;
                } catch (org.xutils.ex.DbException e) {
                }

            }
        }
        return false;
    }

    /**
     * An empty apkUrl returns false. An existing task for packageName is resumed when ERROR or
     * STOPPED, returning false. A new task is saved under the package name and returns true unless
     * saving throws DbException.
     */
    @Override
    public boolean addMgDownloadTask(String apkIconUrl, String packageName, String apkUrl, String apkName, String downloadMode, String zip) {
        if (TextUtils.isEmpty(apkUrl)) {
            return false;
        }
        DownloadInfo apkTaskItem = findApkTask(packageName);
        if (apkTaskItem != null) {
            switch (apkTaskItem.getState()) {
                case ERROR:
                case STOPPED:
                    resumeTask(apkTaskItem);
                    break;
                default:
                    break;
            }
        } else {
            String savePath = DownloadPathHelper.getApkFilePath(managerConfig.getApkSavePath(), packageName);
            File f = new File(savePath);
            if (f.exists()) {
                f.delete();
            }
            DownloadInfo taskItem = new DownloadInfo();
            taskItem.setDownloadUrl(apkUrl);
            taskItem.setAutoRename(false);
            taskItem.setAutoResume(true);
            taskItem.setType(DownloadType.APK);
            taskItem.setAppName(apkName);
            taskItem.setFileName(packageName);
            taskItem.setFileSavePath(savePath);
            taskItem.setIconPath(apkIconUrl);
            taskItem.setPackageName(packageName);
            // downloadMode is kept in the task's page field.
            taskItem.setPage(downloadMode);
            taskItem.setDownloadType("native");
            try {
                dispatchTask(taskItem);
                return true;
            } catch (org.xutils.ex.DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Routes a task by its type to the APK, video or audio start path, and does nothing for any
     * other type. A DbException from saving the row reaches the caller.
     */
    public void dispatchTask(DownloadInfo taskItem) throws org.xutils.ex.DbException {
        if (taskItem.getType() == DownloadType.VIDEO) {
            startVideoTask(taskItem);
        } else if (taskItem.getType() == DownloadType.APK) {
            startApkTask(taskItem);
        } else if (taskItem.getType() == DownloadType.AUDIO) {
            startAudioTask(taskItem);
        }
    }

    /**
     * 开始apk下载
     */
    private void startApkTask(DownloadInfo taskItem) throws org.xutils.ex.DbException {
        // The download is started before the item is added to the lists and passed to
        // downloader.saveBindingId. If downloader.saveBindingId throws, the item is already listed and running, and the
        // caller only sees the exception.
        startApkDownload(taskItem);
        presenter.apkTasks.add(taskItem);
        presenter.allTasks.add(taskItem);
        EventBus.getDefault().post(new DownloadEvent(taskItem));
        downloader.saveBindingId(taskItem);
        presenter.notifyListeners(DownloadType.APK);
    }

    /**
     * 开始单个apk下载
     */
    private void startApkDownload(DownloadInfo taskItem) {
        // The returned cancelable is handed to the callback and the callback goes into taskMap,
        // which is how pauseTask and setTaskError later find the request to cancel it.
        MgDownloadCallback callback = new MgDownloadCallback(taskItem, downloader);
        RequestParams config = new RequestParams(taskItem.getDownloadUrl());
        config.setAutoResume(taskItem.isAutoResume());
        config.setAutoRename(taskItem.isAutoRename());
        // Up to two retries are allowed. cancelFast is set so that a cancel stops the request
        // promptly.
        config.setMaxRetryCount(2);
        config.setSaveFilePath(taskItem.getFileSavePath());
        config.setExecutor(apkExecutor);
        config.setCancelFast(true);
        callback.setCancelable(org.xutils.x.http().get(config, callback));

        // APK tasks are always marked WAITING, whatever the running count, unlike videos, which go
        // through applyStartState.
        taskItem.setState(DownloadState.WAITING);
        taskMap.put(taskItem, callback);
        EventBus.getDefault().post(new DownloadEvent(taskItem));
    }

    /**
     * 开始单个视频下载
     */
    private void startVideoDownload(DownloadInfo taskItem) {
        // Uses the same request setup as startApkDownload, except that it queues on videoExecutor
        // and picks its state with applyStartState.
        MgDownloadCallback callback = new MgDownloadCallback(taskItem, downloader);
        RequestParams config = new RequestParams(taskItem.getDownloadUrl());
        config.setAutoResume(taskItem.isAutoResume());
        config.setAutoRename(taskItem.isAutoRename());
        config.setSaveFilePath(taskItem.getFileSavePath());
        config.setExecutor(videoExecutor);
        config.setMaxRetryCount(2);
        config.setCancelFast(true);
        callback.setCancelable(org.xutils.x.http().get(config, callback));
        taskMap.put(taskItem, callback);
        // The state is set after the request is queued, so the label does not decide whether the
        // request runs.
        applyStartState(taskItem);
        EventBus.getDefault().post(new DownloadEvent(taskItem));
    }

    /**
     * Sets only the displayed state from DownloadManager's started count. For example, a count of
     * 2 gives STARTED and a count of 3 gives WAITING. The request has already been queued either
     * way.
     */
    private void applyStartState(DownloadInfo taskItem) {
        int n = DownloadManager.getInstance().getStartedTaskNum();
        if (n < 3) {
            taskItem.setState(DownloadState.STARTED);
        } else {
            taskItem.setState(DownloadState.WAITING);
        }
    }

    /**
     * 开始视频下载
     */
    private void startVideoTask(DownloadInfo videoItem) throws org.xutils.ex.DbException {
        // Unlike the APK and audio paths, this posts no second event, so the one from
        // startVideoDownload is the only one. The download is queued before saveBindingId runs.
        startVideoDownload(videoItem);
        presenter.videoTasks.add(videoItem);
        presenter.allTasks.add(videoItem);
        downloader.saveBindingId(videoItem);
        presenter.notifyListeners(DownloadType.VIDEO);
    }

    /**
     * Audio tasks reuse the video request path, so they share videoExecutor and the three-started
     * rule.
     */
    private void startAudioTask(DownloadInfo videoItem) throws org.xutils.ex.DbException {
        startVideoDownload(videoItem);
        presenter.audioTasks.add(videoItem);
        presenter.allTasks.add(videoItem);
        EventBus.getDefault().post(new DownloadEvent(videoItem));
        downloader.saveBindingId(videoItem);
        presenter.notifyListeners(DownloadType.AUDIO);
    }

    /**
     * Records a video task from known metadata without issuing a request, and sets no download URL
     * on a new item. With a blank fileSavePath it derives the default path and deletes any file
     * there. An existing item for sourceId is reused and overwritten.
     */
    @Override
    public void upsertVideoTask(String sourceId, String videoTitle, String videoImageUrl, String videoDownloadtoken, int videoUrlSourceType, String videoDefinition, String fileSavePath, long fileLength, DownloadState state) throws org.xutils.ex.DbException {
        if (TextUtils.isEmpty(fileSavePath)) {
            fileSavePath = DownloadPathHelper.getVideoFilePath(managerConfig.getVideoSavePath(), sourceId);
            File f = new File(fileSavePath);
            if (f.exists()) {
                f.delete();
            }
        }
        DownloadInfo videoItem = findVideoTask(sourceId);
        if (videoItem == null) {
            videoItem = new DownloadInfo();
        }
        videoItem.setAutoRename(false);
        videoItem.setAutoResume(true);
        videoItem.setType(DownloadType.VIDEO);
        videoItem.setFileName(sourceId);
        videoItem.setFileSavePath(fileSavePath);
        videoItem.setIconPath(videoImageUrl);
        videoItem.setSourceId(sourceId);
        videoItem.setVideoToken(videoDownloadtoken);
        videoItem.setVideoName(videoTitle);
        videoItem.setVideoType(videoUrlSourceType);
        videoItem.setVideoDefinition(videoDefinition);
        videoItem.setFileLength(fileLength);
        // Progress is set equal to fileLength, so for example 5000 bytes gives progress 5000.
        videoItem.setProgress(fileLength);
        // The caller's state is stored as given, and nothing here starts or cancels a request to
        // match it.
        videoItem.setState(state);
        videoItem.setDownloadType("native");
        // downloader.saveBindingId (which gives the row its id) is used for items not yet listed and downloader.saveOrUpdate for items already listed,
        // so repeated calls do not add duplicates.
        if (!presenter.videoTasks.contains(videoItem)) {
            presenter.videoTasks.add(videoItem);
            presenter.allTasks.add(videoItem);
            downloader.saveBindingId(videoItem);
        } else {
            downloader.saveOrUpdate(videoItem);
        }
        EventBus.getDefault().post(new DownloadEvent(videoItem));
        presenter.notifyListeners(DownloadType.VIDEO);
    }

    /**
     * Builds or updates the audio record for audioId on the same pattern, but fileSavePath is used
     * as given, with no default and no deletion. audioName also serves as the file name. No
     * request is started.
     */
    @Override
    public void addNativeDownloadTaskDetailed(String audioId, String audioName, String audioAlbumImageUrl, int audioResource, String audioUrl, String audioPlayLength, String audioSubName, long audioAlbumId, String audioAlbumName, String fileSavePath, long fileLength, DownloadState state) throws org.xutils.ex.DbException {
        DownloadInfo audioItem = findAudioTask(audioId);
        if (audioItem == null) {
            audioItem = new DownloadInfo();
        }
        audioItem.setAutoRename(false);
        audioItem.setAutoResume(true);
        audioItem.setType(DownloadType.AUDIO);
        audioItem.setFileName(audioName);
        audioItem.setFileSavePath(fileSavePath);
        audioItem.setAudioId(audioId);
        audioItem.setAudioName(audioName);
        audioItem.setFileLength(fileLength);
        audioItem.setProgress(fileLength);
        audioItem.setState(state);
        audioItem.setAudioAlbumId(audioAlbumId);
        audioItem.setAudioPlayLength(audioPlayLength);
        audioItem.setAudioAlbumName(audioAlbumName);
        audioItem.setAudioContentUrl(audioUrl);
        audioItem.setIconPath(audioAlbumImageUrl);
        audioItem.setAudioSecondName(audioSubName);
        audioItem.setNeedResumeDown(false);
        audioItem.setAudioUrlSourceType(audioResource);

        audioItem.setDownloadType("native");
        // The contains check relies on DownloadInfo equality, so a reused item gets saveOrUpdate
        // while a new item gets saveBindingId.
        if (!presenter.audioTasks.contains(audioItem)) {
            presenter.audioTasks.add(audioItem);
            presenter.allTasks.add(audioItem);
            downloader.saveBindingId(audioItem);
        } else {
            downloader.saveOrUpdate(audioItem);
        }
        EventBus.getDefault().post(new DownloadEvent(audioItem));
        presenter.notifyListeners(DownloadType.AUDIO);
    }

    /**
     * A task with an empty download URL is ignored, so items recorded without a URL cannot be
     * resumed here. The resume flag is cleared before the type-specific restart.
     */
    @Override
    public void resumeTask(DownloadInfo taskItem) {
        if (!TextUtils.isEmpty(taskItem.getDownloadUrl())) {
            Log.i("DownloadNet", "DownloadVideoNative resumeDownload");
            taskItem.setNeedResumeDown(false);
            if (taskItem.getType() == DownloadType.VIDEO) {
                resumeVideoTask(taskItem);
            } else if (taskItem.getType() == DownloadType.APK) {
                resumeApkTask(taskItem);
            } else if (taskItem.getType() == DownloadType.AUDIO) {
                resumeAudioTask(taskItem);
            }
        }
    }

    /**
     * FINISHED tasks are skipped. Any other state gets a fresh request, whose callback replaces
     * the task's taskMap entry.
     */
    private void resumeApkTask(DownloadInfo taskItem) {
        if (taskItem.getState() != DownloadState.FINISHED) {
            startApkDownload(taskItem);
        }
    }

    private void resumeVideoTask(DownloadInfo taskItem) {
        if (taskItem.getState() != DownloadState.FINISHED) {
            startVideoDownload(taskItem);
        }
    }

    private void resumeAudioTask(DownloadInfo taskItem) {
        if (taskItem.getState() != DownloadState.FINISHED) {
            startVideoDownload(taskItem);
        }
    }

    @Override
    public void resumeInterruptedVideos() {
        // Only local videos flagged by pauseTaskKeepResume are resumed. resumeTask has already
        // cleared the flag by the time downloader.saveOrUpdate is called. A failure is logged and the loop
        // continues.
        for (DownloadInfo item : presenter.videoTasks) {
            // A local video is one with no Mg or Youku id.
            if (isLocalVideo(item) && isNeedResume(item)) {
                Log.i("DownloadNet", "DownloadVideoNative resumeAllVideoInterrupt");
                resumeTask(item);
                try {
                    // Saves the cleared flag and the new state set by the restart.
                    downloader.saveOrUpdate(item);
                } catch (org.xutils.ex.DbException ex) {
                    Log.i("DownloadNet", " DbException " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void startYoukuAll() {

    }

    @Override
    public void restartAll() {
        // No resume-flag filter here; every APK that is not already running goes through resumeTask.
        for (DownloadInfo task : presenter.apkTasks) {
            // ERROR, STOPPED and FINISHED tasks get through this check, and resumeApkTask then
            // skips the FINISHED ones.
            if (task.getState() != DownloadState.STARTED && task.getState() != DownloadState.WAITING) {
                resumeTask(task);
            }
        }
    }

    /**
     * Audio tasks are checked only for the resume flag, with no local-video test. Each resumed
     * task is saved, and a DbException is logged before the loop moves on.
     */
    @Override
    public void resumeAllAudioDownloads() {
        for (DownloadInfo task : presenter.audioTasks) {
            Log.i("DownloadNet", "resumeAllAudioDownload = " + isNeedResume(task));
            if (isNeedResume(task)) {
                resumeTask(task);
                try {
                    downloader.saveOrUpdate(task);
                } catch (org.xutils.ex.DbException ex) {
                    Log.i("DownloadNet", " DbException " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * A null task or an unknown type is ignored. Each known type is handled with its own presenter
     * list.
     */
    @Override
    public void removeTask(DownloadInfo taskItem) {
        if (taskItem == null) {
            return;
        }
        if (taskItem.getType() == DownloadType.VIDEO) {
            pauseOrRemoveTask(taskItem, presenter.videoTasks);
        } else if (taskItem.getType() == DownloadType.APK) {
            pauseOrRemoveTask(taskItem, presenter.apkTasks);
        } else if (taskItem.getType() == DownloadType.AUDIO) {
            pauseOrRemoveTask(taskItem, presenter.audioTasks);
        }
    }

    /**
     * For each APK this pauses the task, deletes its row, drops it from allTasks and removes
     * either the finished file or the .tmp partial. A DbException skips the rest of that task's
     * steps.
     */
    @Override
    public void removeAll() {
        for (DownloadInfo task : presenter.apkTasks) {
            try {
                pauseTask(task);
                downloader.delete(task);
                presenter.allTasks.remove(task);
                if (FileUtils.isFileExists(task.getFileSavePath())) {
                    FileUtils.deleteFile(task.getFileSavePath());
                } else {
                    FileUtils.deleteFile(task.getFileSavePath() + ".tmp");
                }
            } catch (org.xutils.ex.DbException e) {
                e.printStackTrace();
            }
        }
        // Clearing after the loop keeps the list unchanged while it is iterated, and every entry
        // is dropped even if its earlier steps threw.
        presenter.apkTasks.clear();
        presenter.notifyListeners(DownloadType.APK);
    }

    /**
     * Acts only on local items, meaning those with no Mg or Youku id, and others are left
     * untouched. It first halts the task, then, if the given list holds it, deletes the row, both
     * list entries and the file. The videoTasks parameter receives whichever list matches the
     * type.
     */
    private void pauseOrRemoveTask(DownloadInfo taskItem, List<DownloadInfo> videoTasks) {
        if (isLocalVideo(taskItem)) {
            try {
                // A running task is cancelled through pauseTask. Any other state is set to STOPPED
                // with an event flagged as deleted, so listeners can tell a removal from a pause.
                if (taskItem.getState() == DownloadState.WAITING || taskItem.getState() == DownloadState.STARTED) {
                    pauseTask(taskItem);
                } else {//(没有已暂停，说明只应该处于停止状态)
                    taskItem.setState(DownloadState.STOPPED);
                    EventBus.getDefault().post(new DownloadEvent(taskItem).setDeleted(true));
                }
            } catch (org.xutils.ex.DbException e) {
                e.printStackTrace();
            }
        }
        if (videoTasks.contains(taskItem) && isLocalVideo(taskItem)) {
            try {
                downloader.delete(taskItem);
                videoTasks.remove(taskItem);
                presenter.allTasks.remove(taskItem);
                // Deletes the completed file if it exists, otherwise the .tmp partial left by an
                // unfinished download.
                if (FileUtils.isFileExists(taskItem.getFileSavePath())) {
                    FileUtils.deleteFile(taskItem.getFileSavePath());
                } else {
                    FileUtils.deleteFile(taskItem.getFileSavePath() + ".tmp");
                }
                presenter.notifyListeners(taskItem.getType());
            } catch (org.xutils.ex.DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when both ids are null or empty. APK and audio tasks are tested the same way.
     */
    private boolean isLocalVideo(DownloadInfo taskItem) {
        return TextUtils.isEmpty(taskItem.getMgVideoId())
                && TextUtils.isEmpty(taskItem.getYoukuId());
    }

    private boolean isNeedResume(DownloadInfo taskItem) {
        return taskItem.isNeedResumeDown();
    }


    @Override
    public List<DownloadInfo> getTasksByType(DownloadType type) {
        return presenter.getTasksByType(type);
    }

    @Override
    public List<DownloadInfo> getAllTasks() {
        return presenter.getAllTasks();
    }

    /**
     * Does nothing for an empty id, an unknown task or a null URL, which is logged. Otherwise it
     * only pauses the task and starts no parsing or new request.
     */
    @Override
    public void parseVideoTask(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        DownloadInfo taskItem = findVideoTask(sourceId);
        if (taskItem == null) {
            return;
        }
        String downloadUrl = taskItem.getDownloadUrl();
        if (downloadUrl == null) {
            LogUtils.e("DownloadVideoService", "download url is null, so parseVideo is Failure");
            return;
        } else {
            try {
                pauseTask(taskItem);
            } catch (org.xutils.ex.DbException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The same string is tried as a video sourceId, an audio id and a package name, and each match
     * is paused. If the video pause throws, the audio pause is skipped, but the APK loop still
     * runs.
     */
    @Override
    public void pauseTask(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            try {
                pauseTask(findVideoTask(pkg));
                pauseTask(findAudioTask(pkg));
            } catch (org.xutils.ex.DbException e) {
                e.printStackTrace();
            }
            for (DownloadInfo task : presenter.apkTasks) {
                if (pkg.equals(task.getPackageName())) {
                    try {
                        pauseTask(task);
                    } catch (org.xutils.ex.DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void resumeTask(String audioId) {
        if (!TextUtils.isEmpty(audioId)) {
            DownloadInfo downloadInfo = findAudioTask(audioId);
            if (downloadInfo != null) {
                resumeTask(downloadInfo);
            }
        }
    }


    /**
     * Only STARTED or WAITING tasks change. Their request is cancelled, they are marked STOPPED
     * with the resume flag cleared, an event is posted and the row is saved. A DbException reaches
     * the caller after the in-memory change and the event.
     */
    public void pauseTask(DownloadInfo taskItem) throws org.xutils.ex.DbException {
        if (taskItem == null) {
            return;
        }
        if (taskItem.getState() == DownloadState.STARTED || taskItem.getState() == DownloadState.WAITING) {
            org.xutils.common.Callback.Cancelable task = taskMap.get(taskItem);
            if (task != null) {
                task.cancel();
            }
            taskItem.setState(DownloadState.STOPPED);
            taskItem.setNeedResumeDown(false);
            EventBus.getDefault().post(new DownloadEvent(taskItem));
            downloader.saveOrUpdate(taskItem);
        }
    }

    @Override
    public void setTaskError(DownloadInfo taskItem) {
        if (taskItem == null) {
            return;
        }
        // Same guard as pauseTask, but the resume flag is left as it was, no event is sent, and a
        // failing downloader.saveOrUpdate is only logged.
        if (taskItem.getState() == DownloadState.STARTED || taskItem.getState() == DownloadState.WAITING) {
            org.xutils.common.Callback.Cancelable task = taskMap.get(taskItem);
            if (task != null) {
                task.cancel();
            }
            taskItem.setState(DownloadState.ERROR);
            try {
                downloader.saveOrUpdate(taskItem);
            } catch (org.xutils.ex.DbException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Like pauseTask, but it sets needResumeDown to true so the bulk resume methods restart the
     * task, it posts no event, and it sets the state before cancelling.
     */
    public void pauseTaskKeepResume(DownloadInfo taskItem) throws org.xutils.ex.DbException {
        if (taskItem == null) {
            return;
        }
        if (taskItem.getState() == DownloadState.STARTED || taskItem.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative setState Paused");
            taskItem.setState(DownloadState.STOPPED);

            taskItem.setNeedResumeDown(true);

            org.xutils.common.Callback.Cancelable task = taskMap.get(taskItem);
            if (task != null) {
                task.cancel();
            }
            downloader.saveOrUpdate(taskItem);
        }
    }

    @Override
    public void pauseAllVideos() {
        // Only local videos are paused, and their resume flags are cleared, so
        // resumeInterruptedVideos leaves them alone.
        for (DownloadInfo task : presenter.videoTasks) {
            if (isLocalVideo(task)) {
                try {
                    pauseTask(task);
                } catch (org.xutils.ex.DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void interruptAllVideos() {
        // Keeps the resume flag on local videos so that resumeInterruptedVideos can restart them.
        for (DownloadInfo task : presenter.videoTasks) {
            if (isLocalVideo(task)) {
                try {
                    Log.i("DownloadNet", "DownloadVideoNative stopAllVideoInterrupt");
                    pauseTaskKeepResume(task);
                } catch (org.xutils.ex.DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void pauseAll() {
        // FINISHED tasks are skipped here, and pauseTask itself acts only on STARTED or WAITING
        // ones.
        for (DownloadInfo task : presenter.apkTasks) {
            try {
                // After pausing each task, the whole APK list is passed to downloader.saveOrUpdate once more
                // in a single call.
                if (task.getState() != DownloadState.FINISHED) {
                    pauseTask(task);
                }
            } catch (org.xutils.ex.DbException e) {
                e.printStackTrace();
            }
        }
        try {
            downloader.saveOrUpdate(presenter.apkTasks);
        } catch (org.xutils.ex.DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Affects audio tasks only. FINISHED and ERROR tasks are skipped, and the others lose their
     * resume flag through pauseTask.
     */
    @Override
    public void cancelAll() {
        for (DownloadInfo task : presenter.audioTasks) {
            if (task.getState() != DownloadState.FINISHED && task.getState() != DownloadState.ERROR) {
                try {
                    pauseTask(task);
                } catch (org.xutils.ex.DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pauses unfinished, non-error audio tasks with the resume flag set, so
     * resumeAllAudioDownloads picks them up again.
     */
    @Override
    public void resetNative() {
        for (DownloadInfo task : presenter.audioTasks) {
            if (task.getState() != DownloadState.FINISHED && task.getState() != DownloadState.ERROR) {
                try {
                    pauseTaskKeepResume(task);
                } catch (org.xutils.ex.DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Videos and audio are paused with their resume flags kept, while APKs are paused with theirs
     * cleared.
     */
    @Override
    public void pauseAllTasks() {
        interruptAllVideos();
        resetNative();
        pauseAll();
    }

    /**
     * This override and the others down to addDownloadInfo have empty bodies and do nothing in
     * this service.
     */
    @Override
    public void addNativeDownloadTask(String sourceId, String videoTitle, String videoImageUrl, String videoDownloadtoken, int videoUrlSourceType, String videoDefinition, String fileSavePath, long fileLength, DownloadState state) throws org.xutils.ex.DbException {

    }

    @Override
    public void addYoukuDownloadTask(String videoId, String videoTitle, String videoLocation, String sdcard, String youkuId, int videoFormat, String fileName, String extra, long fileSize, DownloadState state) throws org.xutils.ex.DbException {

    }

    @Override
    public void startTask(DownloadInfo task) {

    }

    @Override
    public void startAll() {

    }

    @Override
    public void resumeAll() {

    }

    @Override
    public void stopTask(DownloadInfo task) {

    }

    @Override
    public void deleteTask(String videoId) {

    }

    @Override
    public void stopAll() {

    }

    @Override
    public void deleteAll() {

    }

    @Override
    public void finishAll() {

    }

    @Override
    public void addDownloadInfo(DownloadInfo downloadInfo) {

    }

    /**
     * Listeners are held by the presenter, which is also what notifyListeners goes through.
     */
    @Override
    public void addListener(DownloadListener listener) {
        presenter.addListener(listener);
    }

    @Override
    public void removeListener(DownloadListener listener) {
        presenter.removeListener(listener);
    }

    /**
     * Returns 0 here. applyStartState reads the count from the DownloadManager singleton instead.
     */
    @Override
    public int getStartedTaskNum() {
        return 0;
    }
}
