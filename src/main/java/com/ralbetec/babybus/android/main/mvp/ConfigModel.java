/*
 * Declares Retrofit endpoints for fetching the common app config and for uploading a list of
 * installed-app records, and exposes both to callers as RxJava Observables.
 */
package com.ralbetec.babybus.android.main.mvp;

import com.ralbetec.babybus.base.bean.UploadAppInfo;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;

import java.util.List;
import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ConfigModel{

    /**
     * Each model instance creates its own service from the shared ServiceFactory.
     */
    private ConfigService service = ServiceFactory.getInstance().create(ConfigService.class);

    public Observable<ApiResponse<AppConfigBean>> getConfig() {
       return service.fetchConfig();
    }
    /**
     * As with any Retrofit RxJava call, the request is sent only when the returned Observable is
     * subscribed.
     */
    public Observable<ApiResponse> uploadInstallInfo(List<UploadAppInfo> infoList) {
        return service.uploadAppInfoList(infoList);
    }
    public interface ConfigService{
        /**
         * The two endpoints name different header classes in their dynamic-header value.
         */
        @POST("https://api-base.example/Product/GetCommonConfig")
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        Observable<ApiResponse<AppConfigBean>> fetchConfig();

        @POST("https://api-base.example/Config/InstallAppInfoList")
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        Observable<ApiResponse> uploadAppInfoList(@Body List<UploadAppInfo> appInfos);
    }
}
