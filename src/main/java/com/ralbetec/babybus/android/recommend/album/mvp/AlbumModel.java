/*
 * Wraps a Retrofit service obtained from ServiceFactory and exposes one call that posts a column
 * id as a form field and returns that column's recommend list as an Observable. Subscribing,
 * caching and threading are left to the caller.
 */
package com.ralbetec.babybus.android.recommend.album.mvp;

import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class AlbumModel {

    private AlbumApi api;

    public AlbumModel() {
        // The Retrofit proxy is created once per model, and AlbumPresenter builds a fresh model on
        // every load.
        api = ServiceFactory.getInstance().create(AlbumApi.class);
    }

    public Observable<ApiResponse<RecommendServerBean>> fetchColumnDetail(int columnId) {
        return api.getColumnDetail(columnId);
    }

    /**
     * 专辑栏目详情，表单字段 columnID
     */
    public interface AlbumApi {
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @POST("IndexV2/GetBriefColumnDetail")
        Observable<ApiResponse<RecommendServerBean>> getColumnDetail(@Field("columnID") int columnID);
    }
}
