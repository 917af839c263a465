/*
 * Row data for an audio list. It holds the identity (audio and album IDs and names, token), the
 * play length as text and the owning queue as a string. It also holds the current playback state
 * and download state the row shows. Every field is a plain getter and setter with no checks, so
 * callers keep them consistent.
 */
package com.ralbetec.babybus.core.service.audio.bean;

import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * Description：音频列表（播放列表、栏目音频）中的一行
 */
public class AudioColumnItemBean extends BaseBean {

    private int audioId;
    private String audioName;
    /**
     * 时长（秒）
     */
    private String audioPlayLen;
    private long audioAlbumId;
    private String audioAlbumName;
    /**
     * Stored as given, unlike AudioDetailBean, where the token is derived from the album and audio
     * IDs.
     */
    private String audioToken;
    /**
     * Kept as a string, not as an AudioBelongPlayQueueBean object.
     */
    private String audioBelongPlayQueueBeanString;
    /**
     * 播放状态（PlaybackStateCompat.STATE_*），只有正在播放的那一行有
     */
    private int playbackState;
    /**
     * 下载状态，未下载为 null
     */
    private DownloadState state;

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    /**
     * Kept as text, so any arithmetic on the length needs a parse first.
     */
    public void setAudioPlayLen(String audioPlayLen) {
        this.audioPlayLen = audioPlayLen;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    public String getAudioToken() {
        return audioToken;
    }

    public void setAudioToken(String audioToken) {
        this.audioToken = audioToken;
    }

    public String getAudioBelongPlayQueueBeanString() {
        return audioBelongPlayQueueBeanString;
    }

    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.audioBelongPlayQueueBeanString = audioBelongPlayQueueBeanString;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * An int field defaults to 0 on a new row, which equals PlaybackStateCompat.STATE_NONE, so
     * rows never set read as not playing.
     */
    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }
}
