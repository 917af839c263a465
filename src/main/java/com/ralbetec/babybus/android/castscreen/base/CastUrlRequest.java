/*
 * Fetches the cast playback address for a video. requestCastUrl wraps the id and retry count in a
 * CastUrlBodyBean and posts it through a Retrofit service. The target is the base URL from
 * CastComponent plus a fixed path, and the result is an RxJava Observable of the wrapped
 * CastUrlServerBean.
 */
package com.ralbetec.babybus.android.castscreen.base;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class CastUrlRequest {

    interface CastUrlService {
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @POST
        io.reactivex.Observable<ApiResponse<CastUrlServerBean>> postCastUrl(
                @Url String url,
                @Body CastUrlBodyBean bodyBean
        );
    }

    private CastUrlService service = ServiceFactory.getInstance().create(CastUrlService.class);
    /**
     * Built once at construction, so CastComponent.init must run before any instance is created,
     * or InitException is thrown.
     */
    private String url = CastComponent.getInstance().getBaseUrl() + "IndexV2/AirPlayUrl";

    /**
     * 获取投屏视频地址
     *
     * @param videoId    videoID
     * @param retryCount RetryCount
     */
    public io.reactivex.Observable<ApiResponse<CastUrlServerBean>> requestCastUrl(int videoId, int retryCount) {
        // Retrofit's Rx call sends nothing until the returned Observable is subscribed.
        return service.postCastUrl(url, new CastUrlBodyBean(videoId, retryCount));
    }
}
