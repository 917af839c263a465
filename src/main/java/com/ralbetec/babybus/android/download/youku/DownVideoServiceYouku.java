/*
 * Implements IDownloadVideoListener for "youku" video downloads. Records are kept in the
 * presenter's videoTasks and allTasks lists, saved through the presenter's database, and a
 * DownloadEvent is posted on the default EventBus after each change. Transfers go through
 * YoukuDownloadManager, which gets a new MgDownloadCallback on each add, resume and pause.
 * stopDownload, removal and the bulk pause, interrupt and resume loops act only on records with a
 * non-empty youkuId. interruptAllVideos and setTaskError set needResumeDown so that
 * resumeInterruptedVideos restarts those tasks later; stopDownload and resumeTask clear the flag.
 */
package com.ralbetec.babybus.android.download.youku;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.babybus.android.download.DownloadCallback;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadPathHelper;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.mg.DownloadServicePresenter;
import com.ralbetec.babybus.android.download.mg.IDownloadVideoListener;
import com.ralbetec.babybus.android.download.mg.MgDownloadCallback;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.StorageUtils;

import org.xutils.ex.DbException;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 优酷视频下载Service
 */
public class DownVideoServiceYouku implements IDownloadVideoListener {
    /**
     * Owns the shared videoTasks and allTasks lists and listener notification; lookups by file
     * name or source id go through its findVideoTask.
     */
    private DownloadServicePresenter presenter;
    private DownloadManager.DownloadBuilder downloadBuilder;
    /**
     * Database manager taken from the presenter; this class saves and deletes through it directly
     * and also hands it to each MgDownloadCallback, which saves through it as well.
     */
    private org.xutils.DbManager callback;
    /**
     * Receives every start, pause, resume and delete request from this class.
     */
    private YoukuDownloadManager mgDownloader;
    /**
     * Keyed by DownloadInfo, so entries depend on its equals and hashCode; add and resume
     * overwrite an entry with the newest callback.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> downloadTaskMap = new ConcurrentHashMap<>(6);

    public DownVideoServiceYouku(DownloadServicePresenter delegate){
        this.presenter = delegate;
        downloadBuilder = delegate.getManagerConfig();
        callback = delegate.getDatabase();
        mgDownloader = YoukuDownloadManager.getInstance();
    }

    /**
     * 添加优酷视频下载
     */
    @Override
    public boolean addVideoDownload(String fileName, String videoName, String iconPath, String videoId,
                                    String videoToken, int bigCategory, String videoDefinition) {
        boolean isAdded = false;
        // 从已存在的信息中获取状态信息
        DownloadInfo downloadInfo = presenter.findVideoTask(fileName);
        // A found record whose download type is null is treated as new but is refilled in place,
        // so the object already in the lists is the one updated.
        if (downloadInfo == null || downloadInfo.getDownloadType() == null) {
            LogUtils.i("DownloadVideoServiceYouKu", " addVideoDownloadTask downloadInfo is null");
            // For example, fileName "7" gives the files dir plus "/video_download/7/", ending with
            // a slash.
            String fileSavePath = StorageUtils.getFilesDirPath() + "/video_download/" + fileName + "/";
            LogUtils.d("test", "addVideoDownloadTask=" + fileSavePath);
            // 检查是否有重名的存储路径, 如果有的话,就先处理掉
            File file = new File(fileSavePath);
            if (file.exists()) {
                // File.delete removes only a file or an empty directory, so a folder with contents
                // at this path remains.
                file.delete();
            }

            downloadInfo = downloadInfo == null ? new DownloadInfo() : downloadInfo;
            downloadInfo.setDownloadUrl(videoId);//用于存储优酷视频id
            downloadInfo.setYoukuId(videoId);
            downloadInfo.setAutoRename(false);
            downloadInfo.setAutoResume(true);
            downloadInfo.setType(DownloadInfo.DownloadType.VIDEO);
            downloadInfo.setFileName(fileName);
            downloadInfo.setFileSavePath(fileSavePath);
            downloadInfo.setIconPath(iconPath);
            // sourceId equals fileName, so MgDownloadCallback.onSuccess later parses fileName as
            // an int.
            downloadInfo.setSourceId(fileName);
            downloadInfo.setVideoToken(videoToken);
            downloadInfo.setVideoName(videoName);
            downloadInfo.setVideoType(bigCategory);
            downloadInfo.setVideoDefinition(videoDefinition);
            downloadInfo.setDownloadType("youku");

            try {
                addDownloadFromTask(downloadInfo);
                // True only when this call built the task and started it; a DbException leaves it
                // false and is only logged.
                isAdded = true;
            } catch (DbException dbException) {
                LogUtils.i("DownloadVideoServiceYouKu", " DbException  = " + dbException.getMessage());

            }
        } else {
            LogUtils.i("DownloadVideoServiceYouKu", " addVideoDownloadTask downloadInfo is not null");
            isAdded = false;

            // An existing task is resumed only from ERROR or STOPPED. STARTED and WAITING are left
            // running, any other state passes through untouched, and a null state throws from the
            // switch. The method returns false in every one of these cases.
            switch (downloadInfo.getState()) {
                case ERROR:
                case STOPPED:
                    resumeTask(downloadInfo);
                    break;
                case STARTED:
                case WAITING:
                    break;
            }
        }
        return isAdded;
    }
    public boolean matchSource(String sourceA, String sourceB) {
        return mgDownloader.matchSource(sourceA, sourceB);
    }
    /**
     * If startTask throws DbException, nothing below runs and the task is not recorded. A new task goes
     * into both videoTasks and allTasks and takes callback.saveBindingId (which gives it its id). A task already listed takes
     * callback.saveOrUpdate.
     */
    public void addDownloadFromTask(final DownloadInfo newDownload)
            throws DbException {
            LogUtils.i("DownloadVideoServiceYouKu", " addDownloadFromTask downloadInfo ");
            //下载未下载的内容
            final MgDownloadCallback downloadCallback = new MgDownloadCallback(newDownload, callback);
            mgDownloader.startTask(newDownload, downloadCallback);
            downloadTaskMap.put(newDownload, downloadCallback);
            if (!presenter.videoTasks.contains(newDownload)) {
                presenter.videoTasks.add(newDownload);
                presenter.allTasks.add(newDownload);
                callback.saveBindingId(newDownload);
            }else{
                callback.saveOrUpdate(newDownload);
            }
            presenter.notifyListeners(DownloadInfo.DownloadType.VIDEO);
            //通知前端
            DownloadEvent downloadEvent = new DownloadEvent(newDownload);
            org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
    }
    @Override
    public void parseVideoTask(String videoTotalId) {
        // Looks up the task and only pauses it through stopDownload; empty ids and tasks without a
        // youkuId are ignored.
        if (!TextUtils.isEmpty(videoTotalId)) {
            LogUtils.i("DownloadVideoServiceYouKu", " parseVideoDownloadTask sourceId = " + videoTotalId);
            final DownloadInfo downloadInfo = presenter.findVideoTask(videoTotalId);//已存在的videoTask
            if (downloadInfo == null || downloadInfo.getYoukuId() == null) {
                LogUtils.i("DownloadVideoServiceYouKu", " youkuId is null, so parseVideo is Failure");
                return;
            }

            try {
                stopDownload(downloadInfo);
            } catch (DbException dbException) {
                LogUtils.i("DownloadVideoServiceYouKu", " DbException = " + dbException.getMessage());
                dbException.printStackTrace();
            }
        }
    }
    public void stopDownload(final DownloadInfo yokuDownloadInfo)
            throws DbException {
        if (yokuDownloadInfo == null || !hasYoukuId(yokuDownloadInfo)) {
            return;
        }
        // Only STARTED or WAITING tasks are paused. The state is not set here before the save and
        // post, unlike pauseAllVideos, which sets STOPPED first.
        if (yokuDownloadInfo.getState() == DownloadState.STARTED
                || yokuDownloadInfo.getState() == DownloadState.WAITING) {
            LogUtils.i("DownloadVideoServiceYouKu", " stopDownload downloadInfo ");
            //停止下载
            MgDownloadCallback mgDownloadCallback = new MgDownloadCallback(yokuDownloadInfo, callback);
            // Cleared so that resumeInterruptedVideos does not restart a task stopped here.
            yokuDownloadInfo.setNeedResumeDown(false);
            //暂停操作==正在下载||处于等待下载的优酷视频
            mgDownloader.pauseTask(yokuDownloadInfo, mgDownloadCallback);
            callback.saveOrUpdate(yokuDownloadInfo);
            DownloadEvent downloadEvent = new DownloadEvent(yokuDownloadInfo);
            org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
        }
    }

