/*
 * Builds the network call that fetches one app's detail record and returns it as an RxJava
 * Observable without subscribing to it. The constructor obtains the service once from the shared
 * ServiceFactory. fetchAppDetail then picks one of two POSTs to the same path depending on the
 * environment check, so callers get the same ApiResponse type whichever request is sent.
 */
package com.ralbetec.babybus.android.appdetail.mvp;

import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Desc:查看产品详情API
 */

public class AppDetailApi {

    private AppDetailApiService service;

    public AppDetailApi() {
        //创建Service
        service = ServiceFactory.getInstance().create(AppDetailApiService.class);
    }

    /**
     * 获取应用信息
     *
     * @param appId
     * @return
     */
    public io.reactivex.Observable<ApiResponse<AppDetailBean>> fetchAppDetail(String appId) {
        io.reactivex.Observable<ApiResponse<AppDetailBean>> observable;
        // When dynamic, the id is sent as a serialized AppDetailBody with the BusinessXXTeaHeader
        // dynamic header; otherwise it is sent as the form field AppID with the AesHeader dynamic
        // header.
        if (EnvironmentChecker.isDynamic()) {
            AppDetailBody body = new AppDetailBody(appId);
            observable = service.postAppDetail(body);
        } else {
            observable = service.postAppDetailById(appId);
        }
        return observable;
    }

    /**
     * 查看产品详情ApiService
     */
    public interface AppDetailApiService {

        /**
         * 获取应用信息
         *
         * @param appId
         * @return
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @FormUrlEncoded
        @POST("/App/AppDetail")
        io.reactivex.Observable<ApiResponse<AppDetailBean>> postAppDetailById(@Field("AppID") String appId);

        /**
         * 获取应用信息
         *
         * @param body
         * @return
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST("/App/AppDetail")
        io.reactivex.Observable<ApiResponse<AppDetailBean>> postAppDetail(@Body AppDetailBody body);
    }
}
