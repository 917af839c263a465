/*
 * Holds a banner ad's configuration: timing values, display direction, a confirmation flag, a list
 * of weighted backgrounds and what the close control does or shows. All values are stored as
 * received, with no units or ranges checked.
 */
package com.ralbetec.babybus.android.ad.bean;

import java.util.List;

/**
 * banner广告配置
 */
public class AdFillBannerBean {

    /**
     * showTime and intervalTime are plain ints whose units are set by the code that reads them.
     */
    private int showTime;
    private int intervalTime;
    private int showDirection;
    /**
     * Kept as an int rather than a boolean, so callers compare it against the server's value.
     */
    private int isConfirm;
    /**
     * Each entry pairs a background ID with a weight, so one background can be chosen in
     * proportion to its weight.
     */
    private List<AdFillBannerBgBean> bgInfoList;
    /**
     * The close action is given as a string, with closedImg as the image for the close control.
     */
    private String closedAction;
    private String closedImg;

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getShowDirection() {
        return showDirection;
    }

    public void setShowDirection(int showDirection) {
        this.showDirection = showDirection;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public List<AdFillBannerBgBean> getBgInfoList() {
        return bgInfoList;
    }

    public void setBgInfoList(List<AdFillBannerBgBean> bgInfoList) {
        this.bgInfoList = bgInfoList;
    }

    public String getClosedAction() {
        return closedAction;
    }

    public void setClosedAction(String closedAction) {
        this.closedAction = closedAction;
    }

    public String getClosedImg() {
        return closedImg;
    }

    public void setClosedImg(String closedImg) {
        this.closedImg = closedImg;
    }
}
