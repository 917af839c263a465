/*
 * Describes the queue an audio was played from; values are set once in the constructor and only
 * read afterwards.
 */
package com.ralbetec.babybus.core.service.audio.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 音频所属播放队列：来源页面、来源类型，及队列 ID（专辑 ID 或单个音频 ID）
 */
public class AudioBelongPlayQueueBean extends BaseBean {

    private String audioBelongPage;
    private String audioSourceType;
    /**
     * The meaning depends on isAlbumID: an album ID when true, a single audio ID when false.
     */
    private long ID;
    //ID 是否为专辑 ID
    private boolean isAlbumID;

    public AudioBelongPlayQueueBean(String audioBelongPage, String audioSourceType, long ID, boolean isAlbumID) {
        this.audioBelongPage = audioBelongPage;
        this.audioSourceType = audioSourceType;
        this.ID = ID;
        this.isAlbumID = isAlbumID;
    }

    public String getAudioBelongPage() {
        return audioBelongPage;
    }

    public String getAudioSourceType() {
        return audioSourceType;
    }

    public long getID() {
        return ID;
    }

    public boolean isAlbumID() {
        return isAlbumID;
    }
}
