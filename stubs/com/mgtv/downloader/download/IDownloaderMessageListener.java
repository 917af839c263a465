// Stand-in for the MG video downloader SDK (com.mgtv.downloader.download.IDownloaderMessageListener): the per-task listener handed to DownloadManager.downloaderStartTask. The app's only implementation overrides nothing, so the stand-in declares no callback.
package com.mgtv.downloader.download;

public interface IDownloaderMessageListener {
}
