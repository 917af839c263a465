/*
 * Wraps a Retrofit interface created by HttpServiceManager so that callers get RxJava Observables
 * for three POST calls. Each call goes to a full URL given per call: one is an ad request with a
 * request bean as the body, and two send no body and return the response as a raw string.
 */
package com.ralbetec.babybus.android.ad.xm.api;

import io.reactivex.Observable;

import com.ralbetec.babybus.android.ad.network.http.HttpServiceManager;
import com.ralbetec.babybus.android.ad.xm.bean.XMAdRequestBean;
import com.ralbetec.babybus.android.ad.xm.bean.XMAdResponseBean;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class XMAdService {
    private XMAdApi api;

    /**
     * The API proxy is built once per instance here, and the three methods reuse it.
     */
    public XMAdService() {
        api = HttpServiceManager.getInstance().create(XMAdApi.class);
    }

    public Observable<XMAdResponseBean> requestAd(String url, XMAdRequestBean body) {
        return api.requestAd(url, body);
    }

    public Observable<String> pingUrl(String url) {
        return api.pingUrl(url);
    }

    public Observable<String> postUrl(String url) {
        return api.postUrl(url);
    }

    public interface XMAdApi {
        @POST
        Observable<XMAdResponseBean> requestAd(@Url String url, @Body XMAdRequestBean body);

        @POST
        Observable<String> pingUrl(@Url String url);

        @POST
        Observable<String> postUrl(@Url String url);

    }

}
