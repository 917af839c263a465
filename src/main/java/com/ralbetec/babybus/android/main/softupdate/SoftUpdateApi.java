/*
 * Wraps a Retrofit service that POSTs to a URL given by the caller and returns the update info as
 * an Observable of ApiResponse<SoftUpdateBean>; the service is created once in the constructor
 * through ServiceFactory.
 */
package com.ralbetec.babybus.android.main.softupdate;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import io.reactivex.Observable;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class SoftUpdateApi {

    private SoftUpdateService service;

    public SoftUpdateApi() {
        service = ServiceFactory.getInstance().create(SoftUpdateService.class);
    }

    public interface SoftUpdateService {
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @POST
        Observable<ApiResponse<SoftUpdateBean>> postUpdateRequest(@Url String url);
    }

    public Observable<ApiResponse<SoftUpdateBean>> fetchUpdateInfo(String url) {
        return service.postUpdateRequest(url);
    }
}
