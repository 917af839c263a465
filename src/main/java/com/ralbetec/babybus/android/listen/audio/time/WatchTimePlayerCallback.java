/*
 * Lets the timed-stop popup read playback position, playing state and bottom bar visibility.
 */
package com.ralbetec.babybus.android.listen.audio.time;

/**
 * 定时关闭audio播放时调用Activity方法
 */
public interface WatchTimePlayerCallback {

    int getPlayPosition();

    boolean isPlaying();

    boolean isBottomBarVisible();
}
