/*
 * Presenter side of the ad MVP pair. Callers request ad place configuration, load each ad type
 * from an AdParamBean and report analytics. Ad managers call back with load, show, click, dismiss,
 * timeout and failure events keyed by ad id.
 */
package com.ralbetec.babybus.android.ad.mvp;

import android.support.annotation.Keep;

import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;

import java.util.List;

@Keep
public interface AdContract {

    //获取所有广告位配置表
    void getAllAdConfig();

    //根据指定广告位id集合获取需要的广告位配置表
    void getAdConfigByPlaceIds(String adPlaceIds);

    //广告广告分析数据
    void onAdAnalyse(String placeId, int adType, int eventCode, Throwable e);

    /**
     * This overload reports an event by code and type string, with the ad id and a free-form extra
     * string in place of a throwable.
     */
    void onAdAnalyse(int eventCode, String eventType, int adType, int adId, String extra);

    //获取SplashAd的管理器Interface
    void loadSplashAd(AdParamBean adParam);

    //获取InterstitialAd的管理器Interface
    void loadInterstitialAd(AdParamBean adParam);

    //获取BannerAd的管理器Interface
    void loadBannerAd(AdParamBean adParam);

    //获取NativeAd的管理器Interface
    void loadNativeAd(AdParamBean adParam);

    //防沉迷点击
    void onAccountClick();

    //防沉浸解绑view
    void onAccountDetachView();

    //View解绑
    void detachView();

    //展示所有广告
    void onAdLoad(List<AdBean> adShowBeans);

    //广告加载失败
    void onAdFailed(int adId);

    //广告加载进度达到展示条件
    void onAdShow(int adId);

    /**
     * A variant of onAdShow that also passes the parameters of the shown ad.
     */
    void onAdShow(int adId, AdParamBean adParamBean);

    //广告被点击
    void onAdClick(int adId, int adPlaceId);

    //广告主动关闭
    void onAdDismiss(int adId);

    //广告超时
    void onAdTimeOut(int adId);
}
