/*
 * Contract for native video and audio download tasks, covering add, upsert, pause, interrupt,
 * resume, error and removal. Extending IProvider lets it be registered as an ARouter provider, and
 * DownloadVideoServiceNative implements it.
 */
package com.ralbetec.babybus.android.download.mg;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;

public interface IDownloadVideoListener extends IProvider {
    /**
     * Records a video task from known metadata without starting a request. In the shown
     * implementation, a blank fileSavePath makes it derive a default path and delete any file
     * there.
     */
    void upsertVideoTask(String sourceId, String videoTitle, String videoImageUrl, String videoDownloadtoken, int videoUrlSourceType, String definition, String fileSavePath, long fileLength, DownloadState state) throws org.xutils.ex.DbException;

    boolean addVideoDownload(String sourceId, String videoTitle, String videoImageUrl, String videoUrl, String videoDownloadtoken, int videoUrlSourceType, String definition);

    void resumeInterruptedVideos();

    void resumeTask(final DownloadInfo taskItem);

    void removeTask(DownloadInfo taskItem);

    void setTaskError(DownloadInfo taskItem);

    void parseVideoTask(String sourceId);

    void resumeAllAudioDownloads();

    void pauseAllVideos();

    void interruptAllVideos();

    void pauseAllTasks();
}
