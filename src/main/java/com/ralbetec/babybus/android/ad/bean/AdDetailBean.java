/*
 * Holds an in-house ad's detailed configuration, the value that AdInfoBean.adConfig stores as
 * JSON: a link address, a list of main pictures, and either app or link display information. Its
 * fields are private, so it is carried as that JSON text and has no table of its own in
 * AdDatabaseHelper.
 */
package com.ralbetec.babybus.android.ad.bean;

import java.util.List;

/**
 * 自有广告配置（AdInfoBean.adConfig）
 */
public class AdDetailBean {

    private String linkUrl;
    /**
     * May be null or empty when the configuration has no pictures.
     */
    private List<MainPick> mainPicList;
    private AdAppInfoBean appInfo;
    private AdLinkInfoBean linkInfo;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<MainPick> getMainPicList() {
        return mainPicList;
    }

    public void setMainPicList(List<MainPick> mainPicList) {
        this.mainPicList = mainPicList;
    }

    public AdAppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AdAppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public AdLinkInfoBean getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(AdLinkInfoBean linkInfo) {
        this.linkInfo = linkInfo;
    }

    /**
     * One main picture, given by its URL and numeric ID.
     */
    public static class MainPick {
        private String picUrl;
        private int picID;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getPicID() {
            return picID;
        }

        public void setPicID(int picID) {
            this.picID = picID;
        }
    }
}
