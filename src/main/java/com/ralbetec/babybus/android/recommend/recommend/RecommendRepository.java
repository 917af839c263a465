/*
 * Data access for the recommend page: wraps a Retrofit interface created by ServiceFactory and
 * exposes one call that posts platformType as a form field to IndexV2/GetBriefRecommendPage and
 * returns an RxJava Observable of the wrapped server bean.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 推荐页数据访问层
 */
public class RecommendRepository {
    private RecommendApi api;

    public RecommendRepository() {
        api = ServiceFactory.getInstance().create(RecommendApi.class);
    }

    /**
     * Returns the observable without subscribing; the request runs when the caller subscribes, as
     * RecommendPresenter does with platform type 2.
     */
    public io.reactivex.Observable<ApiResponse<RecommendServerBean>> fetchBriefRecommend(int platformType) {
        return api.fetchRecommendPage(platformType);
    }

    public interface RecommendApi {
        @Headers({"dynamic-header:com.ralbetec.babybus.android.main.AesHeader"})
        @FormUrlEncoded
        @POST("IndexV2/GetBriefRecommendPage")
        io.reactivex.Observable<ApiResponse<RecommendServerBean>> fetchRecommendPage(@Field("platformType") int platformType);
    }
}
