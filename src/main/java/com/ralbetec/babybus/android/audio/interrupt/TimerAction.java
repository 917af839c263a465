/*
 * Countdown interrupt point backed by AudioSettingStore. The set duration and the elapsed counter
 * are both kept in settings, setElapsedTime adds to the stored counter, and pauseNow calls
 * handleSleepMode(0).
 */
package com.ralbetec.babybus.android.audio.interrupt;

import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.core.service.audio.AudioSettingStore;

/**
 * 定时关闭（播放页定时弹窗）的中断点：定时时长减去已走时间；未设定时或"播完当前"时不到时
 * 到时交给播放服务的 handleSleepMode(0)
 */
public class TimerAction implements InterruptPoint {

    private final MusicService service;
    private final AudioSettingStore settingStore;

    public TimerAction(MusicService service) {
        this.service = service;
        settingStore = new AudioSettingStore(service);
    }

    @Override
    public int getRemainingTime() {
        // No countdown runs when no duration is set (zero or less) or when isTimingEnabled is
        // true, and Integer.MAX_VALUE keeps this point from being chosen.
        if (settingStore.getAudioWatchTime() <= 0 || settingStore.isTimingEnabled()) {
            return Integer.MAX_VALUE;
        }
        // For example, a duration of 1800 with 600 counted gives 1200. The result turns negative
        // once the counter passes the duration.
        return settingStore.getAudioWatchTime() - settingStore.getAudioWatchTimer();
    }

    @Override
    public void setElapsedTime(int elapsedTime) {
        // Adds to the stored value on every call, so the count survives the object and accumulates
        // across calls.
        settingStore.setAudioWatchTimer(settingStore.getAudioWatchTimer() + elapsedTime);
    }

    @Override
    public boolean isActive() {
        return settingStore.getAudioWatchTime() > 0;
    }

    @Override
    public void pauseNow() {
        service.handleSleepMode(0);
    }
}
