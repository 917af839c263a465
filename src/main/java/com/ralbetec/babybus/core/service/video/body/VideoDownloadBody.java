/*
 * Carries videoID and retryCount for a download request; only the constructor sets them.
 */
package com.ralbetec.babybus.core.service.video.body;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class VideoDownloadBody extends BaseBean {
    private int videoID;
    private int retryCount;

    public VideoDownloadBody(int videoID, int retryCount) {
        this.videoID = videoID;
        this.retryCount = retryCount;
    }
}
