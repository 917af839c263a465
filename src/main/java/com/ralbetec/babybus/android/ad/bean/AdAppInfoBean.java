/*
 * Holds an advertised app's name, icon, description and app ID. It is the appInfo part of
 * AdDetailBean and has getters and setters only.
 */
package com.ralbetec.babybus.android.ad.bean;

/**
 * 广告应用信息
 */
public class AdAppInfoBean {

    private String name;
    private String ico;
    private String describe;
    private String appID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }
}
