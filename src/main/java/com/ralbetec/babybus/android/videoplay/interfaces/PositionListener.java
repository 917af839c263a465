/*
 * Callback that receives the playback position whenever it changes.
 */
package com.ralbetec.babybus.android.videoplay.interfaces;

/**
 * 播放时间监听器
 */

public interface PositionListener {
    void onPositionChanged(int position);
}
