/*
 * Carries two int timestamps for ad totals, the previous and the current one, in public fields
 * with matching getters and setters.
 */
package com.ralbetec.babybus.android.ad.bean;

/**
 * 广告设置信息
 */
public class AdSettingBean {

    public int lastTotalTime; // 上次广告总时间戳
    public int currentTotalTime; // 当前广告总时间戳

    public int getLastTotalTime() {
        return lastTotalTime;
    }

    public void setLastTotalTime(int lastTotalTime) {
        this.lastTotalTime = lastTotalTime;
    }

    public int getCurrentTotalTime() {
        return currentTotalTime;
    }

    public void setCurrentTotalTime(int currentTotalTime) {
        this.currentTotalTime = currentTotalTime;
    }
}
