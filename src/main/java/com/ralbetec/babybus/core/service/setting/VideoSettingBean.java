/*
 * LitePal-mapped row of video settings: caching switches, day and night sleep windows kept as time
 * text, watch-time counters, and mobile network and storage choices. It has only getters and
 * setters and no logic; loading and saving go through the DataSupport base class. On a new
 * instance every boolean is false, every int 0 and every string null.
 */
package com.ralbetec.babybus.core.service.setting;

import org.litepal.crud.DataSupport;

public class VideoSettingBean extends DataSupport {
    /**
     * General caching switch; the next field is a separate flag tied to storage space.
     */
    private boolean canCache;
    private boolean canCacheForSDAvailSize;
    /**
     * A switch of its own, independent of the night and day sleep switches that follow.
     */
    private boolean canSleepOnSingleUnLock;
    /**
     * Each sleep window is one switch plus a start and an end time.
     */
    private boolean canSleepNight;
    /**
     * Times are kept as plain strings; their format is whatever callers write, and nothing here
     * parses them.
     */
    private String sleepNightSleepTime;
    private String sleepNightRiseTime;
    private boolean canSleepDay;
    private String sleepDaySleepTime;
    /**
     * Day window end time, paired with sleepDaySleepTime above.
     */
    private String sleepDayRiseTime;
    /**
     * 观看总时长
     */
    private int watchTime;
    /**
     * A separate int from watchTime; its unit is fixed by callers, not by this class.
     */
    private int watchTimer;
    /**
     * 上次观看总时长
     */
    private int lastWatchTimer;
    /**
     * 4g是否可用
     */
    private boolean can4G;
    /**
     * 4g观看是否可用
     */
    private boolean can4GForPlay;
    /**
     * 4g下载是否可用
     */
    private boolean can4GForDownload;
    /**
     * 优先使用SDCard存储策略
     */
    private boolean canSDFirst;

    /**
     * Boolean accessors use the is prefix, so the flag names read as isCanCache and so on.
     */
    public boolean isCanCache() {
        return canCache;
    }

    /**
     * LitePal's update skips fields that hold their default value, so turning a flag back to false
     * needs setToDefault rather than this setter alone.
     */
    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }


    public boolean isCanCacheForSDAvailSize() {
        return canCacheForSDAvailSize;
    }

    public void setCanCacheForSDAvailSize(boolean canCacheForSDAvailSize) {
        this.canCacheForSDAvailSize = canCacheForSDAvailSize;
    }

    public boolean isCanSleepOnSingleUnLock() {
        return canSleepOnSingleUnLock;
    }

    public void setCanSleepOnSingleUnLock(boolean canSleepOnSingleUnLock) {
        this.canSleepOnSingleUnLock = canSleepOnSingleUnLock;
    }

    public boolean isCanSleepNight() {
        return canSleepNight;
    }

    public void setCanSleepNight(boolean canSleepNight) {
        this.canSleepNight = canSleepNight;
    }

    public String getSleepNightSleepTime() {
        return sleepNightSleepTime;
    }

    public void setSleepNightSleepTime(String sleepNightSleepTime) {
        this.sleepNightSleepTime = sleepNightSleepTime;
    }

    public String getSleepNightRiseTime() {
        return sleepNightRiseTime;
    }

    public void setSleepNightRiseTime(String sleepNightRiseTime) {
        this.sleepNightRiseTime = sleepNightRiseTime;
    }

    public boolean isCanSleepDay() {
        return canSleepDay;
    }

    public void setCanSleepDay(boolean canSleepDay) {
        this.canSleepDay = canSleepDay;
    }

    public String getSleepDaySleepTime() {
        return sleepDaySleepTime;
    }

    public void setSleepDaySleepTime(String sleepDaySleepTime) {
        this.sleepDaySleepTime = sleepDaySleepTime;
    }

    public String getSleepDayRiseTime() {
        return sleepDayRiseTime;
    }

    public void setSleepDayRiseTime(String sleepDayRiseTime) {
        this.sleepDayRiseTime = sleepDayRiseTime;
    }

    public int getWatchTime() {
        return watchTime;
    }

    /**
     * Stored as an int, so callers must keep the running total within int range.
     */
    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public int getWatchTimer() {
        return watchTimer;
    }

    public void setWatchTimer(int watchTimer) {
        this.watchTimer = watchTimer;
    }

    public int getLastWatchTimer() {
        return lastWatchTimer;
    }

    /**
     * Kept beside watchTimer so a caller can hold the previous total while the current one
     * changes.
     */
    public void setLastWatchTimer(int lastWatchTimer) {
        this.lastWatchTimer = lastWatchTimer;
    }

    public boolean isCan4G() {
        return can4G;
    }

    /**
     * This flag sits beside the separate play and download flags below; nothing here links their
     * values.
     */
    public void setCan4G(boolean can4G) {
        this.can4G = can4G;
    }

    public boolean isCan4GForPlay() {
        return can4GForPlay;
    }

    public void setCan4GForPlay(boolean can4GForPlay) {
        this.can4GForPlay = can4GForPlay;
    }

    public boolean isCan4GForDownload() {
        return can4GForDownload;
    }

    public void setCan4GForDownload(boolean can4GForDownload) {
        this.can4GForDownload = can4GForDownload;
    }

    public boolean isCanSDFirst() {
        return canSDFirst;
    }

    /**
     * Plain flag; the storage choice it stands for is made by callers.
     */
    public void setCanSDFirst(boolean canSDFirst) {
        this.canSDFirst = canSDFirst;
    }
}
