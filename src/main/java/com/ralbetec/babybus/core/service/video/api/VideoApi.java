package com.ralbetec.babybus.core.service.video.api;

import b.a.l;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.video.bean.VideoDownloadBean;
import com.ralbetec.babybus.core.service.video.bean.VideoUrlBean;

/**
 * getVideoUrl also sends the network state; getVideoDownload sends only the video id and retry
 * count.
 */
public interface VideoApi {
    l<ApiResponse<VideoUrlBean>> getVideoUrl(int videoId, int retryCount, int netState);

    l<ApiResponse<VideoDownloadBean>> getVideoDownload(int videoId, int retryCount);
}
