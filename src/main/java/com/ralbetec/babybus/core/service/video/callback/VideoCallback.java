package com.ralbetec.babybus.core.service.video.callback;

/**
 * 视频回调
 */
public interface VideoCallback {
    /**
     * 请求异常
     */
    void onError(String errorText);

    /**
     * 请求成功
     */
    void onSuccess(String videoUrl);
}
