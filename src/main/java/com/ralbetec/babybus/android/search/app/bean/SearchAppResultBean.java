/*
 * Holds one app returned by the search request and adapts it to the download infrastructure. Its
 * own fields back the AppDownloadInfoBean getters: the logo, download URL and size getters reuse
 * Logo, TargetUrl and Size. The adapter reads it to fill a row and passes it to the download and
 * detail helpers.
 */
package com.ralbetec.babybus.android.search.app.bean;

import com.ralbetec.babybus.core.service.apk.AppDownloadInfoBean;

import java.util.List;

public class SearchAppResultBean extends AppDownloadInfoBean {

    private String AppID;
    private String AppKey;
    private String Logo;
    private String AppName;
    private int IsNew;
    private String TargetUrl;
    private String AppInfo;
    private String Tags;
    private String AdvertisingPic;
    private List<String> PicList;
    private String Size;
    private String KnowledgePoint;
    /**
     * Zero selects the all-ages text in the adapter's size line; any other value is shown as a
     * number.
     */
    private int AgePlus;
    private String OppoAppKey;

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    /**
     * Overrides the base bean so the download helpers and the detail page parameters read this
     * search result's key.
     */
    @Override
    public String getAppKey() {
        return AppKey;
    }

    @Override
    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    @Override
    public String getOppoAppKey() {
        return OppoAppKey;
    }

    @Override
    public void setOppoAppKey(String oppoAppKey) {
        OppoAppKey = oppoAppKey;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    /**
     * Returned as stored. While the item is bound it may still contain highlight markup, until the
     * install button strips it.
     */
    @Override
    public String getAppName() {
        return AppName;
    }

    @Override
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

    public List<String> getPicList() {
        return PicList;
    }

    public void setPicList(List<String> picList) {
        PicList = picList;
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
     * Returns the same Logo field as getLogo; TargetUrl and Size are reused the same way by the
     * two getters below.
     */
    @Override
    public String getAppLogo() {
        return Logo;
    }

    @Override
    public String getAppDownloadUrl() {
        return TargetUrl;
    }

    /**
     * Always empty for search results.
     */
    @Override
    public String getPage() {
        return "";
    }

    @Override
    public String getAppSize() {
        return Size;
    }

    /**
     * Fixed Chinese label for the search page. The detail click copies it into AppDetailParam as
     * the analysis page.
     */
    @Override
    public String getAppOwnAnalysisPage() {
        return "搜索页";
    }
}
