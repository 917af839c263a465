/*
 * One ad entry from the adInfo list of AdInfoConfigBean. It holds view, click and link URLs, a
 * list of picture URLs, the shared AdLinkInfoBean and AdAppInfoBean, and two int type codes. There
 * is no logic: unset ints read as 0 and unset references read as null.
 */
package com.ralbetec.babybus.android.ad.madhouse.bean;

import com.ralbetec.babybus.android.ad.bean.AdAppInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdLinkInfoBean;

import java.util.List;

public class MadhouseAdResponseBean {

    /**
     * viewUrl :
     * clickUrl :
     * linkUrl :
     * mainPicUrl : [""]
     * linkInfo : {"showType":0,"tips":"海景房"}
     * appInfo : {"taskInfo":"任务信息","downloadUrl":"下载的地址","price":1,"size":5,"status":3}
     * invokType: 0
     * showType: 0
     */

    private String viewUrl;
    /**
     * URLs are kept exactly as received; no placeholder substitution happens in this class.
     */
    private String clickUrl;
    private String linkUrl;
    /**
     * These nested objects are shared ad beans, so changes to those types change what this entry
     * can hold.
     */
    private AdLinkInfoBean linkInfo;
    private AdAppInfoBean appInfo;
    /**
     * The getter returns the stored list itself and the setter keeps the caller's list, so a
     * mutation through either side is visible to both; it is null when never set.
     */
    private List<String> mainPicUrl;
    /**
     * Plain int codes whose meanings are not defined in this class; 0 when absent.
     */
    private int invokType;
    private int showType;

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
