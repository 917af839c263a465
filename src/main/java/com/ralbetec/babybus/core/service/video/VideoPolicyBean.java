/*
 * Video playback policy mapped from JSON by Gson, with serialized names turning keys such as
 * "PolicyID" and "AuthKey" into fields. It extends BaseBean and is Serializable, but unlike the
 * download policy it is not a LitePal row.
 */
package com.ralbetec.babybus.core.service.video;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.core.mvp.BaseBean;

import java.io.Serializable;

/**
 * 视频点播策略
 */

public class VideoPolicyBean extends BaseBean implements Serializable {
    @SerializedName("PolicyID")
    private String policyId;//策略ID
    @SerializedName("DefinitionKey")
    private String definitionKey;//清晰度
    @SerializedName("AppKey")
    private String appKey;//签名key
    @SerializedName("AppSecret")
    private String appSecret;//签名密钥
    @SerializedName("AuthKey")
    private String authKey;
    /**
     * Has no serialized name, so Gson matches it only by the key "policyType".
     */
    private int policyType;

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getDefinitionKey() {
        return definitionKey;
    }

    public void setDefinitionKey(String definitionKey) {
        this.definitionKey = definitionKey;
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

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
