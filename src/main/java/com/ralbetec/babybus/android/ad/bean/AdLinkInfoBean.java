/*
 * Holds a link ad's title, icon and description. It is the linkInfo part of AdDetailBean and has
 * getters and setters only.
 */
package com.ralbetec.babybus.android.ad.bean;

/**
 * 广告链接信息
 */
public class AdLinkInfoBean {

    private String title;
    private String ico;
    private String describe;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
