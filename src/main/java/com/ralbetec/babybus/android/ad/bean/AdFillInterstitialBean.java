/*
 * Holder for interstitial timing and prompt settings: several int time values, int flags for
 * skipping and confirmation, and the action and text strings to show. Every accessor only reads or
 * assigns, with no range checks, so a zero or negative time is kept as given.
 */
package com.ralbetec.babybus.android.ad.bean;

public class AdFillInterstitialBean {
    private int totalTime;
    private int firstIntervalTime;
    private int intervalTime;
    private int picShowTime;
    /**
     * picIsSkip and isConfirm are ints, not booleans, and read 0 when never set.
     */
    private int picIsSkip;
    private int skipTimeout;
    private int isConfirm;
    /**
     * showAction and showText stay null until their setters are called.
     */
    private String showAction;
    private String showText;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getFirstIntervalTime() {
        return firstIntervalTime;
    }

    public void setFirstIntervalTime(int firstIntervalTime) {
        this.firstIntervalTime = firstIntervalTime;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getPicShowTime() {
        return picShowTime;
    }

    public void setPicShowTime(int picShowTime) {
        this.picShowTime = picShowTime;
    }

    public int getPicIsSkip() {
        return picIsSkip;
    }

    public void setPicIsSkip(int picIsSkip) {
        this.picIsSkip = picIsSkip;
    }

    public int getSkipTimeout() {
        return skipTimeout;
    }

    public void setSkipTimeout(int skipTimeout) {
        this.skipTimeout = skipTimeout;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getShowAction() {
        return showAction;
    }

    public void setShowAction(String showAction) {
        this.showAction = showAction;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }
}
