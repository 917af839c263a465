/*
 * Simple holder for one video source URL, read and written through its getter and setter.
 */
package com.ralbetec.babybus.android.videoplay.bean;

/**
 * 类描述：视频地址源
 */
public class VideoSourceBean {

    private String sourceUrl;


    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
