package com.ralbetec.babybus.android.videocore.contract;

import android.view.View;

import java.io.InputStream;

/**
 * 播放器实现接口
 */
public interface PlayerControl {
    /**
     * 播放音视频 播放地址
     *
     * @param uri 播放地址
     */
    void playUrl(String uri);

    /**
     * 播放音视频 带封面
     *
     * @param url url
     * @param cover cover
     */
    void playUrlWithCover(String url,String cover);

    /**
     * 基于displayView上的视频播放
     * @param displayView
     */
    void setDisplayView(View displayView);
    /**
     * 基于surfaceView上的视频渲染
     *
     * @param displayView SurfaceView and TextureView
     * @param subtitles subtitles InputStream
     */
    void setSubtitles(View displayView, InputStream... subtitles);

    /**
     * 开始播放
     */
    void startPlayback();

    /**
     * 播放中断
     */
    void pausePlayback();

    /**
     * 播放停止
     */
    void stopPlayback();

    /**
     * 播放器是否处于暂停状态
     *
     * @return true / false
     */
    boolean isPaused();

    /**
     * 播放器是否播放结束
     *
     * @return true / false
     */
    boolean isCompleted();

    /**
     * 播放器是否播放中
     *
     * @return true / false
     */
    boolean isPlaying();

    /**
     * 获取缓冲百分比，0-100
     *
     * @return 缓冲百分比
     */
    int getBufferedPercent();

    /**
     * 获取当前的播放位置
     *
     * @return 当前的播放位置
     */
    long getCurrentPosition();

    /**
     * 获取媒体时长，单位毫秒
     *
     * @return 媒体时长
     */
    long getDuration();

    /**
     * 定位播放器的播放位置
     *
     * @param pos 要跳转到的位置，单位毫秒
     */

    void seekTo(long pos);

    /**
     * 释放播放器
     */
    void releasePlayer();

    /**
     * 播放url和字幕
     * @param url
     * @param subtitle
     */
    void playUrlWithSubtitle(String url,String subtitle);

    /**
     * 准备状态
     */
    void prepare();

    /**
     * 释放所有播放器
     */
    void releaseAll();
}
