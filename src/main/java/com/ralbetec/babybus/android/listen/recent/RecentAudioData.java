/*
 * Holds one entry of the recently played list as plain mutable fields filled through setters:
 * track name, album, cover image, play link, update time, list page number, serialized play queue,
 * duration, resume progress and a token.
 */
package com.ralbetec.babybus.android.listen.recent;

/**
 * Function:上次播放页item类
 */

public class RecentAudioData {
    private String name;// 音频名称
    private String albumName;// 专辑名称
    private String cover;// 图片
    private String url;// 播放链接
    private String date;// 播放更新时间
    private int pageNo;// 列表页pageNo
    private String playQueue;// PlayQueueList字符串
    private int duration;// 音频时长
    /**
     * Resume position starts at 0, so an entry whose progress is never set reads as starting from
     * the beginning; it should use the same unit as duration.
     */
    private int progress = 0;
    private String token;

    /**
     * An int code with no mapping of its values defined in this class.
     */
    private int sourceType;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;

    }

    public void setName(String name) {

        this.name = name;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlayQueue() {
        return playQueue;
    }

    public void setPlayQueue(String playQueue) {
        this.playQueue = playQueue;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
