/*
 * Shows one native ad as an image interstitial inside a container supplied by the caller. init
 * reads the fill config, inflates the layout, starts a load timeout and asks the native ad SDK for
 * one ad. When an ad arrives, its image is loaded with Glide, and only once the image is ready is
 * the ad marked exposed, the countdown started and the click handlers attached. The timeout, the
 * countdown, and the failure, skip and click paths all call release(), which stops both timers and
 * clears the views, and then report onAdDismiss or onAdFailed to the contract.
 */
package com.ralbetec.babybus.android.ad.gdt;

import com.ralbetec.babybus.android.ad.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonDialogUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GdtNativeInterstitialManager implements NativeAD.NativeAdListener, AdManagerInterface {
    /**
     * placeId is the caller's slot id, used in logs and in every contract callback; place is the
     * place type from the fill bean, used only in analytics events.
     */
    private int placeId, place;
    private String platformAppId, platformPlaceId;
    /**
     * Pixel size applied to the inflated ad container in init.
     */
    private int width, height;

    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;

    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private ViewGroup adContainerView;

    private int platform, timeout, showTime;
    /**
     * isOnPause lets the countdown hold back a dismissal until resume(); isExposure is set once
     * the image is shown and stops the timeout from reporting a failure.
     */
    private boolean isShowAccount, isOnPause = false, isShowAdSkipView, isShowConfirm, isExposure = false;
    /**
     * Subscriptions for the countdown and the load timeout; release() disposes both when they are
     * still active.
     */
    private Disposable timeoutDisposable, showTimeDisposable;

    /**
     * Set in loadAd and cleared by release(), so every SDK callback checks it and ignores results
     * that arrive after release.
     */
    private NativeAD nativeAD;

    private ImageView iv_ad, iv_sign;
    private LinearLayout ll_skip;
    private ImageView iv_account;
    private TextView tv_skip, tv_second;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;

        adContainerView = adParamBean.getAdContainerView();
        width = adParamBean.getWidth();
        height = adParamBean.getHeight();

        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();

        // The fill config is a JSON string; the flag fields use 1 for true, so any other value,
        // including 0, turns that feature off.
        AdFillInterstitialBean interstitialBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillInterstitialBean>() {
        }.getType());
        isShowAdSkipView = 1 == interstitialBean.getPicIsSkip();
        showTime = interstitialBean.getPicShowTime();
        timeout = interstitialBean.getSkipTimeout();
        // A missing or non-positive timeout falls back to 3 seconds, so the load always has a
        // limit.
        if (timeout <= 0) timeout = 3;
        isShowConfirm = 1 == interstitialBean.getIsConfirm();

        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        isShowAccount = adParamBean.isShowAccount();
        String accountText = adParamBean.getAccountText();

        // Inflated without attaching, so the container's own layout params are used when the view
        // is added below.
        View rootView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_interstitial, adContainerView, false);

        RelativeLayout rl_container = rootView.findViewById(R.id.ad_interstitial_rl_container);
        RelativeLayout.LayoutParams rl_containerParams = (RelativeLayout.LayoutParams) rl_container.getLayoutParams();
        // The container takes the caller's exact width and height in pixels rather than the size
        // set in the layout.
        rl_containerParams.width = width;
        rl_containerParams.height = height;
        rl_container.setLayoutParams(rl_containerParams);

        iv_ad = rootView.findViewById(R.id.ad_interstitial_iv);
        iv_sign = rootView.findViewById(R.id.ad_interstitial_iv_sign);

        ll_skip = rootView.findViewById(R.id.ad_interstitial_skip_ll);
        iv_account = rootView.findViewById(R.id.ad_interstitial_skip_iv_account);
        tv_skip = rootView.findViewById(R.id.ad_interstitial_skip_tv_skip);
        tv_second = rootView.findViewById(R.id.ad_interstitial_skip_tv_second);

        // The account entry is shown only when it is enabled and has a non-empty label; the label
        // then replaces the skip text.
        if (isShowAccount && !TextUtils.isEmpty(accountText)) {
            iv_account.setVisibility(View.VISIBLE);
            tv_skip.setText(accountText);
        }

        adContainerView.addView(rootView);
        // The timeout starts before the request, so it also covers the time the SDK takes to
        // answer.
        runTimeoutTimer();
        AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_init: " + platformAppId + "-" + platformPlaceId);
        loadAd();
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "_native");
    }

    private void loadAd() {
        nativeAD = new NativeAD(weakReferenceContext.get(), platformAppId, platformPlaceId, this);
        // Requests a single ad; onADLoaded then uses only the first item of the list.
        nativeAD.loadAD(1);
    }

    @Override
    public void resume() {
        AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_resume: " + showTime);
        isOnPause = false;
        // If the countdown ran out while paused, the dismissal it held back is carried out here.
        if (showTime <= 0) {
            AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdDismiss: resume_showTime<0");
            release();
            adContract.onAdDismiss(placeId);
        }
    }

    @Override
    public void pause() {
        AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_pause: " + showTime);
        // Only raises the flag; the countdown keeps ticking, but it will not dismiss while the
        // flag is set.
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
        AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdDismiss: close");
        release();
        adContract.onAdDismiss(placeId);
    }

    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_release");
        // Both timers are stopped first so neither can fire a second callback after the views are
        // gone.
        if (null != showTimeDisposable && !showTimeDisposable.isDisposed())
            showTimeDisposable.dispose();
        if (null != timeoutDisposable && !timeoutDisposable.isDisposed())
            timeoutDisposable.dispose();

        removeAdContainerView();
        // The container is also hidden, so release() leaves no blank space even if the caller
        // keeps the container.
        if (null != adContainerView) adContainerView.setVisibility(View.GONE);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // A null nativeAD means release() already ran, for example after a timeout, so a late
        // result is dropped.
        if (null != nativeAD) {
            AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onADLoaded");

            if (null == list || list.isEmpty()) {
                AdLog.i("AdTest", placeId + "_获取广点通视频信息失败: 无广告");
                AdLog.i("AdTest", "------------------------------------------------------------");

                adContract.onAdAnalyse(placeId, "failed", place, platform, "无广告");
                AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdFailed: onADLoaded_onNoAd");
                release();
                adContract.onAdFailed(placeId);
            } else {
                // The caller is told about the load with one bean whose position is placeId,
                // before the image itself has loaded.
                java.util.List<AdBean> adBeans = new java.util.ArrayList<>();
                AdBean adBean = new AdBean();
                adBean.setPosition(placeId);
                adBeans.add(adBean);
                adContract.onAdLoad(adBeans);

                showAd(list.get(0));
                showAdSign(list.get(0));
            }
        }
    }

    private void showAd(NativeADDataRef nativeADDataRef) {
        // The application context is used so the image request does not depend on the activity
        // held by the weak reference.
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(nativeADDataRef.getImgUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed image does nothing here; isExposure stays false, so the timeout timer
                // later reports the failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Exposure and click handling start only after the image is on screen, so a blank
                // ad never counts as shown or clicked.
                onAdShow(nativeADDataRef);
                setAdViewClickListener(nativeADDataRef);
                return false;
            }
        }).into(iv_ad);
    }

    private void showAdSign(NativeADDataRef nativeADDataRef) {
        iv_sign.setImageResource(R.drawable.ad_sign_gdt);
    }

    private void onAdShow(NativeADDataRef nativeADDataRef) {
        AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdShow");
        // Setting this before the timeout fires makes its onComplete just dispose instead of
        // reporting a failure.
        isExposure = true;
        runShowTime();
        // Exposure is reported to the SDK against the whole container, which is also the clickable
        // area.
        nativeADDataRef.onExposured(adContainerView);
        adContract.onAdShow(placeId);
        CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
    }

    private void setAdViewClickListener(final NativeADDataRef nativeADDataRef) {
        // The bottom bar has one role: with the account entry on, tapping the whole bar opens the
        // account; otherwise only the skip text dismisses the ad.
        if (isShowAccount) {
            ll_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAccountClick");
                    adContract.onAdAnalyse(placeId, "account", place, platform, "");
                    adContract.onAccountClick();
                }
            });
        } else {
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdDismiss: skip");
                    release();
                    adContract.onAdDismiss(placeId);
                }
            });
        }
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Ads that are not apps, or apps whose SDK status is 1, are opened directly and
                // reported with click type 1; the interstitial stays on screen with its countdown
                // running.
                if (!nativeADDataRef.isAPP() || 1 == nativeADDataRef.getAPPStatus()) {
                    nativeADDataRef.onClicked(view);
                    adContract.onAdClick(placeId, 1);
                    CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                } else {
                    // App ads take the download path with click type 2, and every branch of it
                    // dismisses the ad afterwards.
                    if (isShowConfirm) {
                        // Pausing first stops the countdown from dismissing the ad while the
                        // dialog is open; the dialog result dismisses it either way.
                        pause();
                        String title = nativeADDataRef.getTitle();
                        // The message includes the ad title in quotes when the title is non-empty
                        // and uses a general wording otherwise.
                        String message = !TextUtils.isEmpty(title) ? "确认下载\"" + title + "\"应用?" : "确认下载该应用?";
                        CommonDialogUtil.showDialog(weakReferenceContext.get(), message, new CommonDialogInterface() {
                            @Override
                            public void onConfirm() {
                                nativeADDataRef.onClicked(view);
                                adContract.onAdClick(placeId, 2);
                                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                                AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdDismiss: onConfirm");
                                release();
                                adContract.onAdDismiss(placeId);
                            }

                            @Override
                            public void onCancel() {
                                AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdDismiss: onCancel");
                                release();
                                adContract.onAdDismiss(placeId);
                            }
                        });
                    } else {
                        nativeADDataRef.onClicked(view);
                        adContract.onAdClick(placeId, 2);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                        AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdDismiss: onAdClick");
                        release();
                        adContract.onAdDismiss(placeId);
                    }
                }
            }
        });
    }

    @Override
    public void onNoAD(AdError adError) {
        // Same late-callback guard as onADLoaded; the error code and message are joined with a
        // hyphen in the analytics reason.
        if (null != nativeAD) {
            AdLog.i("AdTest", placeId + "_获取广点通视频信息失败（无广告）: " + adError.getErrorMsg());
            AdLog.i("AdTest", "------------------------------------------------------------");

            adContract.onAdAnalyse(placeId, "failed", place, platform, adError.getErrorCode() + "-" + adError.getErrorMsg());
            AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdFailed: onNoAD_" + adError.getErrorMsg());
            release();
            adContract.onAdFailed(placeId);
        }
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        // Status changes are only logged; they do not change what is shown or how clicks are
        // handled.
        if (null != nativeAD) {
            AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onADStatusChanged");
        }
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        if (null != nativeAD) {
            AdLog.i("AdTest", placeId + "_获取广点通视频信息失败: " + adError.getErrorMsg());
            AdLog.i("AdTest", "------------------------------------------------------------");

            adContract.onAdAnalyse(placeId, "failed", place, platform, adError.getErrorCode() + "-" + adError.getErrorMsg());
            AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdFailed: onADError_" + adError.getErrorMsg());
            release();
            adContract.onAdFailed(placeId);
        }
    }

    private void removeAdContainerView() {
        // Clearing the Glide request stops a pending image load from calling onResourceReady after
        // release.
        if (null != iv_ad) Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        if (null != adContainerView && adContainerView.getChildCount() > 0) adContainerView.removeAllViews();
        // Clearing the reference is what makes later SDK callbacks no-ops.
        if (null != nativeAD) nativeAD = null;
    }

    private void runShowTime() {
        // Ticks every second starting one second after subscription, with each tick delivered on
        // the main thread, where the views are updated.
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (null != showTimeDisposable && !showTimeDisposable.isDisposed())
                            showTimeDisposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (null != showTimeDisposable && !showTimeDisposable.isDisposed())
                            showTimeDisposable.dispose();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showTimeDisposable = disposable;
                        // The first decrement happens at subscription, so with showTime 5 the
                        // label shows 4 at once, then 3, 2, 1 and 0 on the next ticks, and the ad
                        // closes about four seconds after it was shown.
                        showTime--;
                        // With a skip or account entry shown, the skip text is made visible and
                        // the number appears without a unit; otherwise only the seconds appear
                        // with an "s" suffix, such as "3s".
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
                        AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_runShowTime: " + aLong);
                        showTime--;
                        if (isShowAccount || isShowAdSkipView) {
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }
                        // At zero the interval is stopped; if paused, release and dismissal wait
                        // for resume(), which sees showTime at or below zero.
                        if (showTime <= 0) {
                            if (null != showTimeDisposable && !showTimeDisposable.isDisposed())
                                showTimeDisposable.dispose();
                            if (!isOnPause) {
                                AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdDismiss: runShowTime_showTime<0");
                                release();
                                adContract.onAdDismiss(placeId);
                            }
                        }
                    }
                });
    }

    private void runTimeoutTimer() {
        // Emits once after timeout seconds; release() disposes it, so it only fires when no
        // release has happened by then.
        Observable.timer(timeout, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (null != timeoutDisposable && !timeoutDisposable.isDisposed())
                            timeoutDisposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        // Once exposed, the timer just cleans up; otherwise the load or image took
                        // too long and the ad is reported as failed.
                        if (isExposure) {
                            if (null != timeoutDisposable && !timeoutDisposable.isDisposed()) {
                                timeoutDisposable.dispose();
                            }
                        } else {
                            AdLog.i("AdTest", placeId + "_获取广点通视频信息失败: 超时");
                            AdLog.i("AdTest", "------------------------------------------------------------");

                            adContract.onAdAnalyse(placeId, "failed", place, platform, "获取广告超时");
                            AdLog.e("BbAd", placeId + "_GdtNativeInterstitialManager_onAdFailed: onTimeout");
                            release();
                            adContract.onAdFailed(placeId);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        timeoutDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }
}
