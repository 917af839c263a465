/*
 * Mediates between an ad repository, a local ad database, per-placement timers and vendor ad
 * managers on one side and a weakly held AdView on the other. Config requests replace the stored
 * place, fill and info tables with the server response, then tell the view about success or
 * failure on the main thread. The splash, banner and interstitial loaders read a stored place and
 * register a timer in timerManager by place ID. That timer's initAdManagerInterface callback picks
 * one fill entry through network, permission, failure-history, aspect-ratio and priority filters,
 * and hands it to an AdManagerInterface that is initialised with this presenter. Manager callbacks
 * reach the view only while it is attached, and detachView or onAccountDetachView release every
 * registered timer and manager.
 */
package com.ralbetec.babybus.android.ad.mvp;

import android.Manifest;
import android.content.Context;
import android.support.annotation.Keep;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdConfigBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBannerBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.babybus.android.ad.bean.AdFillNativeBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.bean.AdPlaceBean;
import com.ralbetec.babybus.android.ad.bean.AdPlaceConfigBean;
import com.ralbetec.babybus.android.ad.db.AdDatabaseHelper;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerRegistry;
import com.ralbetec.babybus.android.ad.timer.BannerTimer;
import com.ralbetec.babybus.android.ad.timer.InterstitialTimer;
import com.ralbetec.babybus.android.ad.timer.SplashTimer;
import com.ralbetec.babybus.android.ad.timer.TimerCallbackInterface;
import com.ralbetec.babybus.android.ad.timer.TimerManager;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;
import com.ralbetec.babybus.android.ad.util.AdDataUtil;
import com.ralbetec.babybus.android.ad.util.AdFillRecordUtil;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.util.PermissionUtil;
import com.ralbetec.babybus.android.ad.util.PhoneUtil;
import com.ralbetec.babybus.android.ad.util.exception.ExceptionUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements both sides of the contract: the request methods and the callback methods, since each
 * selected AdManagerInterface is initialised with this presenter.
 */
@Keep
public class AdPresenter implements AdContract {

    //广告位超时时间（5秒）
    private static final int SHOWTIME = 5;

    /**
     * Supplies the Observables for the full and per-place config requests; their results are
     * written to the local database rather than kept in this class.
     */
    private AdRepository adModel;
    /**
     * Held weakly so the presenter does not keep the view alive; isAttachView() checks both the
     * reference and its target before most view calls, and detachView() clears and nulls it.
     */
    private WeakReference<AdView> adView;
    /**
     * Used for database access, permission checks, network state and timer construction, and held
     * for the presenter's whole lifetime.
     */
    private Context context;
    //当前的超时时间
    private int showTime = 0;
    //广告展示管理
    private AdManagerRegistry adManager;
    //计时器管理
    private TimerManager timerManager;

    /**
     * Each presenter starts with its own repository and its own empty timer and ad-manager
     * registries.
     */
    public AdPresenter(Context context, AdView adView) {
        this.context = context;
        this.adModel = new AdRepository();
        this.adView = new WeakReference<>(adView);
        adManager = new AdManagerRegistry();
        timerManager = new TimerManager();
    }

