/*
 * LitePal-persisted record of one cached video file, written and queried by VideoCacheManager. The
 * manager looks rows up by videoId, sorts them by date, refreshes date and deletes rows whose file
 * at videoCachePath is gone or whose recorded length is not positive. One constructor also fills
 * the Youku fields; the other leaves isYouku false and youkuId null.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 视频缓存的字段
 */
public class VideoCacheBean extends DataSupport {
    private int videoId;// 视频id
    private String videoName;// 视频名字
    /**
     * Neither constructor sets this; it stays null unless the setter is called.
     */
    private String videoPlayLen;// 视频播放时长
    private String videoImg;// 视频封面
    private int videoType;// 视频分类
    /**
     * The table column defaults to "360", but both constructors still assign whatever value is
     * passed.
     */
    @Column(defaultValue = "360")
    private String videoDefinition;// 视频的清晰度
    /**
     * VideoCacheManager checks this path for the file's existence and deletes the file at it when
     * the row is removed or replaced.
     */
    private String videoCachePath;// 缓存的路径
    /**
     * A value of zero or less makes VideoCacheManager drop the row and its file when listing
     * caches.
     */
    private long videoFileLength;// 缓存的文件大小
    /**
     * Milliseconds since the epoch when set through updateCacheDate; getAllCaches lists rows
     * newest first by this value.
     */
    private long date;// 缓存的时间
    private boolean isYouku;// 是否是优酷视频
    private String youkuId;// 优酷对应视频id

    //优酷构造函数
    public VideoCacheBean(int videoId, String youkuId, boolean isYouku, String videoName,
                          String videoImg, int videoType, String videoDefinition,
                          String videoCachePath, long videoFileLength, long date) {
        this.videoId = videoId;
        this.youkuId = youkuId;
        this.isYouku = isYouku;
        this.videoName = videoName;
        this.videoImg = videoImg;
        this.videoType = videoType;
        this.videoDefinition = videoDefinition;
        this.videoCachePath = videoCachePath;
        this.videoFileLength = videoFileLength;
        this.date = date;
    }

    //普通构造函数
    public VideoCacheBean(int videoId, String videoName, String videoImg, int videoType,
                          String videoDefinition, String videoCachePath, long videoFileLength,
                          long date) {
        // Leaves isYouku false and youkuId null.
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoImg = videoImg;
        this.videoType = videoType;
        this.videoDefinition = videoDefinition;
        this.videoCachePath = videoCachePath;
        this.videoFileLength = videoFileLength;
        this.date = date;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPlayLen() {
        return videoPlayLen;
    }

    public void setVideoPlayLen(String videoPlayLen) {
        this.videoPlayLen = videoPlayLen;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public void setVideoCachePath(String videoCachePath) {
        this.videoCachePath = videoCachePath;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isYouku() {
        return isYouku;
    }

    public void setYouku(boolean youku) {
        isYouku = youku;
    }

    public String getYoukuId() {
        return youkuId;
    }

    public void setYoukuId(String youkuId) {
        this.youkuId = youkuId;
    }
}
