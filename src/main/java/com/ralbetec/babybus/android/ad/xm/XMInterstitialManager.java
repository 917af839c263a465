/*
 * Shows one image interstitial ad inside a container supplied by the host. init reads the fill
 * settings, inflates the ad layout, starts a failure timeout and sends the ad request. A
 * successful response goes through showAd and showAdOnImage to a Glide image load, whose ready
 * callback wires click handling and calls onAdShow, which starts the per-second countdown and
 * sends exposure pings. Each end path (timeout, request error, skip, countdown end, close, resume
 * after a finished countdown) goes through release before reporting to the AdContract. release
 * disposes the three shared subscriptions and empties and hides the container, and pause and
 * resume gate the countdown's dismissal through the shared isOnPause and showTime fields.
 */
package com.ralbetec.babybus.android.ad.xm;

import com.ralbetec.babybus.android.ad.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.setting.WebViewActivity;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.android.ad.util.exception.ExceptionUtil;
import com.ralbetec.babybus.android.ad.xm.api.XMAdService;
import com.ralbetec.babybus.android.ad.xm.util.XMAdRequestBuilder;
import com.ralbetec.babybus.android.ad.xm.bean.XMAdRequestBean;
import com.ralbetec.babybus.android.ad.xm.bean.XMAdResponseBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 * desc   : XM-插屏广告管理类
 * </pre>
 */
@Keep
public class XMInterstitialManager implements AdManagerInterface {
    /**
     * Held weakly so this manager does not keep the host screen alive, and every use calls get()
     * again. The click path casts the result to Activity, so interaction type 1 needs init to have
     * received an Activity context.
     */
    private WeakReference<Context> weakReferenceContext;
    /**
     * Set by pause and cleared by resume. When the countdown reaches zero while this is true, the
     * dismissal is left to resume.
     */
    private boolean isOnPause = false;
    /**
     * Set when onAdShow runs. The timeout timer checks it to decide between simply stopping and
     * reporting a failure.
     */
    private boolean isExposure = false;
    /**
     * True only when the fill config's picIsSkip equals 1. It switches the countdown text between
     * a bare number with the skip label shown and a number with an "s" suffix.
     */
    private boolean isShowAdSkipView;
    private ViewGroup adContainerView;
    private ImageView iv_ad_icon;
    private ImageView iv_ad_sign_text;
    private ImageView iv_ad_sign_logo;
    private TextView tv_ad_title;
    private TextView tv_ad_desc;
    private ImageView iv_ad;
    private LinearLayout ll_skip;
    private TextView tv_second;
    private TextView tv_skip;

    /**
     * Each of these three subscriptions is captured in its observer's onSubscribe, so release can
     * cancel whichever work is still in flight.
     */
    private Disposable loadAdDisposable;
    private Disposable showTimeDisposable;
    private Disposable timeoutDisposable;

    private AdContract adContract;
    /**
     * Seconds the timeout timer waits for the ad to be shown before reporting a failure.
     */
    private int timeout;
    /**
     * Seconds of display remaining. The countdown decrements it, and resume reads it to finish a
     * dismissal that a pause held back.
     */
    private int showTime;

    /**
     * Carries the fill ID, place ID and company ID sent with the click and view counts.
     */
    private AdInfoBean adInfoBean;
    private AdParamBean adParamBean;
    private AdFillBean adFillBean;
    private int placeId;
    private int place;
    private int platform;
    private String platformAppId;
    private String platformPlaceId;

    /**
     * Must run before any other call, because it fills every field the callbacks read. The layout
     * is added to the container before the request can answer. The timeout timer starts before
     * loadAd, so its window covers both the network request and the image download.
     */
    @Override
    public void init(Context context, final AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adParamBean = adParamBean;

        adContainerView = adParamBean.getAdContainerView();
        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();

        // The fill config is a JSON string parsed into AdFillInterstitialBean, and the skip flag,
        // display time and timeout all come from it.
        String fillConfig = adFillBean.getFillConfig();
        AdFillInterstitialBean interstitialBean = new Gson().fromJson(fillConfig, new TypeToken<AdFillInterstitialBean>() {
        }.getType());
        isShowAdSkipView = 1 == interstitialBean.getPicIsSkip();
        showTime = interstitialBean.getPicShowTime();
        timeout = interstitialBean.getSkipTimeout();
        // A zero or negative timeout would make the timer fire at once and fail the ad. For
        // example, skipTimeout 0 becomes a 3-second window.
        if (timeout <= 0) {
            timeout = 3;
        }

        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        AdLog.e("BbAd", placeId + "_XMInterstitialManager_init: " + platformAppId + "-" + platformPlaceId);

        // Inflated with the container as parent for layout parameters but not attached, then added
        // on the step below. Only the image, the skip row and its two text views are looked up.
        View adView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_interstitial, adContainerView, false);
        iv_ad = adView.findViewById(R.id.ad_interstitial_iv);
        ll_skip = adView.findViewById(R.id.ad_interstitial_skip_ll);
        tv_second = adView.findViewById(R.id.ad_interstitial_skip_tv_second);
        tv_skip = adView.findViewById(R.id.ad_interstitial_skip_tv_skip);

