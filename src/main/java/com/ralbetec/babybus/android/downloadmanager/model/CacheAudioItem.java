/*
 * Holds one cached audio entry for the list and exposes it as an AudioTask. Name, image, subtitle,
 * size and index are stored here, and the index also serves as the audio ID. URL source, content
 * URL, play length, album details and the downloading flag are read through the attached
 * DownloadInfo, falling back to 0, null or false when none is attached.
 */
package com.ralbetec.babybus.android.downloadmanager.model;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.service.audio.download.AudioTask;

public class CacheAudioItem implements AudioTask {
    /**
     * Drives the selected or unselected icon while the adapter is in select mode.
     */
    private boolean selected;
    //音频下标
    private int index;
    //音频名称
    private String name;
    private String prefix;
    private String subtitle;
    //图片地址
    private String imageUrl;
    //文件大小
    private long size;
    /**
     * Passed to AudioPlayViewBinder.updatePlayStateView to draw the play state; starts at 0.
     */
    private int status = 0;
    private String title;
    /**
     * Separate from size: getFileLength and getAudioFileLength return this, while the adapter's
     * cache mode shows size.
     */
    private long fileLength;
    private String path;
    private int order;
    private int priority;

    /**
     * Kept apart from info; getDownloadState returns this number without consulting the
     * DownloadInfo, unlike isDownloading.
     */
    private int state;
    private DownloadInfo info;


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The index doubles as the audio ID, so two items with the same index share an ID.
     */
    @Override
    public int getAudioId() {
        return index;
    }

    @Override
    public String getAudioImage() {
        return imageUrl;
    }

    @Override
    public String getAudioName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Joins prefix and index as text, e.g. prefix "a" and index 7 give "a7"; a null prefix yields
     * "null7".
     */
    public String getKey() {
        return prefix + index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getAudioFileLength() {
        return fileLength;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPriority() {
        return priority;
    }

    public String getPath() {
        return path;
    }

    public boolean isDownloadable() {
        return true;
    }

    public int getDownloadState() {
        return state;
    }

    public void setDownloadState(int state) {
        this.state = state;
    }

    @Override
    public DownloadInfo getDownloadInfo() {
        return info;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.info = downloadInfo;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public int getUrlSourceType() {
        // Returns 0 when no DownloadInfo is attached; the getters below fall back to 0 or null in
        // the same way.
        return info == null ? 0 : info.getAudioUrlSourceType();
    }

    @Override
    public String getContentUrl() {
        return info == null ? null : info.getAudioContentUrl();
    }

    @Override
    public int getPlayLen() {
        // The play length is held as text and parsed here. Null gives 0, while non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
        return info == null || info.getAudioPlayLength() == null ? 0 : Integer.parseInt(info.getAudioPlayLength());
    }

    @Override
    public String getSecondName() {
        return subtitle;
    }

    @Override
    public int getAlbumId() {
        // The album ID is narrowed to int by a cast.
        return info == null ? 0 : (int) info.getAudioAlbumId();
    }

    @Override
    public String getAlbumName() {
        return info == null ? null : info.getAudioAlbumName();
    }

    @Override
    public boolean isDownloading() {
        // True only while the record's state is STARTED; waiting or stopped items count as not
        // downloading.
        return info != null && info.getState() == DownloadState.STARTED;
    }
}
