/*
 * Full description of the audio being played: identity, names, image and content URL, where it was
 * opened from, its queue, URL source type, network usage and play policy. getAudioToken derives
 * the queue identifier from the album and audio IDs instead of storing one. netUsage and the play
 * policy have getters but no setters, so they only come from whatever builds the object, such as
 * JSON parsing.
 */
package com.ralbetec.babybus.core.service.audio.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * Description：播放中的音频详情，以 JSON 放在媒体信息里在播放服务和界面之间传递
 */
public class AudioDetailBean extends BaseBean {

    private int audioId;
    private String audioName;
    private String audioSecondName;
    private long audioAlbumId;
    private String audioAlbumName;
    /**
     * 时长（秒）
     */
    private String audioPlayLen;
    private String audioImage;
    private String audioContentUrl;
    /**
     * 来源页面，如 page_download、page_recent、page_cache
     */
    private String audioSourceType;
    /**
     * 所属播放队列（JSON）及其页面
     */
    private String audioBelongPlayQueueBeanString;
    /**
     * Page the queue came from, kept beside the queue string.
     */
    private String audioBelongPage;
    /**
     * 播放地址的来源类型
     */
    private int audioUrlSourceType;
    /**
     * 流量使用方式：2、3 时移动网络下也可播放
     */
    private int netUsage;
    /**
     * 当前播放策略
     */
    private AudioPlayPolicyBean currentAudioPlayPolicyBean;

    /**
     * 音频在播放队列里的标识（媒体 id）：专辑 id 与音频 id
     */
    public String getAudioToken() {
        // Built on each call, so it follows setAudioAlbumId and setAudioId: album 12 and audio 345
        // give "12_345", and a default bean gives "0_0".
        return audioAlbumId + "_" + audioId;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioSecondName() {
        return audioSecondName;
    }

    public void setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    /**
     * Seconds kept as text, as in AudioColumnItemBean, so copying between the two needs no
     * conversion.
     */
    public void setAudioPlayLen(String audioPlayLen) {
        this.audioPlayLen = audioPlayLen;
    }

    public String getAudioImage() {
        return audioImage;
    }

    public void setAudioImage(String audioImage) {
        this.audioImage = audioImage;
    }

    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
    }

    public String getAudioSourceType() {
        return audioSourceType;
    }

    public void setAudioSourceType(String audioSourceType) {
        this.audioSourceType = audioSourceType;
    }

    public String getAudioBelongPlayQueueBeanString() {
        return audioBelongPlayQueueBeanString;
    }

    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.audioBelongPlayQueueBeanString = audioBelongPlayQueueBeanString;
    }

    public String getAudioBelongPage() {
        return audioBelongPage;
    }

    public void setAudioBelongPage(String audioBelongPage) {
        this.audioBelongPage = audioBelongPage;
    }

    /**
     * An int, unlike the string audioSourceType; a default bean reads 0.
     */
    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
    }

    /**
     * Defaults to 0 when absent, which is not one of the values that allow mobile-network
     * playback.
     */
    public int getNetUsage() {
        return netUsage;
    }

    /**
     * Null when no policy was supplied, since nothing here sets it.
     */
    public AudioPlayPolicyBean getCurrentAudioPlayPolicyBean() {
        return currentAudioPlayPolicyBean;
    }
}
