/*
 * LitePal-persisted row for one album's last-watched video; VideoRecordManager keeps one row per
 * topicId by deleting old rows before saving.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * 视频观看记录：每个专辑保存最后观看的视频
 */
public class VideoRecordBean extends DataSupport {
    /**
     * 专辑ID
     */
    private int topicId;
    /**
     * Only topicId and videoId have getters; the other fields are written through setters and
     * stored by LitePal, which maps each field to a column.
     */
    private String albumName;
    private int videoId;
    private String videoName;
    private String videoToken;
    private int videoType;
    private String videoImg;
    /**
     * 观看时间
     */
    private long date;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    /**
     * Stored as given; nothing here sets or converts the value.
     */
    public void setDate(long date) {
        this.date = date;
    }
}
