/*
 * Stores whether the app enters full screen automatically and the interval time between full
 * screen triggers.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * app启动自动全屏配置
 */
public class FullScreenConfigBean extends BaseBean {

    /**
     * Both settings are ints and read as 0 when the config omits them.
     */
    private int IsAutoFullScreen;
    private int FullScreenIntervalTime;

    // 是否开启app自动进入全屏
    public int getIsAutoFullScreen() {
        return IsAutoFullScreen;
    }

    public void setIsAutoFullScreen(int isAutoFullScreen) {
        IsAutoFullScreen = isAutoFullScreen;
    }

    // 全屏配置间隔时间
    public int getFullScreenIntervalTime() {
        return FullScreenIntervalTime;
    }

    public void setFullScreenIntervalTime(int fullScreenIntervalTime) {
        FullScreenIntervalTime = fullScreenIntervalTime;
    }
}