        adContainerView.addView(adView);

        AdLog.e("BbAd", placeId + "_XMInterstitialManager_onADLoad");

        runTimeoutTimer();
        loadAd();

        adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    /**
     * Clears the pause flag and finishes a countdown that reached zero while paused, since the
     * countdown's own tick skips dismissal when isOnPause is set. A showTime of zero or less taken
     * from the config also dismisses here, even if no ad has shown yet.
     */
    @Override
    public void resume() {
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_resume: " + showTime);
        isOnPause = false;
        if (showTime <= 0) {
            AdLog.e("BbAd", placeId + "_XMBannerManager_onAdDismiss: resume_showTime<0");
            release();
            adContract.onAdDismiss(placeId);
        }
    }

    /**
     * Only records the pause. The countdown keeps ticking, and if it reaches zero while paused,
     * the dismissal is deferred to resume.
     */
    @Override
    public void pause() {
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_pause: " + showTime);
        isOnPause = true;
    }

    @Override
    public void showView(View view) {

    }

    @Override
    public void clickView(AdBean adBean, View view) {

    }

    /**
     * Host-initiated close: it tears everything down and reports a dismissal, the same pair the
     * skip button and the countdown use.
     */
    @Override
    public void close() {
        AdLog.e("BbAd", placeId + "_XMBannerManager_onAdDismiss: close");
        release();
        adContract.onAdDismiss(placeId);
    }

