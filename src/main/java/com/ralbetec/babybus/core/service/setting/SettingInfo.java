/*
 * Plain holder for two integers, an activity count and a blue filter value. Neither is validated,
 * so any int, including a negative one, is stored as given.
 */
package com.ralbetec.babybus.core.service.setting;

/**
 * The one row SettingProvider keeps: how many activities exist, and the blue filter (1 = on).
 */
public class SettingInfo {
    private int activityExistCount;
    private int blueFilter;

    public int getActivityExistCount() {
        return activityExistCount;
    }

    public void setActivityExistCount(int activityExistCount) {
        this.activityExistCount = activityExistCount;
    }

    public int getBlueFilter() {
        return blueFilter;
    }

    public void setBlueFilter(int blueFilter) {
        this.blueFilter = blueFilter;
    }
}
