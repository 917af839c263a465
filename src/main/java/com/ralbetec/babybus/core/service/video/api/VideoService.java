/*
 * Adds a download-policy alias to VideoApi, so callers get the same Observable that
 * getVideoDownload returns for a video ID and definition.
 */
package com.ralbetec.babybus.core.service.video.api;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.video.bean.VideoDownloadBean;

import io.reactivex.Observable;

/**
 * 视频地址服务：播放地址与下载地址（下载策略）
 */
public interface VideoService extends VideoApi {

    /**
     * 获取下载策略，即 getVideoDownload
     */
    default Observable<ApiResponse<VideoDownloadBean>> fetchDownloadPolicy(int videoId, int definition) {
        return getVideoDownload(videoId, definition);
    }
}
