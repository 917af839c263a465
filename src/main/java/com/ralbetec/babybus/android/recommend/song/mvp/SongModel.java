/*
 * Wraps a Retrofit service that fetches one column's detail. Each SongModel builds its own SongApi
 * from the shared ServiceFactory. fetchColumnDetail returns the Observable without subscribing, so
 * the caller decides threading and caching.
 */
package com.ralbetec.babybus.android.recommend.song.mvp;

import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SongModel {

    private SongApi api;

    public SongModel() {
        api = ServiceFactory.getInstance().create(SongApi.class);
    }

    public Observable<ApiResponse<RecommendServerBean>> fetchColumnDetail(int columnId){
        return api.getColumnDetail(columnId);
    }

    public interface SongApi {
        /**
         * Sends the column id as the form field columnID in a form-encoded POST body.
         */
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @POST("IndexV2/GetBriefColumnDetail_Style2")
        Observable<ApiResponse<RecommendServerBean>> getColumnDetail(@Field("columnID") int columnID);
    }
}