    /**
     * 恢复下载
     * @param videoYoukuDownloadInfo
     */
    @Override
    public void resumeTask(final DownloadInfo videoYoukuDownloadInfo) {
        if (videoYoukuDownloadInfo == null) {
            return;
        }
        // getDownloadUrl holds the youku id set in addVideoDownload, so a record without one
        // cannot be resumed.
        if (TextUtils.isEmpty(videoYoukuDownloadInfo.getDownloadUrl())) {
            return;
        }
        // FINISHED tasks are never restarted, even when changeDefinition asks for a new
        // definition.
        if (isFinished(videoYoukuDownloadInfo)) {
            return;
        }
        LogUtils.i("DownloadVideoServiceYouKu", " resumeDownload downloadInfo ");
        try {
            // Cleared before the attempt, so a resume that fails is not retried by
            // resumeInterruptedVideos.
            videoYoukuDownloadInfo.setNeedResumeDown(false);
            MgDownloadCallback downloadCallback = new MgDownloadCallback(videoYoukuDownloadInfo, callback);
            mgDownloader.resumeTask(videoYoukuDownloadInfo, downloadCallback);
            downloadTaskMap.put(videoYoukuDownloadInfo, downloadCallback);
            // STARTED is set only after the manager call returns; if that call throws, the catch
            // posts ERROR instead.
            videoYoukuDownloadInfo.setState(DownloadState.STARTED);
            DownloadEvent downloadEvent = new DownloadEvent(videoYoukuDownloadInfo);
            org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
        } catch (Exception e1) {
            LogUtils.i("DownloadVideoServiceYouKu", " resumeDownload downloadInfo Exception = " + e1.getMessage());
            videoYoukuDownloadInfo.setState(DownloadState.ERROR);
            DownloadEvent downloadEvent = new DownloadEvent(videoYoukuDownloadInfo);
            org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
            e1.printStackTrace();
        }
    }

