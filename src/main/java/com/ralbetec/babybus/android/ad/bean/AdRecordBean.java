/*
 * Mutable record of one ad event: platform, image URL, show and click flags stored as ints, and a
 * record time, kept in public fields that the getters and setters read and write directly.
 */
package com.ralbetec.babybus.android.ad.bean;

/**
 * 广告统计信息
 */

public class AdRecordBean {

    public int recordTime; //广告记录时间
    public int platform;
    public String imageUrl; //图片地址
    public int isShow; //是否显示
    public int isClick; //是否点击

    /**
     * The no-argument constructor leaves every int at 0 and imageUrl null until the setters fill
     * them.
     */
    public AdRecordBean() {
    }

    /**
     * This constructor does not set recordTime, which stays 0 until setRecordTime is called.
     */
    public AdRecordBean(int platform, String imageUrl, int isShow, int isClick) {
        this.platform = platform;
        this.imageUrl = imageUrl;
        this.isShow = isShow;
        this.isClick = isClick;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }
}
