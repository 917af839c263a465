package com.ralbetec.babybus.android.castscreen.base;

public interface CastStateListener {

    /**
     * 视频总时长
     * @param duration 总时长
     */
    void onDurationChanged(int duration);

    /**
     * 视频播放进度
     * @param progress 进度
     */
    void onProgressChanged2(int progress);

    /**
     * 播放状态
     * @param isPlaying
     */
    void onPlayStateChanged(boolean isPlaying);
}
