/*
 * Thin facade over VideoPlayer that gives the playback page its method names, with almost every
 * method forwarding to one inherited call. It keeps two pieces of state of its own: the chosen
 * player type, and whether a display view has been attached, which release clears. Calls aimed at
 * player type 2 go through getPolicy(2) and are skipped when it returns null.
 */
package com.ralbetec.babybus.android.videocore;

import android.content.Context;

import com.ralbetec.babybus.android.videocore.base.PlayerPlugin;
import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videocore.contract.PlaybackPolicy;
import com.ralbetec.babybus.android.videocore.contract.PlayerListener;
import com.ralbetec.babybus.android.videocore.widget.SimpleExoPlayerView;

import java.io.InputStream;

/**
 * 播放器内核：在 VideoPlayer（插点、网络监控、播放策略）之上提供播放页使用的接口
 * 播放器类型: 1 自有播放器(ExoPlayer), 2 优酷播放器(注册为策略2时可用)
 */
public class VideoCore extends VideoPlayer {

    /**
     * Only stored and compared; 1 and 2 are the two values checked, and any other value makes both
     * isNativePlayer and isYoukuPlayer return false.
     */
    private int playerType = 1;
    /**
     * Set by either setPlayerView overload and reset by release, so it reports whether a view has
     * been attached since the last release.
     */
    private boolean playerViewSet = false;

    public VideoCore(Context context, PlayerListener callback) {
        super(context, callback);
    }

    /**
     * 正在播放：播放器已就绪且 playWhenReady（即控制层的 isPaused()）
     */
    @Override
    public boolean isPlaying() {
        return super.isPlaying() && getCurrentPolicy().isPaused();
    }

    /**
     * 已暂停：播放器已就绪但未 playWhenReady（即控制层的 isCompleted()）
     */
    @Override
    public boolean isPaused() {
        return super.isPlaying() && getCurrentPolicy().isCompleted();
    }

    public void start() {
        startPlayback();
    }

    public void pause() {
        pausePlayback();
    }

    public void stop() {
        stopPlayback();
    }

    public void play(String url) {
        playUrl(url);
    }

    /**
     * @return 1 空闲, 2 缓冲, 3 就绪, 4 结束
     */
    public int getPlaybackState() {
        return getBufferedPercent();
    }

    /**
     * Every plugin must also implement InterruptPoint; otherwise the cast throws
     * ClassCastException partway through the loop, after the earlier plugins have already been
     * added.
     */
    public void addPlugins(PlayerPlugin[] plugins) {
        for (PlayerPlugin plugin : plugins) {
            addInterrupts((InterruptPoint) plugin);
        }
    }

    public void addInterruptPlugin(InterruptPoint plugin) {
        setPauseHandler(plugin);
    }

    public void setPlayerView(SimpleExoPlayerView playerView) {
        setDisplayView(playerView);
        playerViewSet = true;
    }

    /**
     * 使用 OkHttp 数据源（可带证书）创建播放器
     */
    public void setPlayerView(SimpleExoPlayerView playerView, InputStream[] certificates) {
        setSubtitles(playerView, certificates);
        playerViewSet = true;
    }

    public boolean isPlayerViewSet() {
        return playerViewSet;
    }

    /**
     * 回到前台时：当前没有到期的中断点才可以恢复播放
     */
    public boolean canRestore() {
        return canPlay();
    }

    /**
     * 恢复中断点计时
     */
    public void restore() {
        getNextInterrupt();
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public boolean isNativePlayer() {
        return playerType == 1;
    }

    public boolean isYoukuPlayer() {
        return playerType == 2;
    }

    /**
     * @param type 1 自有播放器, 2 优酷播放器
     */
    public PlaybackPolicy getPlayer(int type) {
        return getPolicy(type);
    }

    public void playYouku(String url, String definition) {
        // When no type 2 policy is registered the call does nothing.
        PlaybackPolicy youkuPlayer = getPolicy(2);
        if (youkuPlayer != null) {
            youkuPlayer.playUrl(url);
        }
    }

    public void releaseYoukuPlayer() {
        PlaybackPolicy youkuPlayer = getPolicy(2);
        if (youkuPlayer != null) {
            youkuPlayer.releasePlayer();
        }
    }

    /**
     * 视频模式：当前策略使用主播放器（视频），音频模式使用副播放器
     */
    @Override
    public boolean isVideoMode() {
        return isPrimaryMode();
    }

    @Override
    public boolean isAudioMode() {
        return !isPrimaryMode();
    }

    public void switchToAudio() {
        switchToSecondary();
    }

    public void switchToVideo() {
        switchToPrimary();
    }

    /**
     * 释放插点计时和所有播放器
     */
    @Override
    public void release() {
        // Releases through the superclass first, then clears the flag, so isPlayerViewSet returns
        // false until a view is set again.
        releaseAll();
        playerViewSet = false;
    }
}
