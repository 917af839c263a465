/*
 * Wraps a Retrofit service created from the shared ServiceFactory and exposes three calls. One
 * POSTs the ad request and yields AdConfigBean<AdInfoConfigBean>; two GET a given show or click
 * URL and yield an untyped Object. Each public method delegates straight to the service, and as
 * Retrofit Observables the HTTP request runs only when subscribed.
 */
package com.ralbetec.babybus.android.ad.madhouse.mvp;

import com.ralbetec.babybus.android.ad.bean.AdConfigBean;
import com.ralbetec.babybus.android.ad.madhouse.bean.AdInfoConfigBean;
import com.ralbetec.babybus.android.ad.madhouse.bean.MadhouseAdRequestBean;
import com.ralbetec.babybus.core.network.ServiceFactory;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class MadhouseAdModel {
    /**
     * Created once per model instance from the shared ServiceFactory.
     */
    private MadhouseAdModelService madhouseAdModelService = ServiceFactory.getInstance().create(MadhouseAdModelService.class);

    public interface MadhouseAdModelService {
        @POST
        @Headers("dynamic-header:com.ralbetec.babybus.core.network.header.XXTeaHeader")
        io.reactivex.Observable<AdConfigBean<AdInfoConfigBean>> getMadhouseAd(@Url String url, @Body MadhouseAdRequestBean requestBean);

        @GET
        io.reactivex.Observable<Object> getMadhouseAdShow(@Url String url);

        @GET
        io.reactivex.Observable<Object> getMadhouseAdClick(@Url String url);


    }

    public io.reactivex.Observable<AdConfigBean<AdInfoConfigBean>> getMadhouseAd(String url, MadhouseAdRequestBean requestBean) {
        return madhouseAdModelService.getMadhouseAd(url, requestBean);
    }

    public io.reactivex.Observable<Object> getMadhouseAdShow(String url) {
        return madhouseAdModelService.getMadhouseAdShow(url);
    }

    public io.reactivex.Observable<Object> getMadhouseAdClick(String url) {
        return madhouseAdModelService.getMadhouseAdClick(url);
    }
}
