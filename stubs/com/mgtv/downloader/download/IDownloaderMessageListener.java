// Stand-in for the MG video downloader SDK (com.mgtv.downloader.download.IDownloaderMessageListener): the per-task listener handed to DownloadManager.downloaderStartTask. The stand-in calls it from its download thread: start, progress, completion, error and pause.
package com.mgtv.downloader.download;

public interface IDownloaderMessageListener {

    void onStart(int taskId);

    void onProgress(int taskId, long completeSize, long totalSize);

    void onComplete(int taskId, String filePath);

    void onError(int taskId, int errorCode, String message);

    void onPause(int taskId);
}
