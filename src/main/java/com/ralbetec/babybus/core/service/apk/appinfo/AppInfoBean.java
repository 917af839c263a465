/*
 * Stored record of one app entry from the app info list, persisted through LitePal's DataSupport.
 * The version code is kept as text and parsed when read. isSaved is overridden to look up an
 * existing row with the same AppKey and take on its id, so LitePal treats a freshly built bean
 * with a known key as already stored.
 */
package com.ralbetec.babybus.core.service.apk.appinfo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class AppInfoBean extends DataSupport {
    //应用ID
    private String AppID;
    //应用Key
    private String AppKey;
    //oppo渠道的应用Key
    private String OppoAppKey;
    //logo
    private String Logo;
    //名称
    private String AppName;
    //是否最新
    private int IsNew;
    //链接
    private String TargetUrl;
    private String AppInfo;
    //标签
    private String Tags;
    //广告图
    private String AdvertisingPic;
    //大小
    private String Size;

    //是否为推荐应用
    private String app_is_recommend;

    /**
     * Stored as text and parsed by getVersionCode.
     */
    private String KnowledgePoint;//知识点
    private int AgePlus;//适宜年龄
    private String VersionCode;//版本号 数字

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getOppoAppKey() {
        return OppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        OppoAppKey = oppoAppKey;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public String getTargetUrl() {
        return TargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        TargetUrl = targetUrl;
    }

    public String getAppInfo() {
        return AppInfo;
    }

    public void setAppInfo(String appInfo) {
        AppInfo = appInfo;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getAdvertisingPic() {
        return AdvertisingPic;
    }

    public void setAdvertisingPic(String advertisingPic) {
        AdvertisingPic = advertisingPic;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getKnowledgePoint() {
        return KnowledgePoint;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        KnowledgePoint = knowledgePoint;
    }

    public int getAgePlus() {
        return AgePlus;
    }

    public void setAgePlus(int agePlus) {
        AgePlus = agePlus;
    }

    /**
     * Returns 0 when the code is null or not a whole number: "12" gives 12, while "1.2" gives 0.
     */
    public int getVersionCode() {
        int version = 0;
        try {
            version = Integer.valueOf(VersionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public String getApp_is_recommend() {
        return app_is_recommend;
    }

    public void setApp_is_recommend(String app_is_recommend) {
        this.app_is_recommend = app_is_recommend;
    }

    @Override
    public boolean isSaved() {
        // Runs a database query on every call.
        List<AppInfoBean> appInfoBeanList = DataSupport.where("AppKey = ?", AppKey).find(AppInfoBean.class);
        if (appInfoBeanList.size() > 0) {
            // Copies the id of the first matching row onto this object; when several rows share
            // the key, only the first one is used.
            assignBaseObjId((int) appInfoBeanList.get(0).getBaseObjId());
            return true;
        } else {
            // No row with this key, so LitePal's own check decides.
            return super.isSaved();
        }
    }
}
