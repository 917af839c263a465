/*
 * Contract for the download provider that ARouter resolves by path; DownloadManager forwards
 * nearly every call here and reaches the implementing class only through casts. The methods cover
 * lookups by id or package name, and record-only adds that take a ready path, length and state and
 * may throw DbException. Others add a task and start its transfer, returning a boolean, change the
 * state of one task or of all tasks, list tasks by type, or register listeners. Because it extends
 * IProvider, ARouter calls its init once, when the provider is first created.
 */
package com.ralbetec.babybus.android.download;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * 下载服务（"/download/impl"），按任务类型分给原生、MG、优酷下载
 */
public interface DownloadService extends IProvider {

    /**
     * 某类下载任务的数量或状态变化
     */
    interface DownloadListener {
        /**
         * Carries no task, only the type whose tasks changed.
         */
        void onDownloadChanged(DownloadInfo.DownloadType downloadType);
    }

    DownloadInfo findVideoTask(String sourceId);

    DownloadInfo findApkTask(String packageName);

    DownloadInfo findAudioTask(String audioId);

    DownloadInfo findYoukuTask(String youkuId);

    boolean addVideoDownloadTask(String savePath, String videoId, String title, String sdcard, String fileName, int videoType, String cxid, int playerType);

    boolean addMgDownloadTask(String apkIconUrl, String packageName, String apkUrl, String apkName, String downloadMode, String zip);

    void addNativeDownloadTask(String videoId, String videoTitle, String videoLocation, String sdcard, int videoFormat, String fileName, String url, long fileSize, DownloadState state) throws org.xutils.ex.DbException;

    void addYoukuDownloadTask(String videoId, String videoTitle, String videoLocation, String sdcard, String youkuId, int videoFormat, String fileName, String extra, long fileSize, DownloadState state) throws org.xutils.ex.DbException;

    void addDownloadInfo(DownloadInfo downloadInfo);

    void addNativeDownloadTaskDetailed(String audioId, String audioName, String audioAlbumImageUrl, int audioResource, String audioUrl, String audioPlayLength, String audioSubName, long audioAlbumId, String audioAlbumName, String fileSavePath, long fileLength, DownloadState state) throws org.xutils.ex.DbException;

    void startTask(DownloadInfo task);

    void startAll();

    void startYoukuAll();

    void pauseAll();

    void resumeAll();

    void stopTask(DownloadInfo task);

    void cancelAll();

    /**
     * Returns the tasks of one type; getAllTasks returns every type.
     */
    List<DownloadInfo> getTasksByType(DownloadInfo.DownloadType downloadType);

    List<DownloadInfo> getAllTasks();

    void deleteTask(String videoId);

    void pauseTask(String id);

    void resumeTask(String audioId);

    void stopAll();

    void deleteAll();

    void resetNative();

    void removeAll();

    void removeTask(DownloadInfo task);

    void restartAll();

    void finishAll();

    void addListener(DownloadListener listener);

    void removeListener(DownloadListener listener);

    int getStartedTaskNum();
}
