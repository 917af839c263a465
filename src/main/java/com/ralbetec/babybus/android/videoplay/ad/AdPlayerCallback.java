/*
 * Lets ad code query the player page's scale, popup, failure, full-screen and playing states, and
 * start or pause playback.
 */
package com.ralbetec.babybus.android.videoplay.ad;

/**
 * 广告与播放页之间的回调（播放页实现）
 */
public interface AdPlayerCallback {
    /**
     * 当前播放区缩放比例（1为全屏）
     */
    float getCurrentScale();

    boolean isOtherPopupShowing();

    boolean isRestPopupShowing();

    boolean isFailedShowing();

    boolean isFullScreenMode();

    boolean isPlaying();

    void startPlay();

    void pausePlay();
}
