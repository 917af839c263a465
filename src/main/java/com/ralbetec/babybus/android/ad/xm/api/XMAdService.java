package com.ralbetec.babybus.android.ad.xm.api;

import b.a.l;

import com.ralbetec.babybus.android.ad.network.http.HttpServiceManager;
import com.ralbetec.babybus.android.ad.xm.bean.XMAdRequestBean;
import com.ralbetec.babybus.android.ad.xm.bean.XMAdResponseBean;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class XMAdService {
    private XMAdApi api;

    public XMAdService() {
        api = HttpServiceManager.getInstance().create(XMAdApi.class);
    }

    public l<XMAdResponseBean> requestAd(String url, XMAdRequestBean body) {
        return api.requestAd(url, body);
    }

    public l<String> pingUrl(String url) {
        return api.pingUrl(url);
    }

    public l<String> postUrl(String url) {
        return api.postUrl(url);
    }

    public interface XMAdApi {
        @POST
        l<XMAdResponseBean> requestAd(@Url String url, @Body XMAdRequestBean body);

        /**
         * pingUrl and postUrl both send a POST with no body.
         */
        @POST
        l<String> pingUrl(@Url String url);

        @POST
        l<String> postUrl(@Url String url);

    }

}
