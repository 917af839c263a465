/*
 * Callback contract through which the cast panel reports the exit position, the index of the cast
 * video and when the panel is hidden.
 */
package com.ralbetec.babybus.android.castscreen.base;

public interface CastStateListener {

    /**
     * 退出投屏时的播放进度(毫秒)
     * @param position 进度
     */
    void onSeekPositionChanged(int position);

    /**
     * 投屏播放的视频序号
     * @param position 序号
     */
    void onPlayIndexChanged(int position);

    /**
     * 投屏面板隐藏
     * @param disconnect 是否退出投屏
     */
    void onCastDismiss(boolean disconnect);
}
