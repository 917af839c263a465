/*
 * Manages "mg" video downloads by turning add, stop, resume, remove and error requests on
 * DownloadInfo records into calls on the MgDownloadManager singleton, each start or resume with a
 * fresh MgDownloadCallback. State is shared with the presenter's videoTasks and allTasks lists and
 * with its DbManager, and most state changes are also posted as a DownloadEvent on the default
 * EventBus. The needResumeDown flag separates user pauses (false) from interruptions and errors
 * (true), and resumeInterruptedVideos restarts only flagged records.
 */
package com.ralbetec.babybus.android.download.mg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.babybus.android.download.DownloadCallback;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadPathHelper;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * des: 用来处理Mg下载任务
 */
public class DownloadVideoServiceMg implements IDownloadVideoListener {
    /**
     * Maps each task to the callback it was last started or resumed with; keyed by DownloadInfo,
     * so equal records replace one another's callback.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> tasks = new ConcurrentHashMap<>(6);
    private MgDownloadManager taskController;
    private DownloadServicePresenter presenter;
    private DownloadManager.DownloadBuilder config;
    private DbManager dbManager;

    /**
     * The presenter must already hold its manager config and database here, since both are read
     * once and kept.
     */
    public DownloadVideoServiceMg(DownloadServicePresenter presenter) {
        this.presenter = presenter;
        this.config = presenter.getManagerConfig();
        this.dbManager = presenter.getDatabase();
        taskController=MgDownloadManager.getInstance();

    }