    /**
     * 获取所有广告数据
     */
    @Override
    public void getAllAdConfig() {
        //获取网络广告数据
        adModel.getAllPlaces()
                .map(new Function<AdConfigBean, Boolean>() {
                    // Runs on the io scheduler because of subscribeOn below, so the database wipe
                    // and insert stay off the main thread.
                    @Override
                    public Boolean apply(AdConfigBean adConfigBean) {
                        AdLog.e("BbAd", "getAllAdConfig_apply");
                        return saveAdPlaces(adConfigBean);
                    }

                    // Replaces the stored configuration: all three tables are emptied first, so a
                    // response without place data leaves them empty and returns false.
                    public Boolean saveAdPlaces(AdConfigBean adConfigBean) {
                        //清除数据库数据
                        AdDatabaseHelper databaseHelper = AdDatabaseHelper.getInstance(context);
                        // The deletes run before any null check, so even an empty response
                        // discards the previously stored config.
                        databaseHelper.delete(AdPlaceBean.class, null, null);
                        databaseHelper.delete(AdFillBean.class, null, null);
                        databaseHelper.delete(AdInfoBean.class, null, null);
                        // The data payload is cast to AdPlaceConfigBean; a null payload falls
                        // through to the false return.
                        AdPlaceConfigBean adPlaceConfigBean = (AdPlaceConfigBean) adConfigBean.getData();
                        if (adPlaceConfigBean != null) {
                            List<AdPlaceBean> adList = adPlaceConfigBean.getAdPlaceData();
                            // Only a non-empty place list counts as success; a null or empty list
                            // yields false, which onNext reports to the view as a failure.
                            if (adList != null && !adList.isEmpty()) {
                                AdDataUtil.insertAdPlaceBeanList(context, adList);
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    // Request or mapping errors arrive here on the main thread; the view gets a
                    // message that ExceptionUtil builds from the throwable.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String msg = ExceptionUtil.getExceptionMessage(e, "getAllAdConfig_onError: ");
                        if (isAttachView()) {
                            adView.get().getAdConfigFailed(msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        AdLog.e("BbAd", "getAllAdConfig_onComplete");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        AdLog.e("BbAd", "getAllAdConfig_onSubscribe");
                    }

                    @Override
                    public void onNext(Boolean isSave) {
                        handleConfigResult(isSave);
                    }

                    // True means places were stored and the view may go on to load ads; false
                    // covers both an empty list and a missing data payload.
                    public void handleConfigResult(boolean result) {
                        AdLog.e("BbAd", "getAllAdConfig_onNext: " + result);
                        if (result) {
                            if (isAttachView()) {
                                adView.get().getAdConfigSuccess();
                            }
                        } else {
                            if (isAttachView()) {
                                adView.get().getAdConfigFailed("没有广告数据");
                            }
                        }
                    }
                });

    }

    /**
     * 根据广告位ID（placeIds）加载广告配置信息
     *
     * @param placeIds
     */
    @Override
    public void getAdConfigByPlaceIds(String placeIds) {
        //启动超时Timer
        runShowTimer();
        //获取网络广告数据
        adModel.getPlace(placeIds)
                .map(new Function<AdConfigBean, Boolean>() {
                    // Mapping runs on io as in getAllAdConfig; the timeout ticker was started
                    // before this chain was built, so the five-second budget covers the whole
                    // request.
                    @Override
                    public Boolean apply(AdConfigBean adConfigBean) {
                        AdLog.e("BbAd", "getAdConfigByPlaceIds_apply");
                        return saveAdPlaces(adConfigBean);
                    }

                    // Same storage step as getAllAdConfig, except that the server-reported IP is
                    // also pushed into the default BbAd.Builder.
                    public Boolean saveAdPlaces(AdConfigBean adConfigBean) {
                        //清除数据库数据
                        AdDatabaseHelper databaseHelper = AdDatabaseHelper.getInstance(context);
                        databaseHelper.delete(AdPlaceBean.class, null, null);
                        databaseHelper.delete(AdFillBean.class, null, null);
                        databaseHelper.delete(AdInfoBean.class, null, null);
                        AdPlaceConfigBean adPlaceConfigBean = (AdPlaceConfigBean) adConfigBean.getData();
                        if (adPlaceConfigBean != null) {
                            // The IP is stored whenever the payload is present, even if the place
                            // list then turns out to be empty.
                            BbAd.Builder.getDefault().setIp(adPlaceConfigBean.getIp());
                            List<AdPlaceBean> adList = adPlaceConfigBean.getAdPlaceData();
                            if (adList != null && !adList.isEmpty()) {
                                AdDataUtil.insertAdPlaceBeanList(context, adList);
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    // A request error stops the timeout ticker and releases the stored request
                    // Disposable, then reports to the view.
                    @Override
                    public void onError(Throwable e) {
                        AdLog.e("BbAd", "getAdConfigByPlaceIds_onError");
                        e.printStackTrace();
                        // Two analytics events are sent. The first carries the raw throwable under
                        // the link "test" with company 0, which getPlatformName maps to "other".
                        // The second is a place-level failure with company -1, which maps to
                        // "network".
                        onAdAnalyse("test", 1, 0, e);
                        String msg = ExceptionUtil.getExceptionMessage(e, "getAdConfigByPlaceIds_onError: ");
                        AdLog.i("AdTest", "获取所有广告信息失败: ");
                        AdLog.i("AdTest", msg);
                        AdLog.i("AdTest", "------------------------------------------------------------");
                        onAdAnalyse(0, "failed", 1, -1, msg);
                        // Stopping the ticker here keeps runShowTimer from reporting a second,
                        // timeout failure after this one.
                        timerManager.disposeAll();
                        adManager.dispose();
                        if (isAttachView()) {
                            adView.get().getAdConfigFailed(msg);
                        }
                    }

                    // Completion follows onNext, so the result has already been reported; only the
                    // stored request Disposable is handled here.
                    @Override
                    public void onComplete() {
                        AdLog.e("BbAd", "getAdConfigByPlaceIds_onComplete");
                        adManager.dispose();
                    }

                    // The request's Disposable is parked in adManager so the timeout path in
                    // runShowTimer can cancel the request through adManager.dispose().
                    @Override
                    public void onSubscribe(Disposable d) {
                        AdLog.e("BbAd", "getAdConfigByPlaceIds_onSubscribe");
                        adManager.setDisposable(d);
                    }

                    @Override
                    public void onNext(Boolean isSave) {
                        handleConfigResult(isSave);
                    }

                    // On success the timeout ticker is disposed before the view is told. On
                    // failure it is disposed even when no view is attached, and a no-data event
                    // with company 0 is sent.
                    public void handleConfigResult(boolean result) {
                        AdLog.e("BbAd", "getAdConfigByPlaceIds_onNext: " + result);
                        if (result) {
                            //取消计时
                            if (isAttachView()) {
                                timerManager.disposeAll();
                                adView.get().getAdConfigSuccess();
                            }
                        } else {
                            timerManager.disposeAll();
                            if (isAttachView()) {
                                AdLog.i("AdTest", "获取所有广告信息失败: 获取信息异常（包括无信息）");
                                AdLog.i("AdTest", "------------------------------------------------------------");
                                onAdAnalyse(0, "failed", 1, 0, "无数据（请求）");
                                adView.get().getAdConfigFailed("获取数据异常");
                            }
                        }
                    }
                });
    }

    /**
     * 启动超时计时器，每秒计数一次，到达SHOWTIME则回调获取失败
     */
    private void runShowTimer() {
        // Emits once per second on the computation scheduler; each tick is moved to the main
        // thread, so showTime and the view are touched only there.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        timerManager.disposeAll();
                    }

                    @Override
                    public void onComplete() {
                        timerManager.disposeAll();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the ticker's Disposable lets disposeAll() from the request
                        // callbacks stop this countdown.
                        timerManager.setDisposable(d);
                    }

                    @Override
                    public void onNext(Long number) {
                        onTick(number);
                    }

                    // Counts ticks in the shared showTime field instead of using the emitted
                    // number. For example, after the fifth tick showTime is 5, SHOWTIME <=
                    // showTime holds, and the timeout branch runs.
                    public void onTick(Long number) {
                        ++showTime;
                        AdLog.e("BbAd", "runShowTimer_showTime: " + showTime);
                        //超时机制：正确的信息通过getAdConfigSuccess提前取消此计时
                        if (SHOWTIME <= showTime) {
                            AdLog.i("AdTest", "获取所有广告信息失败: 超时");
                            AdLog.i("AdTest", "------------------------------------------------------------");
                            onAdAnalyse(0, "failed", 1, 0, "超时（请求前）");
                            // Stops this ticker, calls adManager.dispose() on the stored request
                            // Disposable, then reports the timeout to the view.
                            timerManager.disposeAll();
                            adManager.dispose();
                            if (isAttachView()) {
                                AdLog.e("BbAd", "runShowTimer_getAdConfigFailed: 超时");
                                adView.get().getAdConfigFailed("获取所有广告信息失败: 超时");
                            }
                        }
                    }
                });
    }

    /**
     * 加载原生广告
     */
    @Override
    public void loadNativeAd(AdParamBean adParamBean) {
        // Native ads have no placement timer: the fill is chosen at once and handed to its manager
        // in a single pass.
        int placeId = adParamBean.getPlaceId();
        //根据优先级等配置获取展示的广告
        AdFillBean adFillBean = getAdFillBean(placeId, adParamBean);
        // The fill config JSON is parsed only to check that it is usable; a null parse result is
        // treated as a configuration error with adType 4.
        if (adFillBean != null) {
            Type type = new TypeToken<AdFillNativeBean>() {
            }.getType();
            AdFillNativeBean nativeBean = new Gson().fromJson(adFillBean.getFillConfig(), type);
            if (nativeBean == null) {
                AdLog.i("AdTest", placeId + "_原生广告投放配置错误: 无数据");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "loadNativeAd_getAdManagerInterfaceFailed: " + placeId + "_原生广告投放配置错误");
                //广告统计 获取失败
                onAdAnalyse(0, "failed", 4, 0, "无数据（配置）");
                adView.get().getAdManagerInterfaceFailed(placeId, "原生广告投放配置错误");
            } else {
                // The chosen fill reaches the manager inside adParamBean, so it must be set before
                // init is called.
                adParamBean.setAdFillBean(adFillBean);
                //根据广告位信息加载广告
                AdManagerInterface adManagerInterface = CommonUtil.getAdManagerInterface(adFillBean.getPlaceType(), adFillBean.getFillCompanyID(), adFillBean.getFillAdType());
                // CommonUtil resolves a manager from place type, company ID and ad type; null
                // means there is no matching implementation, which is reported as a missing ad
                // type.
                if (adManagerInterface != null) {
                    AdLog.e("BbAd", "loadNativeAd_getAdManagerInterfaceSuccess: " + placeId + "_" + adManagerInterface.getClass());
                    // The view receives the manager first. It is then registered under placeId so
                    // later release calls can find it, and only after that is init started.
                    adView.get().getAdManagerInterfaceSuccess(placeId, adManagerInterface);
                    adManager.putAdManager(placeId, adManagerInterface);
                    //初始化展示广告
                    adManagerInterface.init(context, this, adParamBean);
                } else {
                    AdLog.i("AdTest", placeId + "_获取原生广告失败: ");
                    AdLog.i("AdTest", "1、广告商或广告类型不存在");
                    AdLog.i("AdTest", "2、主工程未接入该广告商或广告类型");
                    AdLog.i("AdTest", "------------------------------------------------------------");
                    AdLog.e("BbAd", "loadNativeAd_getAdManagerInterfaceFailed: " + placeId + "_获取原生广告失败");
                    //广告统计 获取失败
                    onAdAnalyse(0, "failed", 4, 0, "广告类型不存在");
                    adView.get().getAdManagerInterfaceFailed(placeId, "获取原生广告失败");
                }
            }
        } else {
            // A null fill means the place is missing or getAdFillBean filtered out every candidate
            // entry.
            AdLog.i("AdTest", placeId + "_获取原生广告失败: 填充");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、没有权限");
            AdLog.i("AdTest", "5、步步高家教机");
            AdLog.i("AdTest", "6、展示兼容，平台互斥");
            AdLog.i("AdTest", "7、小于16:9的手机不展示");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "loadNativeAd_getAdManagerInterfaceFailed: " + placeId + "_获取原生广告失败");
            //广告统计 获取失败
            onAdAnalyse(0, "failed", 4, 0, "无数据（填充）");
            adView.get().getAdManagerInterfaceFailed(placeId, "获取原生广告失败");
        }
    }

    /**
     * 加载闪屏广告
     */
    @Override
    public void loadSplashAd(AdParamBean adParamBean) {
        // A splash placement requires a container view; ExceptionUtil.throwAdContainerViewNull is
        // called when it is missing.
        if (adParamBean.getAdContainerView() == null) {
            ExceptionUtil.throwAdContainerViewNull();
        }
        AdLog.e("BbAd", "loadSplashAd_showTime: " + showTime);
        int placeId = adParamBean.getPlaceId();
        // Reads the place stored by an earlier config request; with no stored place the no-data
        // branch runs and the view gets getAdConfigFailed.
        AdPlaceBean adPlaceBean = AdDataUtil.queryAdPlaceBean(context, placeId);
        // A splash config that fails to parse is rejected at once. Otherwise the splash timer gets
        // only the remainder of SHOWTIME; for example, after two ticks of runShowTimer it is built
        // with 5 - 2 = 3.
        if (adPlaceBean != null) {
            //初始化闪屏广告投放
            if (AdDataUtil.getSplashFillConfig(adPlaceBean.getFillConfig()) == null) {
                AdLog.i("AdTest", placeId + "_闪屏广告投放配置错误: 无数据/展示时间<=0");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "loadSplashAd_getAdManagerInterfaceFailed: " + placeId + "_闪屏广告投放配置错误");
                //广告统计 获取失败
                onAdAnalyse(0, "failed", 1, 0, "无数据（配置）");
                adView.get().getAdManagerInterfaceFailed(placeId, "闪屏广告投放配置错误");
            } else {
                //创建闪屏计时器（剩余时间为SHOWTIME - showTime），超时机制回调给广告控件
                SplashTimer splashTimer = new SplashTimer(context, adParamBean, SHOWTIME - showTime, new TimerCallbackInterface() {
                    // On timeout the view is told the splash was dismissed rather than failed, and
                    // this placement's timer and manager registrations are dropped.
                    @Override
                    public void onTimeOut() {
                        if (isAttachView()) {
                            AdLog.i("AdTest", placeId + "_获取闪屏广告失败: 超时");
                            AdLog.i("AdTest", "------------------------------------------------------------");
                            AdLog.e("BbAd", "loadSplashAd_getAdManagerInterfaceFailed: " + placeId + "_超时");
                            //广告统计 获取失败
                            onAdAnalyse(0, "failed", 1, 0, "超时（请求后）");
                            adView.get().onAdDismiss(placeId);
                            releaseAdManagerInterface(false);
                        }
                    }

                    // Loads a splash fill while getLoadFailedCount() is below 2. Counts 0 and 1
                    // load, while a count of 2 gives up with onAdFailed to the view. The bean
                    // argument is ignored in favour of the captured adParamBean.
                    @Override
                    public void initAdManagerInterface(AdParamBean bean) {
                        if (isAttachView()) {
                            if (2 > adParamBean.getLoadFailedCount()) {
                                //闪屏广告加载
                                initSplashAdManagerInterface(adParamBean);
                            } else {
                                AdLog.e("BbAd", "loadSplashAd_onAdFailed: " + placeId + "_次数");
                                adView.get().onAdFailed(placeId);
                                releaseAdManagerInterface(false);
                            }
                        }
                    }

                    // Removes both registrations for placeId; the isReleaseTimer flag is not
                    // consulted for splash.
                    @Override
                    public void releaseAdManagerInterface(boolean isReleaseTimer) {
                        //移除计时器和广告管理
                        timerManager.removeTimer(placeId);
                        adManager.removeAdManager(placeId);
                    }
                });
                // startTimer gets null because the splash config was only validated here. The
                // timer is then registered so onAdShow and onAdFailed can find it by placeId.
                splashTimer.startTimer(null);
                timerManager.putTimer(placeId, splashTimer);
            }
        } else {
            AdLog.i("AdTest", placeId + "_没有闪屏广告数据: 位置");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、没有权限");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "loadSplashAd_getAdConfigFailed: " + placeId + "_没有闪屏广告数据");
            //广告统计 获取失败
            onAdAnalyse(0, "failed", 1, 0, "无数据（位置）");
            adView.get().getAdConfigFailed("没有闪屏广告数据");
        }
    }

    /**
     * Same selection flow as the native loader but without a config parse; the view receives the
     * manager before it is registered and initialised.
     */
    private void initSplashAdManagerInterface(AdParamBean adParamBean) {
        int placeId = adParamBean.getPlaceId();
        //根据优先级等配置获取展示的广告
        AdFillBean adFillBean = getAdFillBean(placeId, adParamBean);
        // Each call reruns getAdFillBean, so on a retry the failed-company list in adParamBean can
        // exclude a company that already failed.
        if (adFillBean != null) {
            adParamBean.setAdFillBean(adFillBean);
            //根据广告位信息加载广告
            AdManagerInterface adManagerInterface = CommonUtil.getAdManagerInterface(adFillBean.getPlaceType(), adFillBean.getFillCompanyID(), adFillBean.getFillAdType());
            if (adManagerInterface != null) {
                AdLog.e("BbAd", "initSplashAdManagerInterface_getAdManagerInterfaceSuccess: " + placeId + "_" + adManagerInterface.getClass());
                //获取工程广告管理成功
                adView.get().getAdManagerInterfaceSuccess(placeId, adManagerInterface);
                adManager.putAdManager(placeId, adManagerInterface);
                //初始化展示广告
                adManagerInterface.init(context, this, adParamBean);
            } else {
                AdLog.i("AdTest", placeId + "_获取闪屏广告失败: ");
                AdLog.i("AdTest", "1、广告商或广告类型不存在");
                AdLog.i("AdTest", "2、主工程未接入该广告商或广告类型");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "initSplashAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取闪屏广告失败");
                //广告统计 获取失败
                onAdAnalyse(0, "failed", 1, 0, "广告类型不存在");
                adView.get().getAdManagerInterfaceFailed(placeId, "获取闪屏广告失败");
            }
        } else {
            AdLog.i("AdTest", placeId + "_获取闪屏广告失败: 填充");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、没有权限");
            AdLog.i("AdTest", "5、步步高家教机");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "initSplashAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取闪屏广告失败");
            //广告统计 获取失败
            onAdAnalyse(0, "failed", 1, 0, "无数据（填充）");
            adView.get().getAdManagerInterfaceFailed(placeId, "获取闪屏广告失败");
        }
    }

    /**
     * 加载banner广告
     */
    @Override
    public void loadBannerAd(AdParamBean adParamBean) {
        // Banner placements also require a container view before any lookup happens.
        if (adParamBean.getAdContainerView() == null) {
            ExceptionUtil.throwAdContainerViewNull();
        }
        int placeId = adParamBean.getPlaceId();
        // Banner analytics below carry the real placeId and adType 2, while the splash and native
        // paths send place 0.
        AdPlaceBean adPlaceBean = AdDataUtil.queryAdPlaceBean(context, placeId);
        if (adPlaceBean != null) {
            //初始化banner广告任务
            AdFillBannerBean adFillBannerBean = AdDataUtil.getBannerFillConfig(adPlaceBean.getFillConfig());
            // A banner config that fails to parse is rejected without creating a timer.
            if (adFillBannerBean == null) {
                AdLog.i("AdTest", placeId + "_banner广告投放配置错误: 无数据/展示时间<=0");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "loadBannerAd_getAdManagerInterfaceFailed: " + placeId + "_banner广告投放配置错误");
                //广告统计 获取失败
                onAdAnalyse(placeId, "failed", 2, 0, "无数据（配置）");
                adView.get().getAdManagerInterfaceFailed(adParamBean.getPlaceId(), "banner广告投放配置错误");
            } else {
                //创建banner计时器，超时机制回调给广告控件
                BannerTimer bannerTimerManager = new BannerTimer(context, adParamBean, new TimerCallbackInterface() {
                    // Banner timeouts do nothing; reloads go through initAdManagerInterface and
                    // releaseAdManagerInterface instead.
                    @Override
                    public void onTimeOut() {
                    }

                    @Override
                    public void initAdManagerInterface(AdParamBean bean) {
                        if (isAttachView()) {
                            // Retries while the failed count is below 3: counts 0, 1 and 2 load,
                            // and a count of 3 stops with no view callback.
                            if (3 > adParamBean.getLoadFailedCount()) {
                                //banner广告加载
                                initBannerAdManagerInterface(adParamBean, adFillBannerBean);
                            }
                        }
                    }

                    // Drops the current manager. With isReleaseTimer true it calls
                    // initAdManagerInterface right away, so a new fill is selected just after the
                    // old manager is removed.
                    @Override
                    public void releaseAdManagerInterface(boolean isReleaseTimer) {
                        //移除广告管理
                        adManager.removeAdManager(placeId);
                        if (isReleaseTimer) {
                            initAdManagerInterface(null);
                        }
                    }
                });
                // The timer starts with the banner config, is registered under placeId, and is
                // then handed to the view through onAdInit.
                bannerTimerManager.startTimer(adFillBannerBean);
                timerManager.putTimer(placeId, bannerTimerManager);
                AdLog.e("BbAd", placeId + "_loadBannerAd_onAdInit");
                adView.get().onAdInit(placeId, bannerTimerManager);
            }
        } else {
            AdLog.i("AdTest", placeId + "_没有banner广告数据: 位置");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、没有权限");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "loadBannerAd_getAdConfigFailed: " + placeId + "_没有banner广告数据");
            //广告统计 获取失败
            onAdAnalyse(placeId, "failed", 2, 0, "无数据（位置）");
            adView.get().getAdConfigFailed("没有banner广告数据");
        }

    }

    /**
     * banner广告初始化、填充
     */
    private void initBannerAdManagerInterface(AdParamBean adParamBean, AdFillBannerBean adFillBannerBean) {
        // Called from the banner timer callback with the banner config captured in loadBannerAd.
        int placeId = adParamBean.getPlaceId();
        //根据优先级等配置获取展示的广告
        AdFillBean adFillBean = getAdFillBean(placeId, adParamBean);
        if (adFillBean != null) {
            adParamBean.setAdFillBean(adFillBean);
            //根据广告位信息加载广告
            AdManagerInterface adManagerInterface = CommonUtil.getAdManagerInterface(adFillBean.getPlaceType(), adFillBean.getFillCompanyID(), adFillBean.getFillAdType());
            if (adManagerInterface != null) {
                // Background resources and account data from the banner config are applied to
                // adParamBean before init. Unlike splash, the view is not sent
                // getAdManagerInterfaceSuccess for banners.
                AdDataUtil.setBannerBackgroundResource(context, adParamBean, adFillBannerBean.getBgInfoList());
                AdDataUtil.setAccount(adParamBean, adFillBannerBean);
                AdLog.e("BbAd", "initBannerAdManagerInterface_getAdManagerInterfaceSuccess: " + placeId + "_" + adManagerInterface.getClass());
                adManager.putAdManager(placeId, adManagerInterface);
                //初始化展示广告
                adManagerInterface.init(context, this, adParamBean);
            } else {
                AdLog.i("AdTest", placeId + "_获取banner广告失败: ");
                AdLog.i("AdTest", "1、广告商或广告类型不存在");
                AdLog.i("AdTest", "2、主工程未接入该广告商或广告类型");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "initBannerAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取banner广告失败");
                //广告统计 获取失败
                onAdAnalyse(placeId, "failed", 2, 0, "广告类型不存在");
                adView.get().getAdManagerInterfaceFailed(placeId, "获取banner广告失败");
            }
        } else {
            AdLog.i("AdTest", placeId + "_获取banner广告失败: 填充");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、没有权限");
            AdLog.i("AdTest", "5、步步高家教机");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "initBannerAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取banner广告失败");
            //广告统计 获取失败
            onAdAnalyse(placeId, "failed", 2, 0, "无数据（填充）");
            adView.get().getAdManagerInterfaceFailed(placeId, "获取banner广告失败");
        }
    }

    /**
     * 加载插屏广告
     */
    @Override
    public void loadInterstitialAd(AdParamBean adParamBean) {
        // Interstitials require a container view as well as exactly two place IDs.
        if (adParamBean.getAdContainerView() == null) {
            ExceptionUtil.throwAdContainerViewNull();
        }
        int[] placeIds = adParamBean.getPlaceIds();
        // A null array or any length other than two triggers ExceptionUtil.throwPlaceIdsNull.
        if (placeIds == null || 2 != placeIds.length) {
            ExceptionUtil.throwPlaceIdsNull();
        }
        // showPlaceId is the ID reported in timeouts, analytics and onAdInit, while the config
        // comes from the first of placeIds that has a stored place.
        int showPlaceId = adParamBean.getPlaceId();
        AdPlaceBean adPlaceBean = null;
        // Stops at the first ID with a stored place; for example, for {a, b} with only b stored,
        // b's fill config is used.
        for (int id : placeIds) {
            adPlaceBean = AdDataUtil.queryAdPlaceBean(context, id);
            if (adPlaceBean != null) {
                break;
            }
        }
        if (adPlaceBean != null) {
            //初始化插屏广告投放
            AdFillInterstitialBean adFillInterstitialBean = AdDataUtil.getInterstitialFillConfig(adPlaceBean.getFillConfig());
            if (adFillInterstitialBean == null) {
                AdLog.i("AdTest", showPlaceId + "_视频广告投放配置错误: 无数据/图文显示时间<=0");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "loadInterstitialAd_getAdManagerInterfaceFailed: " + adPlaceBean.getPlaceID() + "_插屏广告投放配置错误");
                //广告统计 获取失败
                onAdAnalyse(showPlaceId, "failed", 3, 0, "无数据（配置）");
                adView.get().getAdManagerInterfaceFailed(adParamBean.getPlaceId(), "插屏广告投放配置错误");
            } else {
                //创建插屏计时器，超时机制回调给广告控件
                InterstitialTimer interstitialTimerManager = new InterstitialTimer(context, showPlaceId, new TimerCallbackInterface() {
                    // The timer's total timeout is reported to the view through onAdTimeOut for
                    // showPlaceId.
                    @Override
                    public void onTimeOut() {
                        AdLog.e("BbAd", showPlaceId + "_InterstitialTimerManager_totalTimeOut");
                        onAdTimeOut(showPlaceId);
                    }

                    // Here adParamBean is the callback's own argument, which shadows the outer one
                    // and is what gets passed on to the loader.
                    @Override
                    public void initAdManagerInterface(AdParamBean adParamBean) {
                        // If the app was destroyed while an interstitial was showing, the flag is
                        // cleared and this attempt is reported as failed instead of loading.
                        // onAdFailed then finds the interstitial timer and starts its interval.
                        if (BbAd.Setting.getDefault(context).isDestroyedOnInterstitialAdShowing()) {
                            BbAd.Setting.getDefault(context).setDestroyedOnInterstitialAdShowing(false);
                            AdLog.e("BbAd", showPlaceId + "_destroyedOnInterstitialAdShowing");
                            AdLog.i("AdTest", showPlaceId + "_获取视频广告失败: 视频广告展示时退出，下次进入第一次不展示");
                            AdLog.i("AdTest", "------------------------------------------------------------");
                            onAdFailed(adParamBean.getPlaceId());
                        } else {
                            if (isAttachView()) {
                                initInterstitialAdManagerInterface(adParamBean, adFillInterstitialBean);
                            }
                        }
                    }

                    // Removes managers under both place IDs, matching how the timer is registered
                    // under both.
                    @Override
                    public void releaseAdManagerInterface(boolean isReleaseTimer) {
                        //移除广告管理
                        for (int id : placeIds) {
                            adManager.removeAdManager(id);
                        }
                    }
                });
                interstitialTimerManager.startTimer(adFillInterstitialBean);
                // The same timer object is stored under both IDs, so onAdShow, onAdDismiss and
                // onAdFailed find it whichever of the two IDs a manager reports.
                for (int id : placeIds) {
                    timerManager.putTimer(id, interstitialTimerManager);
                }
                AdLog.e("BbAd", showPlaceId + "_loadInterstitialAd_onAdInit");
                adView.get().onAdInit(showPlaceId, interstitialTimerManager);
            }
        } else {
            AdLog.i("AdTest", showPlaceId + "_没有视频广告数据: 位置");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、没有权限");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "loadInterstitialAd_getAdConfigFailed: " + showPlaceId + "_没有插屏广告数据");
            //广告统计 获取失败
            onAdAnalyse(showPlaceId, "failed", 3, 0, "无数据（位置）");
            adView.get().getAdConfigFailed("没有插屏广告数据");
        }
    }

    /**
     * 插屏广告初始化、填充
     */
    private void initInterstitialAdManagerInterface(AdParamBean adParamBean, AdFillInterstitialBean adFillInterstitialBean) {
        // Interstitial selection follows the splash flow, with account data from the interstitial
        // config applied to adParamBean before init.
        int placeId = adParamBean.getPlaceId();
        AdLog.e("BbAd", "initInterstitialAdManagerInterface: " + placeId);
        //根据优先级等配置获取展示的广告
        AdFillBean adFillBean = getAdFillBean(placeId, adParamBean);
        if (adFillBean != null) {
            adParamBean.setAdFillBean(adFillBean);
            //根据广告位信息加载广告
            AdManagerInterface adManagerInterface = CommonUtil.getAdManagerInterface(adFillBean.getPlaceType(), adFillBean.getFillCompanyID(), adFillBean.getFillAdType());
            if (adManagerInterface != null) {
                AdDataUtil.setAccount(adParamBean, adFillInterstitialBean);
                AdLog.e("BbAd", "initInterstitialAdManagerInterface_getAdManagerInterfaceSuccess: " + placeId + "_" + adManagerInterface.getClass());
                //获取工程广告管理成功
                adView.get().getAdManagerInterfaceSuccess(placeId, adManagerInterface);
                adManager.putAdManager(placeId, adManagerInterface);
                //初始化展示广告
                adManagerInterface.init(context, this, adParamBean);
            } else {
                AdLog.i("AdTest", placeId + "_获取视频广告失败: ");
                AdLog.i("AdTest", "1、广告商或广告类型不存在");
                AdLog.i("AdTest", "2、主工程未接入该广告商或广告类型");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "initInterstitialAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取插屏广告失败");
                //广告统计 获取失败
                onAdAnalyse(placeId, "failed", 3, 0, "广告类型不存在");
                adView.get().getAdManagerInterfaceFailed(placeId, "获取插屏广告失败");
            }
        } else {
            AdLog.i("AdTest", placeId + "_获取视频广告失败: 填充");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、没有权限");
            AdLog.i("AdTest", "5、步步高家教机");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "initInterstitialAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取插屏广告失败");
            //广告统计 获取失败
            onAdAnalyse(placeId, "failed", 3, 0, "无数据（填充）");
            adView.get().getAdManagerInterfaceFailed(placeId, "获取插屏广告失败");
        }
    }

    /**
     * 广告加载回调
     *
     * @param adBeans
     */
    @Override
    public void onAdLoad(List<AdBean> adBeans) {
        // Pass-through to the view; the loaded beans are not stored by the presenter.
        if (isAttachView()) {
            adView.get().onAdLoad(adBeans);
        }
    }

    /**
     * 广告展示
     *
     * @param placeId
     */
    @Override
    public void onAdShow(int placeId) {
        if (isAttachView()) {
            //闪屏展示，超时timer取消
            TimerManagerInterface timer = timerManager.getTimer(placeId);
            // For a splash timer (place 1), showing the ad stops the countdown so that a later
            // onTimeOut cannot dismiss a visible splash.
            if (timer != null && 1 == timer.getPlace()) {
                timer.stopTimer();
            }
            adView.get().onAdShow(placeId);
        }
    }

    /**
     * 广告展示
     *
     * @param placeId
     * @param adParamBean
     */
    @Override
    public void onAdShow(int placeId, AdParamBean adParamBean) {
        // Overload that forwards the parameter bean with the show event; unlike onAdShow(int) it
        // touches no timer.
        if (isAttachView()) {
            adView.get().onAdShow(placeId, adParamBean);
        }
    }

    /**
     * 广告消失
     *
     * @param placeId
     */
    @Override
    public void onAdDismiss(int placeId) {
        if (isAttachView()) {
            //插屏广告消失后启动间隔计时器
            TimerManagerInterface timer = timerManager.getTimer(placeId);
            // Only interstitial timers (place 3) react to dismissal, by starting the interval
            // before the next one; splash and banner timers are left alone.
            if (timer != null && 3 == timer.getPlace()) {
                timer.runIntervalTimer();
            }
            adView.get().onAdDismiss(placeId);
        }
    }

    /**
     * 广告失败回调
     *
     * @param placeId
     */
    @Override
    public void onAdFailed(int placeId) {
        if (isAttachView()) {
            //闪屏、banner重新获取广告，插屏启动间隔计时器；闪屏失败不回调给View
            boolean isParse = false;
            // The reaction depends on the registered timer's place: splash retries silently,
            // banner retries and still notifies the view, and interstitial starts its interval and
            // notifies. With no timer, as for native, the view is simply notified.
            TimerManagerInterface timer = timerManager.getTimer(placeId);
            if (timer != null) {
                switch (timer.getPlace()) {
                    // isParse suppresses the view callback so a splash failure stays hidden during
                    // a retry; the splash callback itself reports onAdFailed once retries run out.
                    case 1:
                        isParse = true;
                        timer.initAdManagerInterface(null);
                        break;
                    case 2:
                        timer.initAdManagerInterface(null);
                        break;
                    case 3:
                        timer.runIntervalTimer();
                        break;
                }
            }
            if (!isParse) {
                adView.get().onAdFailed(placeId);
            }
        }
    }

    /**
     * 广告点击回调
     *
     * @param placeId
     */
    @Override
    public void onAdClick(int placeId, int adEventID) {
        if (isAttachView()) {
            adView.get().onAdClick(placeId, adEventID);
        }
    }

    /**
     * 广告超时回调
     *
     * @param placeId
     */
    @Override
    public void onAdTimeOut(int placeId) {
        if (isAttachView()) {
            adView.get().onAdTimeOut(placeId);
        }
    }

    /**
     * 广告统计，并回调给View
     *
     * @param placeId     广告位ID
     * @param timeType    状态
     * @param adType      广告位类型
     * @param companyType 广告商ID
     * @param remark      备注
     */
    @Override
    public void onAdAnalyse(int placeId, String timeType, int adType, int companyType, String remark) {
        // The company ID becomes a label through getPlatformName before it reaches the view; for
        // example, 0 becomes "other" and -1 becomes "network".
        if (isAttachView()) {
            adView.get().onAdAnalyse(placeId, timeType, adType, getPlatformName(companyType), remark);
        }
    }

    /**
     * 广告统计，并回调给View
     *
     * @param link          日志
     * @param requestType   请求类型
     * @param adFillCompany 广告商
     * @param e             异常
     */
    @Override
    public void onAdAnalyse(String link, int requestType, int adFillCompany, Throwable e) {
        // Same label conversion for the throwable-based analytics event.
        if (isAttachView()) {
            adView.get().onAdAnalyse(link, requestType, getPlatformName(adFillCompany), e);
        }
    }

    /**
     * 闪屏点击账号
     */
    @Override
    public void onAccountClick() {
        if (isAttachView()) {
            adView.get().onAccountClick();
        }
    }

    /**
     * 账号消失
     */
    @Override
    public void onAccountDetachView() {
        if (isAttachView()) {
            adView.get().onAccountDetachView();
        }
        // Unlike detachView, this keeps the view reference, but it still releases every timer and
        // manager even when the view is already gone.
        timerManager.releaseAll();
        adManager.releaseAll();
    }

    /**
     * 广告平台名称
     *
     * @param platformId 平台ID
     */
    private String getPlatformName(int platformId) {
        // Any ID not listed below, including negative ones, falls back to "network".
        String platformName = "network";
        switch (platformId) {
            case 1000:
                platformName = "own";
                break;
            case 1001:
                platformName = "gdt";
                break;
            case 1002:
                platformName = "baidu";
                break;
            case 1003:
                platformName = "madhouse";
                break;
            case 1004:
                platformName = "tt";
                break;
            case 1005:
                platformName = "xm";
                break;
            case 1008:
                platformName = "zx";
                break;
            // Company 0, which the failure events in this class pass as their companyType, maps to
            // "other".
            case 0:
                platformName = "other";
                break;
        }
        return platformName;
    }

    /**
     * View是否仍然绑定
     *
     * @return
     */
    private boolean isAttachView() {
        // True only while the weak reference exists and its target has been neither collected nor
        // cleared.
        return adView != null && adView.get() != null;
    }

    @Override
    public void detachView() {
        // Timers and managers are released before the view is dropped. Afterwards adView is null,
        // so every isAttachView() check fails and later callbacks reach no view.
        timerManager.releaseAll();
        adManager.releaseAll();
        if (adView != null) {
            adView.clear();
            adView = null;
        }
    }

    /**
     * 根据优先级等配置获取展示的广告
     *
     * @param placeId
     * @param adParamBean
     */
    private AdFillBean getAdFillBean(int placeId, AdParamBean adParamBean) {
        // Three inputs narrow the candidates below: the companies that already failed for this
        // placement, the last shown platform (0 when none) and the screen ratio.
        List<Integer> list = adParamBean.getLoadFailedList();//加载失败集合
        int adLastPlatform = adParamBean.getLastPlatform();
        float ratio = adParamBean.getScreenRatio();
        // The place is fetched from the database on each call; without it the method returns null.
        AdPlaceBean adPlaceBean = AdDataUtil.queryAdPlaceBean(context, placeId);
        if (adPlaceBean != null) {
            List<AdFillBean> adFillBeanList = adPlaceBean.getAdFillInfo();
            // size is taken before any removal and bounds the failed-company skip below.
            int size = adFillBeanList.size();
            //已移除的填充数量
            int removedCount = 0;
            boolean hasPermission = true;
            int fillCompanyID = 0;
            // Entries are dropped in place through Iterator.remove, and removedCount counts drops
            // of every kind.
            for (Iterator iterator = adFillBeanList.iterator(); iterator.hasNext(); ) {
                AdFillBean adFillBean = (AdFillBean) iterator.next();
                fillCompanyID = adFillBean.getFillCompanyID();
                String fillNet = adFillBean.getFillNet();
                // The allowed networks are a comma list. An entry survives only if the list holds
                // the current type from NetworkUtil2.getNetType, or isAuthorizedNetwork accepts
                // it.
                List<String> list2 = new ArrayList<>(Arrays.asList(fillNet.split(",")));
                //判断展示该广告的网络是否为当前网络或签约网络
                if (list2 == null || list2.isEmpty() || (!list2.contains(NetworkUtil2.getNetType(context)) && !isAuthorizedNetwork(list2))) {
                    removedCount++;
                    iterator.remove();
                } else {
                    switch (fillCompanyID) {
                        case 1002:
                        case 1001:
                        case 1004:
                            // Companies 1001, 1002 and 1004 need all three permissions; missing
                            // any one drops the entry and clears hasPermission for the event after
                            // the loop.
                            if (!PermissionUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)
                                    || !PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    || !PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                //没有权限，不展示该广告
                                removedCount++;
                                hasPermission = false;
                                iterator.remove();
                                continue;
                            }
                            //闪屏、banner跳过加载失败过的广告商，至少保留一个
                            if ((1 == adFillBean.getPlaceType() || 2 == adFillBean.getPlaceType())
                                    && removedCount < size - 1
                                    && list != null && !list.isEmpty() && list.contains(fillCompanyID)) {
                                // For splash and banner places, a failed company is skipped only
                                // while removedCount < size - 1. With three entries, once two are
                                // removed the third is kept even if it failed, so this skip alone
                                // cannot empty the list.
                                removedCount++;
                                iterator.remove();
                                continue;
                            }
                            break;
                        default:
                            if ((1 == adFillBean.getPlaceType() || 2 == adFillBean.getPlaceType())
                                    && removedCount < size - 1
                                    && list != null && !list.isEmpty() && list.contains(fillCompanyID)) {
                                // Same failed-company rule for every other company ID.
                                removedCount++;
                                iterator.remove();
                                continue;
                            }
                            break;
                    }
                    // Company 1002 is also dropped whenever PhoneUtil.isTutoringMachine() returns
                    // true, after the permission and failure checks.
                    if (1002 == fillCompanyID && PhoneUtil.isTutoringMachine()) {
                        removedCount++;
                        iterator.remove();
                        continue;
                    }
                    // A non-zero last platform turns on the ratio and switch-type rules; with 0,
                    // entries that got this far are all kept.
                    if (0 != adLastPlatform) {
                        // Screens below 16:9 drop every entry that reaches this point. For
                        // example, 1920x1200 gives 1.6 and removes it, while 1920x1080 gives about
                        // 1.778 and keeps it.
                        if (ratio < 1.7777778F) {
                            iterator.remove();
                            removedCount++;
                        } else {
                            // Each fill's config is parsed as native config only to read
                            // switchType; a null parse, or a type other than 2 or 3, keeps the
                            // entry.
                            AdFillNativeBean nativeBean =
                                    new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillNativeBean>() {
                                    }.getType());
                            if (nativeBean != null) {
                                switch (nativeBean.getSwitchType()) {
                                    case 2:
                                        //不展示上次的平台
                                        if (adLastPlatform == fillCompanyID) {
                                            iterator.remove();
                                            removedCount++;
                                        }
                                        break;
                                    case 3:
                                        //只展示上次的平台
                                        if (adLastPlatform != fillCompanyID) {
                                            iterator.remove();
                                            removedCount++;
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
            // One analytics event is sent however many entries lacked permission; its label uses
            // fillCompanyID, which after the loop holds the company of the last entry visited.
            if (!hasPermission) {
                onAdAnalyse(placeId, "failed", adPlaceBean.getPlaceType(), 0, getPlatformName(fillCompanyID) + "_没有权限");
            }
            if (!adFillBeanList.isEmpty()) {
                // After sorting, non-zero levels come first in ascending order and level 0 comes
                // last; for example, levels 2, 0, 1 become 1, 2, 0.
                Collections.sort(adFillBeanList, new FillBeanComparator());
                // Because level 0 sorts last, a level-0 head means no entry has a positive level,
                // so selection is by weight alone.
                if (adFillBeanList.get(0).getFillLevel() == 0) {
                    return getAdFillBeanByWeight(adFillBeanList);
                } else {
                    AdFillBean adFillBean = getAdFillBeanByLevel(adFillBeanList);
                    // When no positive-level entry qualifies, weight selection runs over the whole
                    // sorted list, level-0 entries included.
                    if (adFillBean == null) {
                        return getAdFillBeanByWeight(adFillBeanList);
                    }
                    // Only level-based picks are recorded, keyed by place, fill update MD5 and
                    // fill ID; getAdFillBeanByLevel consults these records for count-limited
                    // entries.
                    AdFillRecordUtil.insertAdFillRecordBean(context, adFillBean.getPlaceID(), adFillBean.getFillUpdateMd5(), adFillBean.getAdFillID());
                    return adFillBean;
                }
            } else {
                AdLog.e("BbAd", "getAdFillBean_noNet_or_noPermission");
            }
        }
        // Null means the place is missing or every entry was filtered out; callers report it as a
        // fill failure.
        return null;
    }

    /**
     * 签约网络（9999）：当前为流量网络且View允许
     *
     * @param net
     * @return
     */
    private boolean isAuthorizedNetwork(List<String> net) {
        // Requires the literal "9999" in the list, a traffic network according to NetworkUtil2, an
        // attached view, and the view's own isAuthorizedNetwork consent.
        return net.contains("9999")
                && NetworkUtil2.isTrafficNetwork(context)
                && isAttachView()
                && adView.get().isAuthorizedNetwork();
    }

    /**
     * 级别优先（Level）
     *
     * @param arrayList 级别优先
     * @return 展示的广告信息bean
     */
    private AdFillBean getAdFillBeanByLevel(List<AdFillBean> arrayList) {
        // Returns the first entry in sorted order that has a positive level and is either
        // unlimited (isRepairCount 1) or still allowed by its fill record; level-0 entries are
        // passed over.
        for (Iterator iterator = arrayList.iterator(); iterator.hasNext(); ) {
            AdFillBean bean = (AdFillBean) iterator.next();
            if (bean.getFillLevel() > 0) {
                //level>0 且 次数不限 或者 次数内
                if (1 == bean.getIsRepairCount() || AdFillRecordUtil.queryAdFillRecordBean(context, bean.getPlaceID(), bean.getFillUpdateMd5(), bean.getAdFillID())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 权重优先（Weight）
     *
     * @param arrayList 权重优先
     * @return 展示的广告信息bean
     */
    private AdFillBean getAdFillBeanByWeight(List<AdFillBean> arrayList) {
        // Roulette selection: entries own consecutive ranges whose widths equal their weights, and
        // a random draw picks the range.
        AdFillBean bean;
        //weight之和
        int weightSum = 0;
        // weightSum is the total width; Math.random() in [0,1) keeps the truncated draw below it
        // whenever the sum is positive.
        for (Iterator iterator = arrayList.iterator(); iterator.hasNext(); ) {
            bean = (AdFillBean) iterator.next();
            weightSum += bean.getFillWeightValue();
        }
        //随机weight内数
        int nextWeight = (int) (weightSum * Math.random());
        //累计weight
        int i = 0;
        // For example, weights 30, 50 and 20 sum to 100; a draw of 65 skips [0,30), lands in
        // [30,80) and returns the second entry.
        for (Iterator iterator = arrayList.iterator(); iterator.hasNext(); ) {
            bean = (AdFillBean) iterator.next();
            // An entry with weight 0 owns an empty range and is never chosen; with a total of 0
            // the draw is 0 and no range contains it.
            if (i <= nextWeight && nextWeight < bean.getFillWeightValue() + i) {
                return bean;
            }
            i += bean.getFillWeightValue();
        }
        // Reached when no range contains the draw, as with an all-zero weight list, so callers of
        // weight selection can still get null.
        return null;
    }

    /**
     * 广告优先等级排序
     */
    private class FillBeanComparator implements Comparator {
        /**
         * Raw Comparator, so elements are cast to AdFillBean; any other element type would throw
         * ClassCastException.
         */
        @Override
        public int compare(Object object0, Object object1) {
            return compareFillBeans((AdFillBean) object0, (AdFillBean) object1);
        }

        /**
         * 比较广告投放级别
         *
         * @param adFillBean 广告bean
         * @param placeBean  广告bean
         * @return 优先级
         */
        public int compareFillBeans(AdFillBean adFillBean, AdFillBean placeBean) {
            // Only the first bean's isRepairCount is passed, so ties are broken by the left-hand
            // argument alone.
            return compareFillLevels(adFillBean.getFillLevel(), placeBean.getFillLevel(), adFillBean.getIsRepairCount());
        }

        /**
         * 比较投放级别，级别0排在最后
         *
         * @param level0WeightLevel 广告投放level
         * @param level1Level       广告投放level
         * @param level0RepairCount 次数标识
         * @return 优先级
         */
        private int compareFillLevels(int level0WeightLevel, int level1Level, int level0RepairCount) {
            // Returns -1 to put the first level ahead and 1 otherwise; 0 is never returned.
            int i = 1;
            if (level0WeightLevel < level1Level) {
                // Level 0 means unranked: a lower level sorts first unless it is 0, so (1, 3)
                // gives -1 but (0, 3) gives 1.
                if (0 == level0WeightLevel) {
                    i = 1;
                } else {
                    i = -1;
                }
            } else if (level0WeightLevel == level1Level) {
                //级别相等时按次数标识排序
                if (1 == level0RepairCount) {
                    // With equal levels, an unlimited-count entry (isRepairCount 1) sorts first;
                    // otherwise the first argument sorts after.
                    i = -1;
                } else {
                    i = 1;
                }
            } else {
                // A higher first level sorts after the second unless the second is 0, so (3, 1)
                // gives 1 but (3, 0) gives -1.
                if (0 == level1Level) {
                    i = -1;
                } else {
                    i = 1;
                }
            }
            return i;
        }
    }
}
