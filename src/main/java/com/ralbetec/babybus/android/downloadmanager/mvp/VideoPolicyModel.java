/*
 * Requests one video's download policy from the server. The constructor builds a Retrofit service
 * through the shared ServiceFactory. requestVideoPolicy forwards the video id as a form-encoded
 * POST field and returns the resulting Observable.
 */
package com.ralbetec.babybus.android.downloadmanager.mvp;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.video.VideoItemDownloadPolicyBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 单个视频的下载策略（策略id、清晰度、签名key）
 */
public class VideoPolicyModel {

    /**
     * Created once per model in the constructor and reused for every request.
     */
    private VideoPolicyService service;

    public VideoPolicyModel() {
        service = ServiceFactory.getInstance().create(VideoPolicyService.class);
    }

    /**
     * Nothing is sent until the returned Observable is subscribed; each subscription issues its
     * own request.
     */
    public Observable<ApiResponse<VideoItemDownloadPolicyBean>> requestVideoPolicy(int videoId) {
        return service.requestVideoPolicy(videoId);
    }

    public interface VideoPolicyService {
        /**
         * 获取视频下载策略
         */
        @POST("IndexV2/DownloadPolicy")
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        Observable<ApiResponse<VideoItemDownloadPolicyBean>> requestVideoPolicy(
                @Field("videoID") int videoId
        );
    }
}
