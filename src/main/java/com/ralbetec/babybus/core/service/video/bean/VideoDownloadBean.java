/*
 * Holds the reply to a video download request, with each private field filled by Gson from the
 * capitalised JSON key in its SerializedName annotation. Keys absent from the reply leave their
 * field at the Java default, 0 or null. Setters return this so values can be chained, and
 * Serializable lets the bean be handed on through Java serialization.
 */
package com.ralbetec.babybus.core.service.video.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.core.mvp.BaseBean;

import java.io.Serializable;

public class VideoDownloadBean extends BaseBean implements Serializable {
    /**
     * CanRetry arrives as an int; this class attaches no meaning to its values and does not check
     * them.
     */
    @SerializedName("CanRetry")
    private int canRetry;
    @SerializedName("PlayUrl")
    private String playUrl;
    @SerializedName("CloudID")
    private int cloudId;
    /**
     * BitType is stored as received; no range is enforced here.
     */
    @SerializedName("BitType")
    private int bitType;
    /**
     * SdkKey, SdkSecret, AuthKey and AuthUrl are plain strings, kept exactly as the JSON sends
     * them.
     */
    @SerializedName("SdkKey")
    private String sdkKey;
    @SerializedName("SdkSecret")
    private String sdkSecret;
    @SerializedName("AuthKey")
    private String authKey;
    @SerializedName("AuthUrl")
    private String authUrl;

    public int getCanRetry() {
        return canRetry;
    }

    /**
     * Each setter writes one field and returns this, so new
     * VideoDownloadBean().setPlayUrl(u).setCloudId(3) builds a bean in one expression.
     */
    public VideoDownloadBean setCanRetry(int canRetry) {
        this.canRetry = canRetry;
        return this;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public VideoDownloadBean setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public int getCloudId() {
        return cloudId;
    }

    public VideoDownloadBean setCloudId(int cloudId) {
        this.cloudId = cloudId;
        return this;
    }

    public int getBitType() {
        return bitType;
    }

    public VideoDownloadBean setBitType(int bitType) {
        this.bitType = bitType;
        return this;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public VideoDownloadBean setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
        return this;
    }

    public String getSdkSecret() {
        return sdkSecret;
    }

    public VideoDownloadBean setSdkSecret(String sdkSecret) {
        this.sdkSecret = sdkSecret;
        return this;
    }

    public String getAuthKey() {
        return authKey;
    }

    public VideoDownloadBean setAuthKey(String authKey) {
        this.authKey = authKey;
        return this;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public VideoDownloadBean setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
        return this;
    }

    /**
     * Lists all eight fields in declaration order; a null string prints inside its quotes, giving
     * playUrl='null'.
     */
    @Override
    public String toString() {
        return "VideoDownloadBean{" +
                "canRetry=" + canRetry +
                ", playUrl='" + playUrl + '\'' +
                ", cloudId=" + cloudId +
                ", bitType=" + bitType +
                ", sdkKey='" + sdkKey + '\'' +
                ", sdkSecret='" + sdkSecret + '\'' +
                ", authKey='" + authKey + '\'' +
                ", authUrl='" + authUrl + '\'' +
                '}';
    }
}
