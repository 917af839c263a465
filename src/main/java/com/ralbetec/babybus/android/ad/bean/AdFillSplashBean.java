/*
 * Splash settings: skip and confirm flags, a show time and an arouse time, all ints with
 * pass-through accessors and no validation, so values never set read 0.
 */
package com.ralbetec.babybus.android.ad.bean;

public class AdFillSplashBean {

    private int isSkip;
    private int showTime;
    private int isConfirm;
    private int arouseTime;

    public int getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(int isSkip) {
        this.isSkip = isSkip;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public int getArouseTime() {
        return arouseTime;
    }

    public void setArouseTime(int arouseTime) {
        this.arouseTime = arouseTime;
    }

}
