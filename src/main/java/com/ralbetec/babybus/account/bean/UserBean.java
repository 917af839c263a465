/*
 * Logged-in user record, rebuilt from stored JSON through objectFromData and read through getters.
 * Only the login signature, nickname and password flag have setters, so those are the only values
 * the client can change after parsing. Every other field keeps what the JSON carried.
 */
package com.ralbetec.babybus.account.bean;

import com.ralbetec.babybus.core.util.JsonUtil;

/**
 * 登录用户信息，登录、注册、自动登录和刷新登录接口返回，本地以JSON保存
 */
public class UserBean {

    /**
     * AccountID and LoginStamp are boxed Longs, so they are null when absent from the JSON. The
     * primitive int and long fields default to 0 instead.
     */
    private Long AccountID;
    private String AccountIDSignature;
    private Long LoginStamp;
    private String LoginSignature;
    private String LoginCode;
    private String NickName;
    private String Phone;
    private String AvatarUrl;
    /**
     * 是否已设置密码：1已设置
     */
    private int IsPassword;
    /**
     * Vip类型：-1过期，0非Vip，1Vip
     */
    private int VipType;
    /**
     * 1为Vip已过期
     */
    private int VipExpiry;
    /**
     * Primitive longs, so a missing start or end time reads as 0, not null.
     */
    private long VipStartTime;
    private long VipEndTime;
    private String VipSignature;
    private String VipRightsID;
    private String SyncSignature;

    /**
     * Parsing is left entirely to JsonUtil.fromJson with UserBean.class. What comes back for null
     * or malformed input depends on JsonUtil.
     */
    public static UserBean objectFromData(String json) {
        return JsonUtil.fromJson(json, UserBean.class);
    }

    public Long getAccountID() {
        return AccountID;
    }

    public String getAccountIDSignature() {
        return AccountIDSignature;
    }

    public Long getLoginStamp() {
        return LoginStamp;
    }

    public String getLoginSignature() {
        return LoginSignature;
    }

    /**
     * Lets the client replace the login signature in place without reparsing the whole record.
     */
    public void setLoginSignature(String loginSignature) {
        LoginSignature = loginSignature;
    }

    public String getLoginCode() {
        return LoginCode;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhone() {
        return Phone;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public int getIsPassword() {
        return IsPassword;
    }

    /**
     * Changes only the local copy; 1 means a password has been set, as documented on the field.
     */
    public void setIsPassword(int isPassword) {
        IsPassword = isPassword;
    }

    public int getVipType() {
        return VipType;
    }

    public int getVipExpiry() {
        return VipExpiry;
    }

    public long getVipStartTime() {
        return VipStartTime;
    }

    public long getVipEndTime() {
        return VipEndTime;
    }

    public String getVipSignature() {
        return VipSignature;
    }

    public String getVipRightsID() {
        return VipRightsID;
    }

    public String getSyncSignature() {
        return SyncSignature;
    }
}
