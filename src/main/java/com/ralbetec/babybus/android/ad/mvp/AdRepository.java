/*
 * Builds the three ad endpoint calls. Each method joins the base URL from BbAd.Builder with a path
 * and hands the result to a Retrofit interface created by HttpServiceManager. Every interface
 * method carries the XXTEA marker header, so GsonConverterFactory encrypts request bodies and
 * decrypts responses for them.
 */
package com.ralbetec.babybus.android.ad.mvp;

import io.reactivex.Observable;

import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.AdConfigBean;
import com.ralbetec.babybus.android.ad.bean.AdPlaceConfigBean;
import com.ralbetec.babybus.android.ad.bean.AdPlaceIdBean;
import com.ralbetec.babybus.android.ad.bean.AdVisitInfoBean;
import com.ralbetec.babybus.android.ad.header.HeaderConstant;
import com.ralbetec.babybus.android.ad.network.http.HttpServiceManager;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

//http通信Api请求方式
public class AdRepository {

    private AdApi api;

    public AdRepository() {
        // The API proxy is created once per repository and reused for every call.
        api = HttpServiceManager.getInstance().create(AdApi.class);
    }


    public Observable<AdConfigBean> postAdStat(List<AdVisitInfoBean> adVisitInfoBeans) {
        // The base URL is read when the call is made, not at construction, and the path is
        // appended by plain concatenation, so the base must already end with a slash.
        String statUrl = BbAd.Builder.getBaseUrl() + "Ad/Stat";
        return api.postAdStat(statUrl, adVisitInfoBeans);
    }

    public Observable<AdConfigBean<AdPlaceConfigBean>> getAllPlaces() {
        String getPlaceUrl = BbAd.Builder.getBaseUrl() + "Ad/GetPlaceAll";
        return api.getPlaceAll(getPlaceUrl);
    }

    public Observable<AdConfigBean<AdPlaceConfigBean>> getPlace(String placeIds) {
        // The place id string is wrapped in AdPlaceIdBean, so it is serialized, then encrypted, as
        // the request body.
        AdPlaceIdBean adPlaceIdBean = new AdPlaceIdBean(placeIds);
        String getPlaceUrl = BbAd.Builder.getBaseUrl() + "ad/GetPlace";
        return api.getPlace(getPlaceUrl, adPlaceIdBean);
    }

    public interface AdApi {
        // 广告统计
        @Headers(HeaderConstant.XXTEA_HEAD_STR)
        @POST
        Observable<AdConfigBean> postAdStat(@Url String url, @Body List<AdVisitInfoBean> adVisitInfoBeans);

        // 获取所有广告位
        @Headers(HeaderConstant.XXTEA_HEAD_STR)
        @POST
        Observable<AdConfigBean<AdPlaceConfigBean>> getPlaceAll(@Url String url);

        // 获取指定广告位
        @Headers(HeaderConstant.XXTEA_HEAD_STR)
        @POST
        Observable<AdConfigBean<AdPlaceConfigBean>> getPlace(@Url String url, @Body AdPlaceIdBean adPlaceIdBean);

    }

}
