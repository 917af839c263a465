/*
 * Carries videoID, retryCount and netState for a video URL request; the constructor sets them
 * once, and no getters exist.
 */
package com.ralbetec.babybus.core.service.video.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class VideoUrlBody extends BaseBean {
    private int videoID;
    private int retryCount;
    private int netState;

    public VideoUrlBody(int videoID, int retryCount, int netState) {
        this.videoID = videoID;
        this.retryCount = retryCount;
        this.netState = netState;
    }
}
