/*
 * Download policy for one video that is both parsed from JSON by Gson and stored as a LitePal row.
 * The serialized names map JSON keys such as "PolicyID" and "Url" onto the fields. downloadUrl is
 * read from JSON but excluded from the table, so a row loaded back from the database has no URL
 * until it is set again.
 */
package com.ralbetec.babybus.core.service.video;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 视频下载策略
 */
public class VideoItemDownloadPolicyBean extends DataSupport {
    /**
     * Has no serialized name, so Gson matches it only by the key "videoId".
     */
    private int videoId;
    @SerializedName("PolicyID")
    private String downloadPolicyId;//策略id
    @SerializedName("DefinitionKey")
    private String videoDefinition;//清晰度
    @SerializedName("AppKey")
    private String appKey;//签名key
    @SerializedName("AppSecret")
    private String appSecret;//签名密钥
    @SerializedName("MgTvKey")
    private String mgTvKey;
    /**
     * Excluded from the table, so it is null on rows loaded from the database.
     */
    @SerializedName("Url")
    @Column(ignore = true)//不存入数据库
    private String downloadUrl;//视频下载地址

    /**
     * Takes no URL; downloadUrl must be set through its setter, and it is not persisted.
     */
    public VideoItemDownloadPolicyBean(int videoId, String downloadPolicyId, String videoDefinition, String appKey, String appSecret, String mgTvKey) {
        this.videoId = videoId;
        this.downloadPolicyId = downloadPolicyId;
        this.videoDefinition = videoDefinition;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.mgTvKey = mgTvKey;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getDownloadPolicyId() {
        return downloadPolicyId;
    }

    public void setDownloadPolicyId(String downloadPolicyId) {
        this.downloadPolicyId = downloadPolicyId;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMgTvKey() {
        return mgTvKey;
    }

    public void setMgTvKey(String mgTvKey) {
        this.mgTvKey = mgTvKey;
    }
}
