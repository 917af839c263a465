/*
 * Describes a downloadable audio item to the download code: its identity, display names, album,
 * source type, content URL and length, plus a mutable integer status and its linked DownloadInfo.
 */
package com.ralbetec.babybus.core.service.audio.download;

import com.ralbetec.babybus.android.download.DownloadInfo;

/**
 * 可下载的音频：AudioDownloadUtil 用它取下载所需字段，并读写下载状态
 * （0 未下载、1 等待、2 下载中、3 暂停、4 出错、5 完成）。
 */
public interface AudioTask {

    int getAudioId();

    String getAudioName();

    String getAudioImage();

    int getUrlSourceType();

    String getContentUrl();

    int getPlayLen();

    String getSecondName();

    int getAlbumId();

    String getAlbumName();

    DownloadInfo getDownloadInfo();

    int getStatus();

    void setStatus(int status);

    /**
     * 是否正在下载（而非等待）
     */
    boolean isDownloading();
}
