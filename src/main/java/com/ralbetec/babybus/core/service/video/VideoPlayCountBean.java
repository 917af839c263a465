/*
 * LitePal-persisted record of one video playback statistics event. A single constructor sets all
 * fourteen fields, and the class has no logic beyond getters and setters. The values are stored
 * exactly as passed, with no validation or conversion.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * 视频播放统计实体
 */
public class VideoPlayCountBean extends DataSupport {
    private int topicId;
    private int videoId;
    private int iscomplete;
    /**
     * Plain int; its unit is not fixed by this class.
     */
    private int playtime;
    /**
     * Kept as a String, so its format is whatever the caller passes.
     */
    private String createtime;
    private String definitionKey;
    private String policyID;
    /**
     * Stored as an int; its values are not interpreted here.
     */
    private int downloadCache;

    /**
     * These three ints are stored as passed; nothing here derives or checks them.
     */
    private int oneOfThree;
    private int twoOfThree;
    private int netUsage;

    /**
     * Both fields start with a capital letter, unlike the others, and their accessors read and
     * write them under these exact names.
     */
    private String PlayUrl;//源视频播放url
    private String PlayDNSAddress;//源视频dns

    /**
     * Plain int; no meaning is assigned to its values in this class.
     */
    private int mediaType;

    public VideoPlayCountBean(int topicId, int videoId, int iscomplete, int playtime,
                              String createtime, String definitionKey, String policyID, int downloadCache,
                              int oneOfThree, int twoOfThree, int netUsage, String playUrl,
                              String playDNSAddress, int mediaType) {
        this.topicId = topicId;
        this.videoId = videoId;
        this.iscomplete = iscomplete;
        this.playtime = playtime;
        this.createtime = createtime;
        this.definitionKey = definitionKey;
        this.policyID = policyID;
        this.downloadCache = downloadCache;
        this.oneOfThree = oneOfThree;
        this.twoOfThree = twoOfThree;
        this.netUsage = netUsage;
        // Assigned without this because the parameter name differs from the field only in the case
        // of its first letter.
        PlayUrl = playUrl;
        PlayDNSAddress = playDNSAddress;
        this.mediaType = mediaType;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getIscomplete() {
        return iscomplete;
    }

    public void setIscomplete(int iscomplete) {
        this.iscomplete = iscomplete;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDefinitionKey() {
        return definitionKey;
    }

    public void setDefinitionKey(String definitionKey) {
        this.definitionKey = definitionKey;
    }

    public String getPolicyID() {
        return policyID;
    }

    public void setPolicyID(String policyID) {
        this.policyID = policyID;
    }

    public int getDownloadCache() {
        return downloadCache;
    }

    public void setDownloadCache(int downloadCache) {
        this.downloadCache = downloadCache;
    }

    public int getOneOfThree() {
        return oneOfThree;
    }

    public void setOneOfThree(int oneOfThree) {
        this.oneOfThree = oneOfThree;
    }

    public int getTwoOfThree() {
        return twoOfThree;
    }

    public void setTwoOfThree(int twoOfThree) {
        this.twoOfThree = twoOfThree;
    }

    public int getNetUsage() {
        return netUsage;
    }

    public void setNetUsage(int netUsage) {
        this.netUsage = netUsage;
    }

    public String getPlayUrl() {
        return PlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        PlayUrl = playUrl;
    }

    public String getPlayDNSAddress() {
        return PlayDNSAddress;
    }

    public void setPlayDNSAddress(String playDNSAddress) {
        PlayDNSAddress = playDNSAddress;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
