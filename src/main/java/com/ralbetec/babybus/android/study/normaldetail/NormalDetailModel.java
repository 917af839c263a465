/*
 * Requests one topic's detail: loadTopicDetail passes the integer id to a Retrofit service created
 * from ServiceFactory.getInstance(), which sends it form-encoded as TopicID in a POST to
 * App/NormalTopicDetailV250 and returns an RxJava Observable of the wrapped response.
 */
package com.ralbetec.babybus.android.study.normaldetail;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class NormalDetailModel {
    private NormalDetailService service = ServiceFactory.getInstance().create(NormalDetailService.class);

    public io.reactivex.Observable<ApiResponse<NormalDetailServerBean>> loadTopicDetail(int i) {
        return service.requestTopicDetail(i);
    }

    interface NormalDetailService {
        @Headers({"dynamic-header:com.ralbetec.babybus.android.main.AesHeader"})
        @FormUrlEncoded
        @POST("App/NormalTopicDetailV250")
        io.reactivex.Observable<ApiResponse<NormalDetailServerBean>> requestTopicDetail(@Field("TopicID") int i);
    }
}
