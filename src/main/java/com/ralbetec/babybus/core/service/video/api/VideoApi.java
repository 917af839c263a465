/*
 * Declares two calls, each taking a video id and retry count and emitting an ApiResponse wrapping
 * its bean; only getVideoUrl also passes netState.
 */
package com.ralbetec.babybus.core.service.video.api;

import io.reactivex.Observable;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.video.bean.VideoDownloadBean;
import com.ralbetec.babybus.core.service.video.bean.VideoUrlBean;

public interface VideoApi {
    Observable<ApiResponse<VideoUrlBean>> getVideoUrl(int videoId, int retryCount, int netState);

    Observable<ApiResponse<VideoDownloadBean>> getVideoDownload(int videoId, int retryCount);
}
