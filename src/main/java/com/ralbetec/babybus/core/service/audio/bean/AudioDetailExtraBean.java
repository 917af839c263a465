/*
 * Holds the outcome of an audio detail request: a flag telling whether it failed and the network
 * error captured when it did.
 */
package com.ralbetec.babybus.core.service.audio.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;
import com.ralbetec.babybus.core.network.NetworkError;

/**
 * Description：用于保存请求音频详情的额外信息
 */
public class AudioDetailExtraBean extends BaseBean {

    /**
     * 请求音频详情是否出错
     */
    private boolean isOnError;

    /**
     * 请求音频详情过程中出现的错误实体信息
     */
    private NetworkError errorEntity;

    public boolean isOnError() {
        return isOnError;
    }

    public void setOnError(boolean onError) {
        isOnError = onError;
    }

    public NetworkError getErrorEntity() {
        return errorEntity;
    }

    /**
     * The flag and the error are set separately, so a caller must set both; neither setter changes
     * the other.
     */
    public void setErrorEntity(NetworkError errorEntity) {
        this.errorEntity = errorEntity;
    }

}
