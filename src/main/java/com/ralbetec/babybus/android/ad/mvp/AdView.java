/*
 * Callbacks from the presenter to the hosting view, keyed by ad type. They cover lifecycle events
 * of shown ads, the outcome of fetching configuration and of obtaining an ad manager, analytics
 * forwarding, and the account hooks.
 */
package com.ralbetec.babybus.android.ad.mvp;

import android.support.annotation.Keep;

import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;

import java.util.List;

@Keep
public interface AdView {

    //广告初始化
    void onAdInit(int adType, TimerManagerInterface timerManagerInterface);

    //加载失败
    void onAdFailed(int adType);

    //展示广告
    void onAdShow(int adType);

    void onAdShow(int adType,AdParamBean adParamBean);

    //广告被点击
    void onAdClick(int adType, int adPlaceId);

    //关闭广告
    void onAdDismiss(int adType);

    //广告超时
    void onAdTimeOut(int adType);

    /**
     * Reports that no manager could be obtained for the ad type, with the error text; the success
     * callback below hands over the manager for the view to drive.
     */
    void getAdManagerInterfaceFailed(int adType, String error);

    void getAdManagerInterfaceSuccess(int adType, AdManagerInterface adManagerInterface);

    //展示多个广告
    void onAdLoad(List<AdBean> adShowBeans);

    /**
     * Completion signals for the configuration request, success with no payload and failure with
     * an error string.
     */
    void getAdConfigSuccess();

    void getAdConfigFailed(String error);

    /**
     * Unlike the matching AdContract overload, the ad id arrives as a string here and the last
     * argument is a second ad-type string.
     */
    void onAdAnalyse(int eventCode, String eventType, int adType, String adId, String adType2);

    /**
     * Here the error arrives as a log string, where the AdContract overload takes an int event
     * code.
     */
    void onAdAnalyse(String placeId, int adType, String errorLogInfo, Throwable exception);

    boolean isAuthorizedNetwork();

    void onAccountClick();

    void onAccountDetachView();
}
