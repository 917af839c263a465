package com.ralbetec.babybus.android.ad.api.service;

import b.a.l;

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
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.AdXXTeaHeader")
        @POST
        l<AdConfigBean<AdInfoConfigBean>> postAdRequest(@Url String url, @Body ApiAdRequestBean body);
        @GET
        l<String> fetchUrl(@Url String url);
        @GET
        l<String> fetchContent(@Url String url);
    }

    public l<AdConfigBean<AdInfoConfigBean>> postAdRequest(String url, ApiAdRequestBean body) {
        return service.postAdRequest(url, body);
    }
    public l<String> fetchUrl(String url) {
        return service.fetchUrl(url);
    }

    public l<String> fetchContent(String url) {
        return service.fetchContent(url);
    }
}
