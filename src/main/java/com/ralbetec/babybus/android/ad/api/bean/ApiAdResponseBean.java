/*
 * One ad entry returned by the ad API, reached through AdInfoConfigBean.getAdInfo. It carries the
 * show and invocation type codes, the URLs for view reporting, click reporting and the landing
 * link, a list of picture URLs, and optional link and app details as AdLinkInfoBean and
 * AdAppInfoBean. Reference fields may be null, and values change only through the setters, which
 * do no checking.
 */
package com.ralbetec.babybus.android.ad.api.bean;

import com.ralbetec.babybus.android.ad.bean.AdAppInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdLinkInfoBean;

import java.util.List;

public class ApiAdResponseBean {

    private int showType;
    private int invokType;
    private String viewUrl;
    private String clickUrl;
    private String linkUrl;
    /**
     * A list because an entry may carry several pictures; nothing here guarantees it is non-null
     * or non-empty.
     */
    private List<String> mainPicUrl;
    private AdLinkInfoBean linkInfo;
    private AdAppInfoBean appInfo;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getInvokType() {
        return invokType;
    }

    public void setInvokType(int invokType) {
        this.invokType = invokType;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<String> getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(List<String> mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    public AdLinkInfoBean getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(AdLinkInfoBean linkInfo) {
        this.linkInfo = linkInfo;
    }

    public AdAppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AdAppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

}
