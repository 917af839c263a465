/*
 * Holds one banner background option: an ID and a weight used when choosing among options.
 */
package com.ralbetec.babybus.android.ad.bean;

/**
 * banner背景配置
 */
public class AdFillBannerBgBean {

    private int bgid;
    private int weight;

    public int getBgid() {
        return bgid;
    }

    public void setBgid(int bgid) {
        this.bgid = bgid;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
