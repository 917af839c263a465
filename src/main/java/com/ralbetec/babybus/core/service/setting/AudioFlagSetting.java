/*
 * Holds process-lifetime flags in a lazily created singleton. Every flag starts false on each
 * launch, because nothing is read from storage, and each setter simply overwrites its value.
 */
package com.ralbetec.babybus.core.service.setting;

/**
 * 本次运行内的音频开关与一次性提示标记（不持久化）
 */
public class AudioFlagSetting {
    /**
     * Being volatile, together with the second null check inside the lock, makes getInstance
     * create exactly one instance across threads.
     */
    private static volatile AudioFlagSetting instance;

    /** 各场景允许直接下载/播放的一次性开关 */
    private boolean playFlag;
    /**
     * downloadFlag and albumFlag are cleared only when a caller passes false; nothing here resets
     * them after use.
     */
    private boolean downloadFlag;
    private boolean albumFlag;
    /** 缓存页音频是否可见 */
    private boolean cacheFlag;
    /** 一次性提示是否已出现 */
    private boolean flagSet;
    /**
     * Once set to true, these stay true until the process ends or a caller sets them to false.
     */
    private boolean flowToastShown;
    private boolean downloadToastShown;
    /** 视频播放页是否在前台 */
    private boolean videoPageActive;

    private AudioFlagSetting() {
    }

    public static AudioFlagSetting getInstance() {
        if (instance == null) {
            synchronized (AudioFlagSetting.class) {
                if (instance == null) {
                    instance = new AudioFlagSetting();
                }
            }
        }
        return instance;
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public boolean isDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(boolean downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public boolean isAlbumFlag() {
        return albumFlag;
    }

    public void setAlbumFlag(boolean albumFlag) {
        this.albumFlag = albumFlag;
    }

    public void setCacheFlag(boolean cacheFlag) {
        this.cacheFlag = cacheFlag;
    }

    /**
     * isFlagSet and setFlagSet read and write one boolean that has no link to the other flags.
     */
    public boolean isFlagSet() {
        return flagSet;
    }

    public void setFlagSet(boolean flagSet) {
        this.flagSet = flagSet;
    }

    public boolean isFlowToastShown() {
        return flowToastShown;
    }

    public void setFlowToastShown(boolean flowToastShown) {
        this.flowToastShown = flowToastShown;
    }

    public boolean isDownloadToastShown() {
        return downloadToastShown;
    }

    public void setDownloadToastShown(boolean downloadToastShown) {
        this.downloadToastShown = downloadToastShown;
    }

    public void setVideoPageActive(boolean videoPageActive) {
        this.videoPageActive = videoPageActive;
    }
}
