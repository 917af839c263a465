/*
 * Carries the result of an audio URL request: a numeric policy id, a rate string and the URL,
 * exposed through getters only. AudioUrlPresenter rejects a result whose URL is missing.
 */
package com.ralbetec.babybus.core.service.audio.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * Description：音频播放/下载地址的请求结果：地址及其播放策略和码率
 */
public class OwnAudioUrlRetryBean extends BaseBean {

    private int policyID;
    private String rate;
    private String url;

    public int getPolicyID() {
        return policyID;
    }

    public String getRate() {
        return rate;
    }

    public String getUrl() {
        return url;
    }
}
