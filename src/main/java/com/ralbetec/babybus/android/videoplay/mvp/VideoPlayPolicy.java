/*
 * Fetches the play policy from the server through Retrofit. The constructor creates
 * PlayPolicyService from the shared ServiceFactory once. getPlayPolicy posts the platformType form
 * field and hands back the response Observable for the caller to subscribe to.
 */
package com.ralbetec.babybus.android.videoplay.mvp;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VideoPlayPolicy {

    /**
     * Created once per instance and reused by every getPlayPolicy call.
     */
    private PlayPolicyService service;

    public VideoPlayPolicy() {
        service = ServiceFactory.getInstance().create(PlayPolicyService.class);
    }

    public io.reactivex.Observable<ApiResponse<VideoDownloadPolicyBean>> getPlayPolicy() {
        // The platform type is fixed at 2 here, whereas the record models take it from the caller.
        return service.getPlayPolicy(2);
    }

    public interface PlayPolicyService {
        /**
         * The request is form-encoded and carries the same dynamic-header entry as the other
         * models.
         */
        @POST("System/GetPlayPolicyV3")
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        io.reactivex.Observable<ApiResponse<VideoDownloadPolicyBean>> getPlayPolicy(
                @Field("platformType") int platformType
        );
    }

}
