/*
 * Carries one download policy for a single audio: which audio and album it belongs to, the policy
 * and rate key chosen for the stored copy, and the name, play length and album name to show for
 * it. Values go in and out through plain setters and getters with no checks, so every field stays
 * null or zero until it is set.
 */
package com.ralbetec.babybus.core.service.audio.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * Description：用于保存音频下载条件中的策略
 */
public class AudioDownloadPolicyBean extends BaseBean {

    /**
     * 需要下载保存到本地的音频Id
     */
    private int audioId;

    /**
     * 需要下载保存到本地的音频对应的专辑 id
     */
    private long audioAlbumId;

    /**
     * 下载策略标识
     */
    private String policyId;

    /**
     * 下载存储对应的音频清晰度
     */
    private String rateKey;

    /**
     * 需要下载的音频的名称
     */
    private String audioName;

    /**
     * 需要下载的音频对应的播放时长
     */
    private String audioPlayLength;

    /**
     * 需要下载的音频对应的专辑名
     */
    private String audioAlbumName;

    /**
     * The audio id is an int while the album id below is a long, so the two cannot be passed for
     * each other without a conversion.
     */
    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getRateKey() {
        return rateKey;
    }

    public void setRateKey(String rateKey) {
        this.rateKey = rateKey;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    /**
     * Play length is kept as the text it was given and is never parsed into a number here.
     */
    public String getAudioPlayLength() {
        return audioPlayLength;
    }

    public void setAudioPlayLength(String audioPlayLength) {
        this.audioPlayLength = audioPlayLength;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }
}
