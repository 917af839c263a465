/*
 * Carries a playback policy id and a bitrate key, both exposed only through getters, so callers
 * read instances rather than build them.
 */
package com.ralbetec.babybus.core.service.audio.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * Description：音频播放策略（限制策略的标识和码率）
 */
public class AudioPlayPolicyBean extends BaseBean {

    /**
     * 播放策略标识
     */
    private String playPolicyId;

    /**
     * 码率
     */
    private String playRateKey;

    public String getPlayPolicyId() {
        return playPolicyId;
    }

    public String getPlayRateKey() {
        return playRateKey;
    }
}
