/*
 * Fetches the common app config with a POST to a URL built at call time from a host base URL, so
 * the host can change between calls. The request carries the AesHeader dynamic header.
 */
package com.ralbetec.babybus.android.main.appconfig;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;

import io.reactivex.Observable;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 动态host下的app配置请求：配置接口的地址由host配置给出的baseUrl拼出
 */
public class AppConfigRequest {

    /**
     * The service is created once per AppConfigRequest, when the object is constructed.
     */
    private AppConfigService service = ServiceFactory.getInstance().create(AppConfigService.class);

    /**
     * @param baseUrl host配置中的BaseHostUrl，以"/"结尾
     */
    public Observable<ApiResponse<AppConfigBean>> fetch(String baseUrl) {
        // The path is appended directly, so baseUrl must end with "/"; without it, "Product" would
        // merge into the last segment of the base.
        return service.fetchConfig(baseUrl + "Product/GetCommonConfig");
    }

    public interface AppConfigService {
        @POST
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        Observable<ApiResponse<AppConfigBean>> fetchConfig(@Url String url);
    }
}
