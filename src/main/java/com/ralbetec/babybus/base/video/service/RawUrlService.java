/*
 * Wraps a Retrofit API built by ServiceFactory that sends a GET request to whatever complete URL
 * the caller supplies and emits the raw response body.
 */
package com.ralbetec.babybus.base.video.service;

import io.reactivex.Observable;

import com.ralbetec.babybus.core.network.ServiceFactory;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public class RawUrlService {

    public RawApi api;

    public RawUrlService() {
        this.api = ServiceFactory.getInstance().create(RawApi.class);
    }

    public interface RawApi {
        /**
         * 按完整地址发起GET请求
         */
        @GET
        Observable<ResponseBody> fetchRaw(@Url String url);
    }


    /**
     * Delegates straight to the Retrofit call; the body is neither parsed nor checked, so callers
     * must read and close it themselves.
     */
    public Observable<ResponseBody> fetchRaw(String url) {
        return api.fetchRaw(url);
    }



}
