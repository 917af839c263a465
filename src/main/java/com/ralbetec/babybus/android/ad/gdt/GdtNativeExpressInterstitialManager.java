/*
 * Shows one native express interstitial ad inside a container the caller supplies, and reports
 * each stage of its life to an AdContract. init reads sizes and the fill config, inflates a layout
 * with a skip/account bar, starts a load timeout and requests ads. The SDK listener callbacks then
 * place the first returned view and, on exposure, start a countdown that ends the ad. Failure,
 * timeout, close, skip, the end of the countdown and a resume at zero all call release, which
 * stops both timers, clears the container and nulls nativeExpressAD. Every callback checks that
 * field, so SDK events that arrive after release are ignored.
 */
package com.ralbetec.babybus.android.ad.gdt;

import com.ralbetec.babybus.android.ad.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GdtNativeExpressInterstitialManager implements NativeExpressAD.NativeExpressADListener, AdManagerInterface {
    /**
     * Set by pause and cleared by resume. The countdown reads it so it does not dismiss while
     * paused; resume finishes the job instead.
     */
    private boolean isOnPause = false;
    /**
     * Set on the first exposure. The timeout timer reads it so that an ad already shown is not
     * reported as failed.
     */
    private boolean isExposure = false;
    private AdContract adContract;

    private WeakReference<Context> weakReferenceContext;
    /**
     * showTime is the number of countdown seconds left. It is decremented by runShowTime and read
     * by resume. timeout is the load limit in seconds.
     */
    private int width, height, showTime, timeout, placeId, platform, place, count;
    private String platformAppId, platformPlaceId;
    private FrameLayout fl_container;
    private ViewGroup adContainerView;
    /**
     * Both are captured in onSubscribe so that release can stop whichever timers are running.
     */
    private Disposable showTimeDisposable, timeoutDisposable;
    private TextView tv_second, tv_skip;
    private LinearLayout ll_skip;
    private ImageView iv_account;
    private boolean isShowAdSkipView, isShowAccount;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private AdInfoBean adInfoBean;
    private AdFillBean adFillBean;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Multi-process mode is switched on for the SDK before any ad object is created, and only
        // if it is not already on.
        if (!MultiProcessFlag.isMultiProcess()) {
            MultiProcessFlag.setMultiProcess(true);
        }
        // Held weakly so the manager does not keep the Context alive. Later get() calls in loadAd
        // and in the count posts can return null once the Context has been collected.
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        adContainerView = adParamBean.getAdContainerView();
        width = adParamBean.getWidth();
        height = adParamBean.getHeight();
        count = adParamBean.getCount();
        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();

        Gson gson = new Gson();
        AdFillInterstitialBean adFillInterstitialBean = gson.fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillInterstitialBean>() {
        }.getType());
        // Skip display is enabled only when picIsSkip equals exactly 1. showTime is the starting
        // value for the countdown after exposure.
        isShowAdSkipView = 1 == adFillInterstitialBean.getPicIsSkip();
        showTime = adFillInterstitialBean.getPicShowTime();

        timeout = adFillInterstitialBean.getSkipTimeout();
        // A missing or non-positive timeout falls back to 3 seconds; for example, 0 or -2 both
        // become 3.
        if (timeout <= 0) {
            timeout = 3;
        }

        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        isShowAccount = adParamBean.isShowAccount();

        // Inflated with attachToRoot false and added explicitly later, so the view only appears
        // once the container sizes have been set.
        View inflate = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_interstitial, adContainerView, false);
        fl_container = inflate.findViewById(R.id.ad_interstitial_fl_container);

        // The cast requires the parent of fl_container in the layout to be a RelativeLayout. The
        // configured width and height replace the layout's own size.
        RelativeLayout.LayoutParams fl_param = (RelativeLayout.LayoutParams) fl_container.getLayoutParams();
        fl_param.width = this.width;
        fl_param.height = this.height;
        fl_container.setLayoutParams(fl_param);

        ll_skip = inflate.findViewById(R.id.ad_interstitial_skip_ll);
        iv_account = inflate.findViewById(R.id.ad_interstitial_skip_iv_account);
        tv_skip = inflate.findViewById(R.id.ad_interstitial_skip_tv_skip);
        tv_second = inflate.findViewById(R.id.ad_interstitial_skip_tv_second);
        String accountText = adParamBean.getAccountText();
        // The account icon and custom label are used only when account mode is on and the text is
        // non-empty. Otherwise the skip label keeps its layout default.
        if (isShowAccount && !TextUtils.isEmpty(accountText)) {
            iv_account.setVisibility(View.VISIBLE);
            tv_skip.setText(accountText);
        }

        adContainerView.addView(inflate);


        // The timeout starts before the request so that it covers loading, rendering and the wait
        // for exposure.
        runTimeoutTimer();
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_init: " + platformAppId + "-" + platformPlaceId);
        loadAd();
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "_native_express");
    }

    private void loadAd() {
        // The ad is requested at full width with automatic height. count ads may be requested, but
        // onADLoaded uses only the first. Video autoplays with sound.
        nativeExpressAD = new NativeExpressAD(weakReferenceContext.get(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), platformAppId, platformPlaceId, this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build());
        nativeExpressAD.loadAD(count);
    }

    @Override
    public void resume() {
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_resume: " + showTime);
        isOnPause = false;
        // Covers two cases: a countdown that reached zero while paused (its dismissal was
        // skipped), and a configured showTime of 0 or less, which dismisses on the first resume.
        if (showTime <= 0) {
            AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onAdDismiss: resume_showTime<0");
            release();
            adContract.onAdDismiss(placeId);
        }
    }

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

    @Override
    public void close() {
        // External close follows the same teardown as the SDK close and the skip button: release
        // first, then report dismissal.
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onAdDismiss: close");
        release();
        adContract.onAdDismiss(placeId);
    }

    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_release");
        // Disposing here stops the countdown and the timeout, so neither can dismiss or fail the
        // ad again after teardown.
        if (null != showTimeDisposable && !showTimeDisposable.isDisposed()) {
            showTimeDisposable.dispose();
        }
        if (null != timeoutDisposable && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
        // Removes every child of adContainerView and destroys the ad view. It also nulls
        // nativeExpressAD, which turns every listener callback into a no-op.
        removeAdContainerView();
        if (null != adContainerView) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // A null nativeExpressAD means release has already run, so a late SDK event is dropped
        // rather than reported twice.
        if (null == nativeExpressAD) {
            return;
        }
        AdLog.i("AdTest", placeId + "_获取广点通视频信息失败（无广告）: " + error.getErrorMsg());
        AdLog.i("AdTest", "------------------------------------------------------------");
        // Analytics is sent before release. onAdFailed is sent after it, so the contract sees a
        // cleared container.
        adContract.onAdAnalyse(placeId, "failed", place, platform, error.getErrorCode() + "-" + error.getErrorMsg());
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onAdFailed: onNoAD_" + error.getErrorMsg());
        release();
        adContract.onAdFailed(placeId);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if (null == nativeExpressAD) {
            return;
        }
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onADLoaded");
        // A successful callback with an empty or null list is treated exactly like onNoAD.
        if (adList == null || adList.isEmpty()) {
            AdLog.i("AdTest", placeId + "_获取广点通视频信息失败: 无广告");
            AdLog.i("AdTest", "------------------------------------------------------------");
            adContract.onAdAnalyse(placeId, "failed", place, platform, "无广告");
            AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onAdFailed: onADLoaded_onNoAd");
            release();
            adContract.onAdFailed(placeId);
            return;
        }
        // Only the first view is used. render() starts asynchronous rendering, whose outcome
        // arrives in onRenderSuccess or onRenderFail.
        nativeExpressADView = adList.get(0);
        nativeExpressADView.render();

        fl_container.addView(nativeExpressADView);
        // The contract receives a single AdBean whose only field set here is the position, taken
        // from placeId.
        List<AdBean> adBeanList = new ArrayList<>();
        AdBean adBean = new AdBean();
        adBean.setPosition(placeId);
        adBeanList.add(adBean);
        adContract.onAdLoad(adBeanList);

    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        if (null == nativeExpressAD) {
            return;
        }
        AdLog.i("AdTest", placeId + "_获取广点通视频信息失败: 渲染失败");
        AdLog.i("AdTest", "------------------------------------------------------------");
        // A failed render is reported and torn down just like a failed load, even though the view
        // was already added.
        adContract.onAdAnalyse(placeId, "failed", place, platform, "onRenderFail");
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onAdFailed: onRenderFail");
        release();
        adContract.onAdFailed(placeId);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        if (null == nativeExpressAD) {
            return;
        }
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        if (null == nativeExpressAD) {
            return;
        }
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onADExposure");
        // The order matters here: exposure stops the timeout from failing, enables the
        // skip/account bar, and only then starts the countdown.
        isExposure = true;
        // Listeners are attached only now, so the bar cannot be tapped before the ad has actually
        // been shown.
        setAdViewClickListener();
        runShowTime();
        adContract.onAdShow(placeId);
        CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        if (null == nativeExpressAD) {
            return;
        }
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onADClicked");
        // Reports the click to the contract and posts a click count, using the same AdInfoBean as
        // the view count.
        adContract.onAdClick(placeId, 4);
        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        if (null == nativeExpressAD) {
            return;
        }
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onAdDismiss: onADClosed");
        release();
        adContract.onAdDismiss(placeId);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
        if (null == nativeExpressAD) {
            return;
        }
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {
        if (null == nativeExpressAD) {
            return;
        }
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {
        if (null == nativeExpressAD) {
            return;
        }
        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onADCloseOverlay");
    }

    private void setAdViewClickListener() {
        // In account mode the whole bar starts the account flow and does not dismiss. Otherwise
        // only the skip text dismisses the ad.
        if (isShowAccount) {
            ll_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onAccountClick");
                    adContract.onAdAnalyse(placeId, "account", place, platform, "");
                    adContract.onAccountClick();
                }
            });
        } else {
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onAdDismiss: skip");
                    release();
                    adContract.onAdDismiss(placeId);
                }
            });
        }
    }

    private void removeAdContainerView() {
        if (null != adContainerView && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
        if (null != nativeExpressADView) {
            // The ad view is destroyed and its reference dropped, so a repeated release does not
            // destroy it twice.
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        if (null != nativeExpressAD) {
            nativeExpressAD = null;
        }
    }

    private void runShowTime() {
        // interval first emits one second after subscribing, on the io scheduler. Each tick is
        // handled on the main thread because it touches views.
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        showTimeDisposable = d;
                        // The first decrement happens at subscription. With showTime 5, the bar
                        // shows 4 at once, then 3, 2, 1, and dismisses at 0 about 4 seconds after
                        // exposure.
                        showTime--;
                        // When the skip text or account label is visible, only the number is
                        // shown. Otherwise an "s" suffix is added, for example "4s".
                        if (isShowAccount || isShowAdSkipView) {
                            tv_skip.setVisibility(View.VISIBLE);
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }
                        ll_skip.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_runShowTime: " + aLong);
                        showTime--;
                        if (isShowAccount || isShowAdSkipView) {
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }
                        // At zero the interval is stopped. While paused, showTime is left at zero
                        // or below so that resume performs the dismissal.
                        if (showTime <= 0) {
                            if (null != showTimeDisposable && !showTimeDisposable.isDisposed()) {
                                showTimeDisposable.dispose();
                            }
                            if (!isOnPause) {
                                AdLog.e("BbAd", placeId + "_GdtNativeExpressInterstitialManager_onAdDismiss: runShowTime_showTime<0");
                                release();
                                adContract.onAdDismiss(placeId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (null != showTimeDisposable && !showTimeDisposable.isDisposed()) {
                            showTimeDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // interval does not complete on its own, so this runs only if the stream
                        // ends some other way.
                        if (null != showTimeDisposable && !showTimeDisposable.isDisposed()) {
                            showTimeDisposable.dispose();
                        }
                    }
                });
    }

    private void runTimeoutTimer() {
        // The timer emits once after timeout seconds and then completes, so the decision is made
        // in onComplete. If release runs first, the timer is disposed and onComplete never runs.
        Observable.timer(timeout, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        timeoutDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (null != timeoutDisposable && !timeoutDisposable.isDisposed()) {
                            timeoutDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only exposure counts as success. With timeout 3, an ad that loaded but
                        // was not exposed within 3 seconds is still reported as failed and torn
                        // down.
                        if (isExposure) {
                            if (null != timeoutDisposable && !timeoutDisposable.isDisposed()) {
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
