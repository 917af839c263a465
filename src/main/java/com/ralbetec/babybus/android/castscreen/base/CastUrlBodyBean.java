/*
 * Request body for the cast-URL call, holding a video id and a retry count. CastUrlRequest builds
 * one per request through the constructor.
 */
package com.ralbetec.babybus.android.castscreen.base;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class CastUrlBodyBean extends BaseBean {

    /**
     * 视频Id
     */
    private int videoID;
    /**
     * 重试次数
     */
    private int retryCount;

    public CastUrlBodyBean(int videoID, int retryCount) {
        this.videoID = videoID;
        this.retryCount = retryCount;
    }

    public int getVideoID() {
        return videoID;
    }

    /**
     * Setters return this, so both values can be changed in one chained expression.
     */
    public CastUrlBodyBean setVideoID(int videoID) {
        this.videoID = videoID;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public CastUrlBodyBean setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

}
