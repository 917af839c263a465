package com.ralbetec.babybus.android.videocore.contract;

import com.ralbetec.babybus.android.videocore.error.PlayerError;

/**
 * 播放器状态对外暴露接口
 */
public interface PlayerListener {

    /**
     * 播放状态发生变化
     *
     * @param playWhenReady true开始or缓存中
     * @param playbackState 播放状态
     */
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    /**
     * Reports whether the player is now playing. BasePlaybackPolicy passes it straight on to its
     * own listener.
     */
    void onPlayingChanged(boolean isPlaying);
    /**
     * 网速回调
     *
     * @param kbCount kb
     */
     void onNetSpeed(double kbCount);
    /**
     * 播放结束
     */
     void onPlaybackComplete();
    /**
     * 播放发生错误回调
     *
     * @param error  PlayerError is {@link PlayerError}
     */
     void onPlaybackError( int extra,PlayerError error);
}