    /**
     * Looks the task up by videoUrl: an existing record in ERROR or STOPPED is resumed, STARTED or
     * WAITING is left alone, and any other state is ignored. Returns true only when a new task was
     * created and saved without a DbException, so resuming an existing task still returns false.
     */
    @Override
    public boolean addVideoDownload(String videoUrl, String videoName, String videoImage,
                                          final String mgVideoId, final String mgToken, final int videoType, final String mgVideoDefinition) {
        boolean result=false;
        DownloadInfo downloadInfo = presenter.findVideoTask(videoUrl);

        // A found record with no download type takes the same path as a missing one and is rebuilt
        // from scratch.
        if (downloadInfo != null && downloadInfo.getDownloadType() != null) {
            LogUtils.log("DownloadVideoServiceMg", " addVideoDownloadTask downloadInfo is not null");
            switch (downloadInfo.getState()) {
                case STARTED:
                case WAITING:
//                    None to do
                    break;
                case ERROR:
                case STOPPED:
                    resumeTask(downloadInfo);
                    break;
                default:

                    break;
            }

        } else {
            LogUtils.log("DownloadVideoServiceMg", " addVideoDownloadTask downloadInfo is null");
            final String target = DownloadPathHelper.getFilePath(config.getVideoSavePath(), videoUrl);
            LogUtils.print("test", "addVideoDownloadTask=" + target);
            File file = new File(target);
            // Any file already at the target path is removed so the new download does not start
            // from stale content.
            if (file.exists()) {//存在就先删除
                file.delete();
            }

            DownloadInfo entity = new DownloadInfo();
            // The download URL holds the mg video id, not videoUrl; resumeTask refuses records
            // whose download URL is empty.
            entity.setDownloadUrl(mgVideoId);
            entity.setMgVideoId(mgVideoId);
            entity.setAutoRename(false);
            entity.setAutoResume(true);
            entity.setType(DownloadInfo.DownloadType.VIDEO);
            entity.setFileName(videoUrl);
            entity.setFileSavePath(target);
            entity.setIconPath(videoImage);
            // The source id is videoUrl, the same key that addVideoDownload and parseVideoTask
            // pass to findVideoTask.
            entity.setSourceId(videoUrl);
            entity.setVideoToken(mgToken);
            entity.setVideoName(videoName);
            entity.setVideoType(videoType);
            entity.setVideoDefinition(mgVideoDefinition);
            entity.setDownloadType("mg");
            try {
                addDownloadFromTask(entity);
                result=true;
            } catch (DbException e) {
                LogUtils.log("DownloadVideoServiceMg", " DbException  = " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Starts the transfer first, then registers the record in the presenter lists and the database
     * and notifies listeners. If saveBindingId throws, the task is already running and listed, and
     * the exception reaches the caller.
     */
    public void addDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        LogUtils.log("DownloadVideoServiceMg", " addDownloadFromTask downloadInfo ");
        MgDownloadCallback videoCallBack = new MgDownloadCallback(downloadInfo, dbManager);
        taskController.startTask(downloadInfo, videoCallBack);
        tasks.put(downloadInfo, videoCallBack);

        // A running task is not an interrupted one, so it must not be picked up by
        // resumeInterruptedVideos.
        downloadInfo.setNeedResumeDown(false);
        this.presenter.videoTasks.add(downloadInfo);
        this.presenter.allTasks.add(downloadInfo);
        dbManager.saveBindingId(downloadInfo);
        presenter.notifyListeners(DownloadInfo.DownloadType.VIDEO);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));
    }

    /**
     * Finds the record by sourceId and stops it if it carries an mg video id; an empty sourceId,
     * an unknown id or a record without that id only leads to a log line.
     */
    @Override
    public void parseVideoTask(String sourceId) {
        if (!TextUtils.isEmpty(sourceId)) {
            LogUtils.log("DownloadVideoServiceMg", " parseVideoDownloadTask sourceId = " + sourceId);
            DownloadInfo downloadInfo = presenter.findVideoTask(sourceId);
            if (downloadInfo == null || downloadInfo.getMgVideoId() == null) {
                LogUtils.log("DownloadVideoServiceMg", " mg videoId is null, so parseVideo is Failure");
            } else {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    LogUtils.log("DownloadVideoServiceMg", " DbException = " + e.getMessage());
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Acts only on STARTED or WAITING tasks; the event is posted before the database write, so a
     * DbException from that write reaches the caller after listeners already saw STOPPED.
     */
    public void stopDownload(final DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
            LogUtils.log("DownloadVideoServiceMg", " stopDownload downloadInfo ");
            // A null callback is passed, so pausing does not replace the callback kept in the
            // tasks map.
            taskController.pauseTask(downloadInfo, null);
            downloadInfo.setState(DownloadState.STOPPED);
            downloadInfo.setNeedResumeDown(false);
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));
            dbManager.saveOrUpdate(downloadInfo);
        }
    }

    /**
     * Sets STARTED right after handing the task to the controller, before any callback reports
     * back. It does not save the record; resumeInterruptedVideos writes it afterwards. On any
     * exception the record is marked ERROR and an event is posted, also without saving.
     */
    @Override
    public void resumeTask(DownloadInfo downloadInfo) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
            return;
        }
        LogUtils.log("DownloadVideoServiceMg", " resumeDownload downloadInfo ");
        try {
            MgDownloadCallback videoCallBack = new MgDownloadCallback(downloadInfo, dbManager);
            taskController.resumeTask(downloadInfo, videoCallBack);
            tasks.put(downloadInfo, videoCallBack);
            downloadInfo.setState(DownloadState.STARTED);
            downloadInfo.setNeedResumeDown(false);
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));
        } catch (Exception e) {
            LogUtils.log("DownloadVideoServiceMg", " resumeDownload downloadInfo Exception = " + e.getMessage());
            downloadInfo.setState(DownloadState.ERROR);
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));
            e.printStackTrace();
        }
    }

    /**
     * Removes from the video list only; any exception from removal is printed and swallowed.
     */
    @Override
    public void removeTask(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            LogUtils.log("DownloadVideoServiceMg", " removeDownload downloadInfo ");
            try {
                removeDownloadFromList(downloadInfo, this.presenter.videoTasks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs in two steps: a live or stopped mg task is deleted in the controller and saved as
     * STOPPED with a removal event, then, if the record is in the given list, its row, list
     * entries and file are deleted. An ERROR task skips the first step.
     */
    private void removeDownloadFromList(DownloadInfo entity, List<DownloadInfo> downloadInfoList) throws DbException {
        if (hasVideoId(entity)) {
            if (entity.getState() == DownloadState.STARTED || entity.getState() == DownloadState.WAITING
                    || entity.getState() == DownloadState.STOPPED) {
                entity.setState(DownloadState.STOPPED);
                taskController.deleteTask(entity, null);
                // Saved as STOPPED before the row is deleted below; if the record is not in the
                // list, that STOPPED row is what remains.
                dbManager.saveOrUpdate(entity);
                EventBus.getDefault().post(new DownloadEvent(entity).setRemoved(true));
            }
        }
        if (downloadInfoList.contains(entity) && hasVideoId(entity)) {
            try {
                dbManager.delete(entity);
                downloadInfoList.remove(entity);
                presenter.allTasks.remove(entity);
                // For a save path "/v/a" that does not exist yet, the partial "/v/a.tmp" is
                // deleted instead.
                if (FileUtils.isFileExists(entity.getFileSavePath())) {
                    FileUtils.deleteFile(entity.getFileSavePath());
                } else {
                    FileUtils.deleteFile(entity.getFileSavePath() + ".tmp");
                }
                presenter.notifyListeners(entity.getType());
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Pauses every STARTED or WAITING entry without the mg id check and clears needResumeDown, so
     * none of them come back through resumeInterruptedVideos; the whole list is then saved in one
     * call.
     */
    @Override
    public void pauseAllVideos() {
        LogUtils.log("DownloadVideoServiceMg", " stopAllVideoDownload ");
        for (DownloadInfo entity : presenter.videoTasks) {
            if (entity.getState() == DownloadState.STARTED || entity.getState() == DownloadState.WAITING) {
                entity.setState(DownloadState.STOPPED);
                entity.setNeedResumeDown(false);
                taskController.pauseTask(entity, null);
            }
        }
        try {
            dbManager.saveOrUpdate(presenter.videoTasks);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void upsertVideoTask(String id, String title, String covers, String vdGmVideoId, int videoType,String mVideoToken,String mDefinition,long contentLength,DownloadState downloadState) throws DbException {

    }

    /**
     * Like pauseAllVideos but limited to mg records and setting needResumeDown, which marks each
     * paused task for resumeInterruptedVideos.
     */
    @Override
    public void interruptAllVideos() {
        LogUtils.log("DownloadVideoServiceMg", " stopAllVideoInterrupt ");
        for (DownloadInfo entity : presenter.videoTasks) {
            if (!hasVideoId(entity)) continue;
            if (entity.getState() == DownloadState.STARTED || entity.getState() == DownloadState.WAITING) {
                entity.setState(DownloadState.STOPPED);
                entity.setNeedResumeDown(true);
                taskController.pauseTask(entity, null);
            }
        }
        try {
            dbManager.saveOrUpdate(presenter.videoTasks);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing everything is treated as an interruption, so these tasks are resumed later.
     */
    @Override
    public void pauseAllTasks() {
        interruptAllVideos();
    }

    /**
     * Resumes each flagged mg record and saves it on its own; resumeTask clears the flag, so a
     * second call does not restart the same task, and a failed save is logged and the loop goes
     * on.
     */
    @Override
    public void resumeInterruptedVideos() {
        LogUtils.log("DownloadVideoServiceMg", " resumeAllVideoDownload ");
        for (DownloadInfo entity : presenter.videoTasks) {
            if (!hasVideoId(entity)) continue;
            if (!shouldResume(entity)) continue;
            resumeTask(entity);
            try {
                dbManager.saveOrUpdate(entity);
            } catch (DbException e) {
                Log.i("DownloadNet", " DbException " + e.getMessage());
                e.printStackTrace();
            }

        }
    }

    @Override
    public void resumeAllAudioDownloads() {
    }

    /**
     * Only STARTED or WAITING tasks are marked ERROR; needResumeDown is set so the next
     * resumeInterruptedVideos retries them.
     */
    @Override
    public void setTaskError(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
            LogUtils.log("DownloadVideoServiceMg", " errorDownload downloadInfo ");
            taskController.pauseTask(downloadInfo, null);
            downloadInfo.setState(DownloadState.ERROR);
            downloadInfo.setNeedResumeDown(true);
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));
            try {
                dbManager.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(Context context) {

    }
    /**
     * 是否需要恢复下载
     *
     * @param info 下载项Model
     * @return 是否需要恢复下载
     */
    private boolean shouldResume(DownloadInfo info) {
        return info.isNeedResumeDown();
    }

    /**
     * Records with a null or empty mg video id are not handled as mg tasks by the bulk and removal
     * methods.
     */
    private boolean hasVideoId(DownloadInfo entity) {
        return !TextUtils.isEmpty(entity.getMgVideoId());

    }


}
