/*
 * Implements VideoService by calling two POST endpoints, one for a play URL and one for download
 * information, through a Retrofit API created by ServiceFactory. Each request carries a
 * dynamic-header entry naming an AES header class, for the network layer to act on. Each response
 * passes through a map step that turns a bad reply into a PlayerError. RxJava delivers that error
 * to the subscriber as onError instead of a value.
 */
package com.ralbetec.babybus.base.video.service;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.ralbetec.babybus.android.videocore.error.PlayerError;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.video.api.VideoService;
import com.ralbetec.babybus.core.service.video.bean.VideoDownloadBean;
import com.ralbetec.babybus.core.service.video.bean.VideoUrlBean;
import com.ralbetec.babybus.core.service.video.bean.VideoUrlBody;
import com.ralbetec.babybus.core.service.video.body.VideoDownloadBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VideoRemoteService implements VideoService {

    private VideoRemoteService.VideoApi api;

    /**
     * The play path starts with a slash, so Retrofit resolves it against the host root. The
     * download path has no leading slash and resolves against the base URL's path.
     */
    public interface VideoApi {

        /**
         * 获取视频播放地址
         */
        @Headers({"dynamic-header:com.ralbetec.babybus.android.main.AesHeader"})
        @POST("/IndexV2/PlayUrl")
        Observable<ApiResponse<VideoUrlBean>> fetchPlayUrl(@Body VideoUrlBody body);

        /**
         * 获取视频下载地址
         */
        @Headers({"dynamic-header:com.ralbetec.babybus.android.main.AesHeader"})
        @POST("IndexV2/DownloadUrl")
        Observable<ApiResponse<VideoDownloadBean>> fetchDownloadUrl(@Body VideoDownloadBody body);
    }


    public VideoRemoteService() {
        api = ServiceFactory.getInstance().create(VideoApi.class);
    }

    @Override
    public Observable<ApiResponse<VideoUrlBean>> getVideoUrl(int sourceId, int sourceType, int videoId) {
        // The request body is built from the three IDs in the order sourceId, sourceType, videoId.
        return api.fetchPlayUrl(new VideoUrlBody(sourceId, sourceType, videoId))
                .map(new Function<ApiResponse<VideoUrlBean>, ApiResponse<VideoUrlBean>>() {
                    @Override
                    public ApiResponse<VideoUrlBean> apply(ApiResponse<VideoUrlBean> response) throws Exception {
                        try {
                            // A reply whose success flag is false fails with code 4002. A
                            // successful reply with null data fails with 4001.
                            if (!response.isSuccess()) {
                                throw new PlayerError("自由服务器：返回失败", 4002);
                            }
                            if (response.data == null) {
                                throw new PlayerError("自有服务器：返回的数据解析错误,空的对象或值", 4001);
                            }
                        } catch (NullPointerException e) {
                            throw new PlayerError("自有服务器：返回的数据解析错误,空的对象或值", 4001);
                        }
                        return response;
                    }
                });
    }

    @Override
    public Observable<ApiResponse<VideoDownloadBean>> getVideoDownload(int sourceId, int sourceType) {
        // The body carries only the source ID and source type; there is no video ID here, unlike
        // getVideoUrl.
        return api.fetchDownloadUrl(new VideoDownloadBody(sourceId, sourceType))
                .map(new Function<ApiResponse<VideoDownloadBean>, ApiResponse<VideoDownloadBean>>() {
                    @Override
                    public ApiResponse<VideoDownloadBean> apply(ApiResponse<VideoDownloadBean> response) throws Exception {
                        try {
                            // Only the success flag is checked here, so a successful reply with
                            // null data is passed on unchanged. A null response still ends up as
                            // 4001 through the catch below.
                            if (!response.isSuccess()) {
                                throw new PlayerError("自由服务器：返回失败", 4002);
                            }
                            if (response == null) {
                                throw new PlayerError("自有服务器：返回的数据解析错误,空的对象或值", 4001);
                            }
                        } catch (NullPointerException e) {
                            throw new PlayerError("自有服务器：返回的数据解析错误,空的对象或值", 4001);
                        }
                        return response;
                    }
                });
    }
}
