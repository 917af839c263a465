/*
 * Holds the reply to a video URL request, binding the same eight JSON keys as the download bean
 * through SerializedName annotations for Gson. Missing keys leave 0 or null. Setters return this
 * for chaining, and the class defines no toString of its own.
 */
package com.ralbetec.babybus.core.service.video.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.core.mvp.BaseBean;

import java.io.Serializable;

public class VideoUrlBean extends BaseBean implements Serializable {
    /**
     * CanRetry is read as an int, so an absent key reads back as 0.
     */
    @SerializedName("CanRetry")
    private int canRetry;
    @SerializedName("PlayUrl")
    private String playUrl;
    @SerializedName("CloudID")
    private int cloudId;
    @SerializedName("BitType")
    private int bitType;
    @SerializedName("SdkKey")
    private String sdkKey;
    @SerializedName("SdkSecret")
    private String sdkSecret;
    @SerializedName("AuthKey")
    private String authKey;
    /**
     * AuthUrl stays null when the reply omits it.
     */
    @SerializedName("AuthUrl")
    private String authUrl;

    public int getCanRetry() {
        return canRetry;
    }

    /**
     * Writes one field and returns this, letting several setters be chained on one bean.
     */
    public VideoUrlBean setCanRetry(int canRetry) {
        this.canRetry = canRetry;
        return this;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public VideoUrlBean setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public int getCloudId() {
        return cloudId;
    }

    public VideoUrlBean setCloudId(int cloudId) {
        this.cloudId = cloudId;
        return this;
    }

    public int getBitType() {
        return bitType;
    }

    public VideoUrlBean setBitType(int bitType) {
        this.bitType = bitType;
        return this;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public VideoUrlBean setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
        return this;
    }

    public String getSdkSecret() {
        return sdkSecret;
    }

    public VideoUrlBean setSdkSecret(String sdkSecret) {
        this.sdkSecret = sdkSecret;
        return this;
    }

    public String getAuthKey() {
        return authKey;
    }

    public VideoUrlBean setAuthKey(String authKey) {
        this.authKey = authKey;
        return this;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public VideoUrlBean setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
        return this;
    }
}
