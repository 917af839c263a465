/*
 * Sends the QR creation request. Each ImageQRModel creates a SpringApi from the shared
 * ServiceFactory. postImageQR forwards the caller's full URL and request object and returns the
 * Observable without subscribing.
 */
package com.ralbetec.babybus.android.recommend.spring;

import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.core.network.ServiceFactory;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ImageQRModel {
    private SpringApi api;

    public ImageQRModel() {
        api = ServiceFactory.getInstance().create(SpringApi.class);
    }

    public Observable<AccountBaseResBean<ImageQRBean>> postImageQR(String url, ImageQRReq imageQRReq) {
        return api.postImageQR(url, imageQRReq);
    }

    public interface SpringApi {
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST
        Observable<AccountBaseResBean<ImageQRBean>> postImageQR(@Url String url, @Body ImageQRReq req);
    }


}