    /**
     * Can run more than once, because each disposable is checked before disposal and the container
     * is only emptied when it has children. Disposing the timeout here is what stops a later
     * timeout failure after a skip, close or request error.
     */
    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_XMBannerManager_release");
        if (loadAdDisposable != null && !loadAdDisposable.isDisposed()) {
            loadAdDisposable.dispose();
        }
        if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
            showTimeDisposable.dispose();
        }
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }

        removeAdContainerView();

        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * 发送广告请求
     */
    private void loadAd() {
        // Builds the request from the host params and sends it on the io scheduler. Results are
        // delivered on the main thread so the callbacks can touch views, and the subscription is
        // kept in loadAdDisposable so release can cancel it.
        AdLog.e("BbAd", placeId + "_XMBannerManager_loadAd");
        XMAdRequestBean build = XMAdRequestBuilder.build(weakReferenceContext.get(), adParamBean);
        XMAdService service = new XMAdService();
        service.requestAd("https://api.xcmad.com/ad-server/ad/getAds", build)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<XMAdResponseBean>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AdLog.e("BbAd", placeId + "_XMBannerManager_onSubscribe");
                        loadAdDisposable = disposable;
                    }

                    @Override
                    public void onNext(XMAdResponseBean xmAdResponseBean) {
                        String errorCode = xmAdResponseBean.getErrorCode();
                        AdLog.e("BbAd", placeId + "_XMBannerManager_onNext: " + errorCode);
                        // An error code of "0" counts as success only if the ads list is also
                        // non-empty. Any other code is passed to getAdError as the failure reason.
                        if ("0".equals(errorCode)) {
                            List<XMAdResponseBean.AdsBean> adsBeans = xmAdResponseBean.getAds();
                            if (adsBeans != null && !adsBeans.isEmpty()) {
                                // The host is told of a load with a single AdBean whose only
                                // setting is placeId as its position. This happens before the ad
                                // is displayed, and the ad content itself stays inside this class.
                                List<AdBean> adBeanList = new ArrayList<>();
                                AdBean adBean = new AdBean();
                                adBean.setPosition(placeId);
                                adBeanList.add(adBean);
                                adContract.onAdLoad(adBeanList);
                                showAd(adsBeans);
                            } else {
                                getAdError("没有广告数据");
                            }
                        } else {
                            getAdError(errorCode);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        adContract.onAdAnalyse("test", place, platform, t);
                        String exceptionMessage = ExceptionUtil.getExceptionMessage(t, placeId + "_XMBannerManager_onError: ");
                        // Disposes the request before reporting. getAdError then calls release,
                        // whose checks skip this already disposed subscription.
                        if (loadAdDisposable != null && !loadAdDisposable.isDisposed()) {
                            loadAdDisposable.dispose();
                        }
                        getAdError(exceptionMessage);
                    }

                    @Override
                    public void onComplete() {
                        AdLog.e("BbAd", placeId + "_XMBannerManager_onComplete");
                        if (loadAdDisposable != null && !loadAdDisposable.isDisposed()) {
                            loadAdDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * 获取广告失败
     */
    private void getAdError(String error) {
        // Reports a failed load to analytics, tears everything down, then tells the host. Because
        // release also disposes the timeout timer, that timer cannot report a second failure
        // afterwards.
        AdLog.i("AdTest", placeId + "_获取鑫传媒banner信息失败: " + error);
        AdLog.i("AdTest", "------------------------------------------------------------");

        adContract.onAdAnalyse(placeId, "failed", place, platform, error);

        AdLog.e("BbAd", placeId + "_XMBannerManager_onAdFailed: " + error);
        release();
        adContract.onAdFailed(placeId);
    }

    /**
     * 显示广告
     */
    private void showAd(List<XMAdResponseBean.AdsBean> adsBeans) {
        // Only the first ad and its first meta group are used. If the meta group list is null or
        // empty, nothing is reported here, and only the timeout timer ends the attempt with a
        // failure.
        XMAdResponseBean.AdsBean adsBean = adsBeans.get(0);
        List<XMAdResponseBean.AdsBean.MetaGroupBean> metaGroupBeans = adsBean.getMetaGroup();
        if (metaGroupBeans != null && !metaGroupBeans.isEmpty()) {
            XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean = metaGroupBeans.get(0);
            if (metaGroupBean.getImageUrl() != null && !metaGroupBean.getImageUrl().isEmpty()) {
                showAdOnImage(adsBean);
            } else {
                getAdError("没有广告数据");
            }
        }
    }

    /**
     * 显示广告-文字样式
     */
    private void showAdOnText(XMAdResponseBean.AdsBean adsBean) {

    }

    /**
     * 显示广告-图片样式
     */
    private void showAdOnImage(XMAdResponseBean.AdsBean adsBean) {
        // Loads the first image URL into iv_ad through the application context, so the request is
        // not tied to an activity lifecycle. Nothing counts as shown until the image is ready.
        final XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean = adsBean.getMetaGroup().get(0);

        showAdSign(adsBean);

        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(metaGroupBean.getImageUrl().get(0))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide. No error is reported
                        // here, so a failed image is only ended by the timeout timer.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Clicks are wired only once the image is ready, so a click before this
                        // point does nothing here. The first win notice URL, or null when there is
                        // none, is passed on as the exposure ping. Returning false lets Glide put
                        // the drawable into iv_ad.
                        setAdViewClickListener(metaGroupBean);
                        List<String> winNoticeUrls = metaGroupBean.getWinNoticeUrls();
                        onAdShow(winNoticeUrls != null && !winNoticeUrls.isEmpty() ? winNoticeUrls.get(0) : null);
                        return false;
                    }
                }).into(iv_ad);
    }

    /**
     * 显示广告-小图标样式
     */
    private void showAdOnIcon(XMAdResponseBean.AdsBean adsBean) {

    }

    /**
     * 显示广告标识
     */
    private void showAdSign(XMAdResponseBean.AdsBean adsBean) {

    }

    /**
     * 设置广告点击监听
     */
    private void setAdViewClickListener(final XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean) {
        // The listener sits on the whole container, not just the image.
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String linkUrl = metaGroupBean.getClickUrl();
                AdLog.e("BbAd", placeId + "_XMBannerManager_linkUrl: " + linkUrl);
                // Interaction type 1 opens the click URL in WebViewActivity, type 2 hands it to
                // DownloadUtil as a download with a notification, and any other type only reports
                // the click. The click code passed to onAdClick is 0, 2 or 4 respectively.
                switch (metaGroupBean.getInteractionType()) {
                    case 1:
                        Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                        intent.putExtra("title", metaGroupBean.getAdTitle());
                        intent.putExtra("url", linkUrl);
                        weakReferenceContext.get().startActivity(intent);
                        ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        adContract.onAdClick(placeId, 0);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                        break;
                    case 2:
                        SystemDownloadBean build = new SystemDownloadBean();
                        build.setName(metaGroupBean.getBrandName());
                        build.setUrl(linkUrl);
                        build.setDesc(metaGroupBean.getAdTitle());
                        build.setShowNotification(true);
                        // For downloads, the click is reported and counted only in onConfirm, and
                        // onCancel reports nothing.
                        DownloadUtil.startDownload(weakReferenceContext.get(), build, new CommonDialogInterface() {
                            @Override
                            public void onConfirm() {
                                adContract.onAdClick(placeId, 2);
                                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    default:
                        adContract.onAdClick(placeId, 4);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                        break;
                }

                // After any interaction type, the first click notice URL, if present, is posted in
                // the background. Its result is only logged and never changes the ad's state.
                if (metaGroupBean.getWinCNoticeUrls() != null && !metaGroupBean.getWinCNoticeUrls().isEmpty()) {
                    XMAdService service = new XMAdService();
                    service.postUrl(metaGroupBean.getWinCNoticeUrls().get(0))
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    AdLog.e("BbAd", placeId + "_XMBannerManager_getXMAdClick_accept");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    ExceptionUtil.getExceptionMessage(throwable, placeId + "_XMBannerManager_getXMAdClick_accept_Throwable: ");
                                }
                            });
                }
            }
        });
    }

    /**
     * 广告展示回调
     */
    private void onAdShow(String exposuresUrl) {
        // Marks exposure first, so the timeout timer, if it fires later, stops without reporting a
        // failure.
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onADExposure");
        isExposure = true;
        // The skip button ends the ad the same way close does.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLog.e("BbAd", placeId + "_XMBannerManager_onAdDismiss: skip");
                release();
                adContract.onAdDismiss(placeId);
            }
        });
        runShowTime();
        adContract.onAdShow(placeId);

        // The view count and the exposure ping are sent only when an exposure URL exists and the
        // container is still visible. release sets the container to GONE, so an ad torn down
        // before its image was ready sends neither.
        if (exposuresUrl != null && !exposuresUrl.isEmpty() && adContainerView.getVisibility() == View.VISIBLE) {
            CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);

            XMAdService pingService = new XMAdService();
            pingService.pingUrl(exposuresUrl)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            AdLog.e("BbAd", placeId + "_XMBannerManager_getXMAdShow_accept");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            ExceptionUtil.getExceptionMessage(throwable, placeId + "_XMBannerManager_getXMAdShow_accept_Throwable: ");
                        }
                    });
        }
    }

    /**
     * 移除广告视图
     */
    private void removeAdContainerView() {
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
    }

    /**
     * 倒计时计时器
     */
    private void runShowTime() {
        // Ticks once per second on the io scheduler and handles each tick on the main thread.
        // onSubscribe runs at subscription, before the first tick, and already takes one second
        // off, so the first number shown is showTime minus 1. For example, showTime 5 shows 4,
        // then 3, 2, 1 and 0, dismissing on the fourth tick about four seconds after the ad
        // appears.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showTimeDisposable = disposable;

                        showTime--;
                        // In skip mode the number is plain and the skip label appears; otherwise
                        // the number carries an "s" suffix. ll_skip is shown in both cases.
                        if (isShowAdSkipView) {
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                            tv_skip.setVisibility(View.VISIBLE);
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }
                        ll_skip.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_runShowTime: " + aLong);
                        showTime--;
                        if (isShowAdSkipView) {
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }
                        // At zero or below the ticker stops. If the host is paused, the dismissal
                        // is left to resume, which finds showTime at zero or less; otherwise the
                        // ad is torn down and dismissed now. For example, showTime 1 becomes 0 at
                        // subscription and -1 on the first tick, which ends it.
                        if (showTime <= 0) {
                            if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
                                showTimeDisposable.dispose();
                            }
                            if (!isOnPause) {
                                AdLog.e("BbAd", placeId + "_XMBannerManager_onAdDismiss: runShowTime_showTime<0");
                                release();
                                adContract.onAdDismiss(placeId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
                            showTimeDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
                            showTimeDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * 无广告请求超时计时器
     */
    private void runTimeoutTimer() {
        // Emits once after timeout seconds and then completes, and only onComplete acts. The timer
        // runs on RxJava's default computation scheduler, and observeOn moves completion onto the
        // main thread.
        Observable.timer(timeout, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        timeoutDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                            timeoutDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // If the ad was shown in time, the timer just cleans up. Otherwise this is
                        // the failure path for a slow request, an empty meta group or an image
                        // that never loaded.
                        if (isExposure) {
                            if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                                timeoutDisposable.dispose();
                            }
                        } else {
                            AdLog.i("AdTest", placeId + "_获取广点通视频信息失败: 超时");
                            AdLog.i("AdTest", "------------------------------------------------------------");
                            adContract.onAdAnalyse(placeId, "failed", place, platform, "获取广告超时");
                            AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onAdFailed: onTimeout");
                            release();
                            adContract.onAdFailed(placeId);
                        }
                    }
                });
    }
}
