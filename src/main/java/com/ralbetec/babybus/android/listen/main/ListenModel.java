/*
 * Wraps the Retrofit service behind the listen home page. The constructor builds the ListenApi
 * implementation through the shared ServiceFactory, and fetchIndex forwards to its POST endpoint,
 * returning the response as an RxJava Observable.
 */
package com.ralbetec.babybus.android.listen.main;

import io.reactivex.Observable;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 功能：听听代码
 */

public class ListenModel {


    private ListenApi api;

    public ListenModel() {
        api = ServiceFactory.getInstance().create(ListenApi.class);
    }


    interface ListenApi {

        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @POST("Audio/Index_V250")
        Observable<ApiResponse<ListenServerBean>> fetchIndex();

    }

    /**
     * 函数功能描述：听听主页数据
     */
    public Observable<ApiResponse<ListenServerBean>> fetchIndex() {
        // With Retrofit's RxJava adapter, the request is sent only when the returned Observable is
        // subscribed.
        return api.fetchIndex();
    }


}
