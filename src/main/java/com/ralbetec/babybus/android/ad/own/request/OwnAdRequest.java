/*
 * Sends own-ad view and click reports as plain GET requests to whatever full URL the caller
 * passes, through a Retrofit service built once in the constructor. Each call returns a cold
 * Observable of the body text, so nothing is sent until it is subscribed.
 */
package com.ralbetec.babybus.android.ad.own.request;

import com.ralbetec.babybus.android.ad.network.http.HttpServiceManager;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 自有广告展示、点击统计请求
 */
public class OwnAdRequest {

    private OwnAdService service;

    public OwnAdRequest() {
        service = HttpServiceManager.getInstance().create(OwnAdService.class);
    }

    public interface OwnAdService {
        @GET
        Observable<String> requestView(@Url String url);

        @GET
        Observable<String> requestClick(@Url String url);
    }

    public Observable<String> requestView(String url) {
        return service.requestView(url);
    }

    public Observable<String> requestClick(String url) {
        return service.requestClick(url);
    }
}
