/*
 * LitePal row holding two booleans. The setters change only the object, and the values persist
 * once the caller saves it.
 */
package com.ralbetec.babybus.core.service.common;

import org.litepal.crud.DataSupport;

/**
 * 休眠提示音是否已播放：午休、夜间各一个标识（LitePal）
 */
public class CueToneBean extends DataSupport {

    private boolean playedSleepDay;
    private boolean playedSleepNight;

    public void setPlayedSleepDay(boolean playedSleepDay) {
        this.playedSleepDay = playedSleepDay;
    }

    public void setPlayedSleepNight(boolean playedSleepNight) {
        this.playedSleepNight = playedSleepNight;
    }
}
