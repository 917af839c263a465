/*
 * Holds one video: its id, name, image, type, order number, and the id and name of its album, with
 * getters and setters only. TopicDetailVideoAdapter reads the image and name for each row.
 * TopicDetailBean keeps a list of these, and their being Serializable keeps that bean
 * serializable.
 */
package com.ralbetec.babybus.android.study.detail;

import com.ralbetec.babybus.core.mvp.BaseBean;

import java.io.Serializable;

/**
 * 视频信息
 */
public class TopicDetailVideoBean extends BaseBean implements Serializable {
    //视频id
    private int videoId;
    //视频标题
    private String videoName;
    //视频图标
    private String videoImg;
    //视频类型
    private int videoType;
    //专辑排序
    private int videoNo;
    //视频所属专辑id
    private int videoAlbumId ;
    //视频所属专辑标题
    private String videoAlbumName;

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

    /**
     * Used by TopicDetailVideoAdapter as the image source for each row.
     */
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

    public int getVideoNo() {
        return videoNo;
    }

    public void setVideoNo(int videoNo) {
        this.videoNo = videoNo;
    }

    public int getVideoAlbumId() {
        return videoAlbumId;
    }

    public void setVideoAlbumId(int videoAlbumId) {
        this.videoAlbumId = videoAlbumId;
    }

    public String getVideoAlbumName() {
        return videoAlbumName;
    }

    public void setVideoAlbumName(String videoAlbumName) {
        this.videoAlbumName = videoAlbumName;
    }
}
