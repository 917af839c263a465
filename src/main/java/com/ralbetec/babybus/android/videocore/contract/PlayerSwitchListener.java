package com.ralbetec.babybus.android.videocore.contract;

/**
 * 播放器切换通知
 */
public interface PlayerSwitchListener {
    /**
     * 播放器切换后回调
     */
    void onPlayerChanged();
}
