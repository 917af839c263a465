/*
 * Lets the play list fragment report browser connection, queue and status events to its host page.
 * It also lets the list ask the host to hide it, report whether audio is playing, or toggle
 * playback.
 */
package com.ralbetec.babybus.android.listen.audio.list;

/**
 * 播放列表通知播放页
 */
public interface PlayAudioCallback {
    /**
     * 收起列表
     */
    void onHide();

    /**
     * 列表开始显示数据
     */
    void onLoading();

    boolean isPlaying();

    /**
     * 点了正在播放的那一行：暂停/继续
     */
    void onTogglePlay();

    void onBrowserConnected();

    /**
     * 连接后播放队列为空
     */
    void onEmptyQueue();

    void onBrowserDisconnected();

    void onPaused();

    void onAudioStatusChanged(int status, String message);
}
