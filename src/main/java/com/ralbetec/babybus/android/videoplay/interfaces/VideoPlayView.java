/*
 * View side of the video player page: the caller pushes video details, playback and audio events
 * and errors into it, and reads back its state (playing, prepared, full screen, locked, current
 * video).
 */
package com.ralbetec.babybus.android.videoplay.interfaces;

import com.ralbetec.babybus.android.videoplay.bean.VideoSourceBean;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;

/**
 * VideoPlayerPage view
 */

public interface VideoPlayView {

    void setVideoDetail(VideoDetailBean videoDetail);

    /**
     * Receives the playable source together with the detail it belongs to.
     */
    void onPlayInfoReady(VideoSourceBean video, VideoDetailBean videoDetail);

    void onAudioRetry(OwnAudioUrlRetryBean data);

    void onAudioError(Throwable e);

    void onPlayStart(VideoDetailBean videoDetail);

    void onPlayError(Throwable e);

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 是否已经准备好播放
     */
    boolean isPrepared();

    /**
     * VideoPlayerView是否正在准备播放该视频
     */
    boolean isSameVideo(VideoDetailBean videoDetail);

    /**
     * 是否全屏
     */
    boolean isFullScreen();

    /**
     * 是否锁屏
     */
    boolean isLocked();

    VideoDetailBean getVideoDetail();
}
