/*
 * Implemented by the playback page: PolicyController reads the current video, page origin and
 * network state through it, then calls back a download, cache, network-source or audio play
 * method, or an error method.
 */
package com.ralbetec.babybus.android.videoplay.interfaces;

import com.ralbetec.babybus.android.videoplay.bean.VideoSourceBean;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;

/**
 * 播放策略回调：策略选定播放来源后通知播放页
 */
public interface PlayPolicyCallback {

    VideoDetailBean getCurrentVideo();

    boolean isPlayLocalVideo();

    /**
     * 播放本地下载
     */
    void playByDownload(VideoDetailBean videoInfo);

    /**
     * 播放本地缓存
     */
    void playByCache(VideoDetailBean videoInfo);

    /**
     * 播放网络地址
     */
    void playBySource(VideoSourceBean videoSource, VideoDetailBean videoInfo);

    void onPlayUrlError(Throwable throwable);

    void playAudioByPolicy(OwnAudioUrlRetryBean bean);

    void onAudioUrlError(Throwable throwable);

    boolean canPlayAudio(VideoDetailBean videoInfo);

    /**
     * When this returns false, requestPlay starts no network or audio request at all.
     */
    boolean checkNetwork();

    boolean isFromAutoCachePage();

    boolean isFromLocalDownloadPage();
}
