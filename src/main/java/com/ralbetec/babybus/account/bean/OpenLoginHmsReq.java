/*
 * Request body for Huawei account login or binding. Callers fill it through setters, and
 * DisPlayName is the only field that can be read back.
 */
package com.ralbetec.babybus.account.bean;

/**
 * 华为帐号登录、绑定请求
 */
public class OpenLoginHmsReq {

    /**
     * Stays 0 unless setOAuthProvider is called, because an int field has no unset state.
     */
    private int OAuthProvider;
    private String UserCode;
    private String DisPlayName;
    private String PhotoUrl;
    private String AccessToken;
    private String UnionId;

    public void setOAuthProvider(int OAuthProvider) {
        this.OAuthProvider = OAuthProvider;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getDisPlayName() {
        return DisPlayName;
    }

    public void setDisPlayName(String disPlayName) {
        DisPlayName = disPlayName;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }
}