    /**
     * 删除优酷视频下载
     *
     * @param removeDownloadInfo
     */
    @Override
    public void removeTask(final DownloadInfo removeDownloadInfo) {
        if (removeDownloadInfo == null) {
            return;
        }
        LogUtils.i("DownloadVideoServiceYouKu", " removeDownload downloadInfo ");
        try {
            // Always passes presenter.videoTasks; any exception is printed and swallowed, so the
            // caller never sees a failure.
            removeDownloadInternal(removeDownloadInfo, presenter.videoTasks);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 删除任务
     *
     * @param downloadInfo
     * @param Task
     * @throws DbException
     */
    private void removeDownloadInternal(final DownloadInfo downloadInfo,
                                        List<DownloadInfo> Task)
            throws DbException {
            // Two phases: first the SDK task is deleted and a removal event is posted, then, if
            // the record is listed, the row, the list entries and the files are removed.
            if (hasYoukuId(downloadInfo)) {
                try {
                    // STOPPED is saved before the row is deleted below, so the removal event
                    // carries a final state.
                    downloadInfo.setState(DownloadState.STOPPED);
                    mgDownloader.deleteTask(downloadInfo,null);
                    callback.saveOrUpdate(downloadInfo);
                    DownloadEvent downloadEvent = new DownloadEvent(downloadInfo);
                    // setRemoved marks the event as a removal, and its return value is what gets
                    // posted.
                    org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent.setRemoved(true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        // Task is the list passed by removeTask; allTasks is cleaned separately below.
        if (Task.contains(downloadInfo) &&
                hasYoukuId(downloadInfo)) {
                try {
                    // The database delete runs first; if it throws, the lists and files are left
                    // as they were.
                    callback.delete(downloadInfo);
                    Task.remove(downloadInfo);
                    presenter.allTasks.remove(downloadInfo);

                    // Deletes the saved path if it exists; otherwise it tries the path with ".tmp"
                    // appended, so ".../video_download/7/" becomes ".../video_download/7/.tmp".
                    if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                        FileUtils.deleteFile(downloadInfo.getFileSavePath());
                    }else{
                        FileUtils.deleteFile(downloadInfo.getFileSavePath()+".tmp");
                    }


                    // Also removes the folder for this id, e.g. "/sd/video_download/7/" + "abc" +
                    // "/" gives "/sd/video_download/7/abc/".
                    if (downloadInfo.getYoukuId() != null &&
                            FileUtils.isFileExists(downloadInfo.getFileSavePath() + downloadInfo.getYoukuId() + File.separator)) {
                        FileUtils.deleteDir(downloadInfo.getFileSavePath()  + downloadInfo.getYoukuId() + File.separator);
                    }

                    // Notifies for the task's own type rather than a fixed VIDEO.
                    presenter.notifyListeners(downloadInfo.getType());
                } catch (DbException dbException) {
                    dbException.printStackTrace();
                }
            }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void pauseAllVideos() {
        LogUtils.i("DownloadVideoServiceYouKu", " stopAllVideoDownload ");
        for (DownloadInfo info : presenter.videoTasks) {
            //执行STOP操作=正在下载||处于等待下载的优酷视频
            if ((hasYoukuId(info) && (info.getState() == DownloadState.STARTED
                    || info.getState() == DownloadState.WAITING))) {
                MgDownloadCallback downloadCallback = new MgDownloadCallback(info, callback);
                // STOPPED is set before pauseTask, and needResumeDown is left as it was, so a task
                // already flagged for resume keeps its flag.
                info.setState(DownloadState.STOPPED);
                mgDownloader.pauseTask(info, downloadCallback);
                DownloadEvent downloadEvent = new DownloadEvent(info);
                org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
                try {
                    // Saved after the event is posted; a DbException skips only this record's
                    // save, and the loop goes on.
                    callback.saveOrUpdate(info);
                } catch (DbException dbException) {
                    dbException.printStackTrace();
                }
            }
        }
    }

    @Override
    public void upsertVideoTask(String videoTotalId, String videoName, String iconPath, String videoToken, final int bigCategory, String videoDefinition, String fileSavePath, final long videoSize
            , final DownloadState state)
            throws DbException {

        // With no path given, one is built from the configured video save path and the id, and a
        // file already at that path is deleted first.
        if (TextUtils.isEmpty(fileSavePath)) {
            fileSavePath = DownloadPathHelper.getFilePath(downloadBuilder.getVideoSavePath(), videoTotalId);

            File file = new File(fileSavePath);
            if (file.exists()) {
                file.delete();
            }
        }

        DownloadInfo videoTaskInfo = presenter.findVideoTask(videoTotalId);
        // youkuId is not set in this method, so an existing record keeps whatever value it already
        // had.
        videoTaskInfo = videoTaskInfo == null ? new DownloadInfo() : videoTaskInfo;
        videoTaskInfo.setAutoRename(false);
        videoTaskInfo.setAutoResume(true);
        videoTaskInfo.setType(DownloadInfo.DownloadType.VIDEO);
        videoTaskInfo.setFileName(videoTotalId);
        videoTaskInfo.setFileSavePath(fileSavePath);
        videoTaskInfo.setIconPath(iconPath);
        videoTaskInfo.setSourceId(videoTotalId);
        videoTaskInfo.setVideoToken(videoToken);
        videoTaskInfo.setVideoName(videoName);
        videoTaskInfo.setVideoType(bigCategory);
        videoTaskInfo.setVideoDefinition(videoDefinition);
        videoTaskInfo.setFileLength(videoSize);
        // Progress is set to the full size whatever state is passed, so a videoSize of 1,048,576
        // gives progress 1,048,576 of 1,048,576.
        videoTaskInfo.setProgress(videoSize);
        videoTaskInfo.setState(state);
        videoTaskInfo.setDownloadType("youku");

        // The same insert-or-update as addDownloadFromTask, but no transfer is started.
        if (!presenter.videoTasks.contains(videoTaskInfo)) {
            presenter.videoTasks.add(videoTaskInfo);
            presenter.allTasks.add(videoTaskInfo);
            callback.saveBindingId(videoTaskInfo);
        }else{
            callback.saveOrUpdate(videoTaskInfo);
        }
        DownloadEvent downloadEvent = new DownloadEvent(videoTaskInfo);
        org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);

        presenter.notifyListeners(DownloadInfo.DownloadType.VIDEO);
    }
    /**
     * 下载添加一条优酷视频记录
     */
    public void addDownloadRecordWithYoukuId(String videoTotalId,String videoYoukuId, String videoName, String iconPath, String videoToken, final int bigCategory, String videoDefinition, String fileSavePath, final long videoSize
            , final DownloadState state)
            throws DbException {

        // Same steps as upsertVideoTask, plus a youkuId and a cleared needResumeDown, so
        // youkuId-checked methods see the record but resumeInterruptedVideos does not restart it.
        if (TextUtils.isEmpty(fileSavePath)) {
            fileSavePath = DownloadPathHelper.getFilePath(downloadBuilder.getVideoSavePath(), videoTotalId);
            File file = new File(fileSavePath);
            if (file.exists()) {
                file.delete();
            }
        }
        DownloadInfo videoTaskInfo = presenter.findVideoTask(videoTotalId);
        videoTaskInfo = videoTaskInfo == null ? new DownloadInfo() : videoTaskInfo;
        videoTaskInfo.setAutoRename(false);
        videoTaskInfo.setAutoResume(true);
        videoTaskInfo.setType(DownloadInfo.DownloadType.VIDEO);
        videoTaskInfo.setFileName(videoTotalId);
        videoTaskInfo.setFileSavePath(fileSavePath);
        videoTaskInfo.setIconPath(iconPath);
        videoTaskInfo.setSourceId(videoTotalId);
        videoTaskInfo.setVideoToken(videoToken);
        videoTaskInfo.setVideoName(videoName);
        videoTaskInfo.setVideoType(bigCategory);
        videoTaskInfo.setVideoDefinition(videoDefinition);
        videoTaskInfo.setFileLength(videoSize);
        videoTaskInfo.setProgress(videoSize);
        videoTaskInfo.setState(state);
        videoTaskInfo.setYoukuId(videoYoukuId);

        videoTaskInfo.setNeedResumeDown(false);//设置是否需要无网络状态改变后继续下载的状态，在无网络状态下进行设置
        videoTaskInfo.setDownloadType("youku");

        if (!presenter.videoTasks.contains(videoTaskInfo)) {
            presenter.videoTasks.add(videoTaskInfo);
            presenter.allTasks.add(videoTaskInfo);
            callback.saveBindingId(videoTaskInfo);
        }else{
            callback.saveOrUpdate(videoTaskInfo);
        }
        DownloadEvent downloadEvent = new DownloadEvent(videoTaskInfo);
        org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
        presenter.notifyListeners(DownloadInfo.DownloadType.VIDEO);
    }
    /**
     * 查询
     * @param youkuId
     * @return
     */
    /**
     * 切换优酷视频缓存的清晰度：该优酷视频已有任务且清晰度不同时，按新清晰度继续下载
     */
    public void changeDefinition(String youkuId, String definition) {
        // Does nothing when no task has this youkuId or the definition is null or unchanged;
        // otherwise the new definition is stored on the record before resumeTask runs.
        DownloadInfo downloadInfo = findByYoukuId(youkuId);
        if (downloadInfo != null && definition != null && !definition.equals(downloadInfo.getVideoDefinition())) {
            downloadInfo.setVideoDefinition(definition);
            // resumeTask posts an event but does not save, so the changed definition is not
            // written to the database here.
            resumeTask(downloadInfo);
        }
    }

    public DownloadInfo findByYoukuId(String youkuId){
        DownloadInfo downloadInfo = null;
        for(int i = 0;i < presenter.videoTasks.size();i++){
            // youkuId must not be null, since equals is called on it. The first match in list
            // order is returned, and null when none match.
            if(youkuId.equals(presenter.videoTasks.get(i).getYoukuId())){
                return presenter.videoTasks.get(i);
            }
        }
        return downloadInfo;
    }
    @Override
    public void interruptAllVideos() {
        LogUtils.i("DownloadVideoServiceYouku", " stopAllVideoInterrupt ");
        // Same filter and steps as pauseAllVideos, except that needResumeDown is set so
        // resumeInterruptedVideos can restart these tasks.
        for (DownloadInfo info : presenter.videoTasks) {
            //执行INTERRUPT=正在下载||处于等待下载的优酷视频
            if ((hasYoukuId(info) && (info.getState() == DownloadState.STARTED
                    || info.getState() == DownloadState.WAITING))) {
                MgDownloadCallback downloadCallback = new MgDownloadCallback(info, callback);
                info.setState(DownloadState.STOPPED);
                info.setNeedResumeDown(true);//标记该下载任务需要继续下载
                mgDownloader.pauseTask(info, downloadCallback);
                DownloadEvent downloadEvent = new DownloadEvent(info);
                org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
                try {
                    callback.saveOrUpdate(info);
                } catch (DbException dbException) {
                    dbException.printStackTrace();
                }
            }
        }
    }

    @Override
    public void pauseAllTasks() {
        // A pause-all therefore flags every running youku task for a later resume, unlike
        // pauseAllVideos.
        interruptAllVideos();
    }

    /**
     * 恢复所有需要继续下载的优酷视频
     */
    @Override
    public void resumeInterruptedVideos() {
        LogUtils.i("DownloadVideoServiceYouku", " resumeAllVideoDownload ");
        for (DownloadInfo info : presenter.videoTasks) {
            // Each task is saved after resumeTask, which only posts an event; tasks that
            // resumeTask skips, such as FINISHED ones or ones with an empty download URL, keep
            // their resume flag.
            if (hasYoukuId(info) && needsResume(info)) {
                resumeTask(info);//恢复下载
                try {
                    callback.saveOrUpdate(info);
                } catch (DbException e) {
                    Log.i("DownloadNet", " DbException " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断视频是否下载完成
     *
     * @param downloadInfo
     * @return
     */
    private boolean isFinished(DownloadInfo downloadInfo) {
        return downloadInfo.getState() == DownloadState.FINISHED;
    }

    /**
     * 对正在下载的任务status更改出错。
     *
     * @param downloadInfo
     */
    @Override
    public void setTaskError(final DownloadInfo downloadInfo) {
        // Only STARTED or WAITING tasks change; null and every other state are left untouched.
        if (downloadInfo == null || (downloadInfo.getState() != DownloadState.STARTED
                && downloadInfo.getState() != DownloadState.WAITING)) {
            return;
        }
        LogUtils.i("DownloadVideoServiceYouku", " errorDownload downloadInfo ");
        final MgDownloadCallback downloadCallback = new MgDownloadCallback(downloadInfo, callback);
        mgDownloader.pauseTask(downloadInfo, downloadCallback);
        // ERROR together with needResumeDown means resumeInterruptedVideos will retry this task
        // later.
        downloadInfo.setState(DownloadState.ERROR);
        downloadInfo.setNeedResumeDown(true);
        DownloadEvent downloadEvent = new DownloadEvent(downloadInfo);
        org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
        try {
            callback.saveOrUpdate(downloadInfo);
        } catch (DbException dbException) {
            dbException.printStackTrace();
        }
    }

    @Override
    public void resumeAllAudioDownloads() {
    }

    public void release() {

    }
    /**
     * A null or empty youkuId counts as absent.
     */
    private boolean hasYoukuId(DownloadInfo youkuDownloadInfo){
        return !TextUtils.isEmpty(youkuDownloadInfo.getYoukuId());
    }
    private boolean needsResume(DownloadInfo youkuDownloadInfo){
        return youkuDownloadInfo.isNeedResumeDown();
    }
}
