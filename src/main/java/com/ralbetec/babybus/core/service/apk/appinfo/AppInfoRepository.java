/*
 * Fetches the full app info list through a Retrofit service built by ServiceFactory. Both service
 * methods post to the same path and differ only in the dynamic header class named in their
 * annotation. EnvironmentChecker picks one of them on every call.
 */
package com.ralbetec.babybus.core.service.apk.appinfo;

import io.reactivex.Observable;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;

import java.util.List;

import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Describe：应用信息请求实现类
 */
public class AppInfoRepository {
    private AppInfoService api;

    public AppInfoRepository() {
        // The service is created once for each repository instance.
        api = ServiceFactory.getInstance().create(AppInfoService.class);
    }

    /**
     * 获取所有应用信息
     *
     * @return 应用信息
     */
    public Observable<ApiResponse<List<AppInfoBean>>> getAppInfoList() {
        // Checked on each call, so a change reported by EnvironmentChecker takes effect on the
        // next request without building a new repository.
        return EnvironmentChecker.shouldUseXXTea() ? api.getAppInfoListWithXXTea() : api.getAppInfoListWithAes();
    }

    /**
     * 应用信息
     */
    public interface AppInfoService {
        /**
         * 获取所有应用信息
         *
         * @return 应用信息
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @POST("/App/AppInfoList")
        Observable<ApiResponse<List<AppInfoBean>>> getAppInfoListWithAes();

        /**
         * 获取所有应用信息
         *
         * @return 应用信息
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST("/App/AppInfoList")
        Observable<ApiResponse<List<AppInfoBean>>> getAppInfoListWithXXTea();
    }
}
