/*
 * Wraps a Retrofit service created from HttpServiceManager's singleton and exposes its three calls
 * unchanged. postAdRequest sends an ApiAdRequestBean to a caller-given URL and yields an
 * AdConfigBean wrapping AdInfoConfigBean. fetchUrl and fetchContent are declared identically: each
 * GETs a full URL and yields the body as a String.
 */
package com.ralbetec.babybus.android.ad.api.service;

import io.reactivex.Observable;

import com.ralbetec.babybus.android.ad.api.bean.AdInfoConfigBean;
import com.ralbetec.babybus.android.ad.api.bean.ApiAdRequestBean;
import com.ralbetec.babybus.android.ad.bean.AdConfigBean;
import com.ralbetec.babybus.android.ad.network.http.HttpServiceManager;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class AdApiClient {

    private AdApiService service;

    public AdApiClient() {
        service = HttpServiceManager.getInstance().create(AdApiService.class);
    }

    public interface AdApiService {
        /**
         * Every ad request carries this fixed dynamic-header entry, whose value is a class name.
         * As with any Retrofit RxJava call, nothing is sent until the returned Observable is
         * subscribed.
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.AdXXTeaHeader")
        @POST
        Observable<AdConfigBean<AdInfoConfigBean>> postAdRequest(@Url String url, @Body ApiAdRequestBean body);
        @GET
        Observable<String> fetchUrl(@Url String url);
        @GET
        Observable<String> fetchContent(@Url String url);
    }

    public Observable<AdConfigBean<AdInfoConfigBean>> postAdRequest(String url, ApiAdRequestBean body) {
        return service.postAdRequest(url, body);
    }
    public Observable<String> fetchUrl(String url) {
        return service.fetchUrl(url);
    }

    public Observable<String> fetchContent(String url) {
        return service.fetchContent(url);
    }
}
