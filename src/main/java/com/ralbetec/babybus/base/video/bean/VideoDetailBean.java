/*
 * Holds one video's details as returned by the server, together with local playback, selection,
 * cache and download state. Gson fills the annotated fields from the server's JSON keys.
 * Serializable lets a whole bean be passed or stored as one object. VideoCacheManager reads its
 * ID, name, image and media type when it moves a cached video into the download list.
 */
package com.ralbetec.babybus.base.video.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.core.mvp.BaseBean;

import java.io.Serializable;

/**
 * 视频详情 返回结果
 */
public class VideoDetailBean extends BaseBean implements Serializable {
    /**
     * Each annotation pins the JSON key to the exact server spelling, so renaming a field in Java
     * does not change the key Gson reads or writes.
     */
    @SerializedName("ID")
    private int ID;
    @SerializedName("No")
    private int No;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Img")
    private String Img;
    @SerializedName("MediaType")
    private int MediaType;
    @SerializedName("PlayLen")
    private String PlayLen;
    @SerializedName("Flag")
    private int Flag;
    @SerializedName("AudioV2_ID")
    private int AudioV2_ID;

    /**
     * 视频播放地址
     */
    private String videoUrl;
    /**
     * 视频文件大小
     */
    private long videoFileLength;
    /**
     * 缓存路径
     */
    private String videoCachePath;

    @SerializedName("AudioV2_SourceType")
    private int AudioV2_SourceType;
    /**
     * 用于标记列表中的视频是否被播放过
     */
    private boolean isSwitched = false;
    /**
     * 是否被选中的标识位
     */
    private boolean isSelected;
    /**
     * 视频的当前位置
     */
    private String position;
    /**
     * 用于保存下载状态
     */
    private int state = 0;
    private int progress = 0;
    /**
     * Read and written through isYoukuCache and setYoukuCache rather than a get/set pair.
     */
    private boolean isYoukuCache;

    private String videoDefinition;
    private String downloadPolicyId;

    /**
     * A no-argument constructor is kept so Gson and other reflective code can create an empty bean
     * before filling its fields.
     */
    public VideoDetailBean() {
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int No) {
        this.No = No;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public int getMediaType() {
        return MediaType;
    }

    public void setMediaType(int MediaType) {
        this.MediaType = MediaType;
    }

    public String getPlayLen() {
        return PlayLen;
    }

    public void setPlayLen(String PlayLen) {
        this.PlayLen = PlayLen;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }

    public int getAudioV2_ID() {
        return AudioV2_ID;
    }

    public void setAudioV2_ID(int AudioV2_ID) {
        this.AudioV2_ID = AudioV2_ID;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public void setVideoCachePath(String videoCachePath) {
        this.videoCachePath = videoCachePath;
    }

    public boolean isSwitched() {
        return isSwitched;
    }

    public void setSwitched(boolean switched) {
        isSwitched = switched;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isYoukuCache() {
        return isYoukuCache;
    }

    public void setYoukuCache(boolean isYoukuCache) {
        this.isYoukuCache = isYoukuCache;
    }

    public int getAudioV2_SourceType() {
        return AudioV2_SourceType;
    }

    /**
     * Unlike most setters here, this one returns the bean itself, so calls can be chained, for
     * example bean.setAudioV2_SourceType(2).setVideoDefinition("720P").
     */
    public VideoDetailBean setAudioV2_SourceType(int audioV2_SourceType) {
        AudioV2_SourceType = audioV2_SourceType;
        return this;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    /**
     * Returns this, like setAudioV2_SourceType and setDownloadPolicyId, so it can sit in a chain
     * of setter calls.
     */
    public VideoDetailBean setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
        return this;
    }


    public String getDownloadPolicyId() {
        return downloadPolicyId;
    }

    /**
     * Returns this for chaining, like the other two setters that return the bean.
     */
    public VideoDetailBean setDownloadPolicyId(String downloadPolicyId) {
        this.downloadPolicyId = downloadPolicyId;
        return this;
    }
}
