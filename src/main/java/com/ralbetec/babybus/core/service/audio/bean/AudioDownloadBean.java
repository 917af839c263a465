/*
 * Rebuilds an AudioTask from a stored download record. Most getters return fields filled through
 * setters, while the image and URL source type come from the attached AudioCacheBean. Download
 * info is fetched live from DownloadManager by audio ID, and status 2 is treated as downloading.
 */
package com.ralbetec.babybus.core.service.audio.bean;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.core.service.audio.download.AudioTask;

/**
 * 由下载记录重建的音频下载任务（应用启动时继续没有下载地址的音频下载）。
 * 图片和地址来源取自音频的缓存记录（有缓存时）。
 */
public class AudioDownloadBean implements AudioTask {

    private int audioId;
    private String audioName;
    private long albumId;
    private String albumName;
    private String contentUrl;
    private int playLength;
    private String secondName;
    private boolean cacheFlag;
    private AudioCacheBean cache;
    private int status;

    @Override
    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    @Override
    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    @Override
    public String getAudioImage() {
        // Without a cache record the image is null and the source type below is 0, so setCache
        // must run before these carry values.
        return cache == null ? null : cache.getAudioImage();
    }

    @Override
    public int getUrlSourceType() {
        return cache == null ? 0 : cache.getAudioUrlSourceType();
    }

    @Override
    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public int getPlayLen() {
        return playLength;
    }

    /**
     * The setter name differs from the getter getPlayLen; both use playLength.
     */
    public void setPlayLength(int playLength) {
        this.playLength = playLength;
    }

    @Override
    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    @Override
    public int getAlbumId() {
        // The long album ID narrows to int, so 2147483648 becomes -2147483648; values outside int
        // range wrap.
        return (int) albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    @Override
    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCacheFlag(boolean cacheFlag) {
        this.cacheFlag = cacheFlag;
    }

    public void setCache(AudioCacheBean cache) {
        this.cache = cache;
    }

    @Override
    public DownloadInfo getDownloadInfo() {
        // Looked up on every call, keyed by the audio ID as text (42 gives "42"), so the result
        // can change between calls.
        return DownloadManager.getInstance().getDownloadInfo(String.valueOf(audioId));
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean isDownloading() {
        // Only status 2 counts; every other value, including the default 0, is not downloading.
        return status == 2;
    }
}
