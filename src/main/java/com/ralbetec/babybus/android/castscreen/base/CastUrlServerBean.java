/*
 * Response payload of the cast-URL request, mapped by Gson through @SerializedName from JSON keys
 * that match each field's capitalised name. It carries the playable URL, a retry indicator, and
 * the identifiers and keys that come with them. Fields have no initializers, so a key missing from
 * the response leaves 0 for ints and null for strings.
 */
package com.ralbetec.babybus.android.castscreen.base;

import com.google.gson.annotations.SerializedName;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class CastUrlServerBean extends BaseBean {

    /**
     * 是否可以重试
     */
    @SerializedName("CanRetry")
    private int CanRetry;

    /**
     * 视频Url
     */
    @SerializedName("PlayUrl")
    private String PlayUrl;

    /**
     * 云空间Id
     */
    @SerializedName("CloudID")
    private int CloudID;
    /**
     * 视频清晰度
     */
    @SerializedName("BitType")
    private int BitType;
    /**
     * 鉴权Key
     */
    @SerializedName("AuthKey")
    private String AuthKey;

    /**
     * 鉴权Url
     */
    @SerializedName("AuthUrl")
    private String AuthUrl;

    /**
     * SDK Key
     */
    @SerializedName("SdkKey")
    private String SdkKey;

    /**
     * SDK Secret
     */
    @SerializedName("SdkSecret")
    private String SdkSecret;


    /**
     * Returned as the raw int sent by the server, not converted to a boolean.
     */
    public int getCanRetry() {
        return CanRetry;
    }

    /**
     * Gson fills the fields by reflection, so these setters are not used during parsing and only
     * matter for code that builds or edits a bean by hand.
     */
    public void setCanRetry(int canRetry) {
        CanRetry = canRetry;
    }

    public String getPlayUrl() {
        return PlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        PlayUrl = playUrl;
    }

    public int getCloudID() {
        return CloudID;
    }

    public void setCloudID(int cloudID) {
        CloudID = cloudID;
    }

    public int getBitType() {
        return BitType;
    }

    public void setBitType(int bitType) {
        BitType = bitType;
    }

    public String getAuthKey() {
        return AuthKey;
    }

    public void setAuthKey(String authKey) {
        AuthKey = authKey;
    }

    public String getAuthUrl() {
        return AuthUrl;
    }

    public void setAuthUrl(String authUrl) {
        AuthUrl = authUrl;
    }

    public String getSdkKey() {
        return SdkKey;
    }

    public void setSdkKey(String sdkKey) {
        SdkKey = sdkKey;
    }

    public String getSdkSecret() {
        return SdkSecret;
    }

    public void setSdkSecret(String sdkSecret) {
        SdkSecret = sdkSecret;
    }
}
