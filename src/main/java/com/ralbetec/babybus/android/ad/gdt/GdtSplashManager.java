/*
 * Shows a splash ad through the SplashAD SDK inside a layout it inflates into the caller's
 * container. init parses the skip flag from the fill config, inflates ad_view_splash, adds it to
 * the container and creates the SplashAD, after which the SDK drives the flow through the
 * SplashADListener callbacks. onADPresent reveals the skip area and reports the show, onADTick
 * updates the countdown text, and onADClicked and onADDismissed report the click and the close.
 * onNoAD records this platform as failed in the shared AdParamBean before reporting the failure.
 * pause sets a flag that stops a later dismiss from being reported.
 */
package com.ralbetec.babybus.android.ad.gdt;

import com.ralbetec.babybus.android.ad.R;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillSplashBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 广点通闪屏广告管理类
 */
public class GdtSplashManager implements SplashADListener, AdManagerInterface {
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    /**
     * Kept because addFailedPlatform changes its failed list and failed count, state shared with
     * the caller.
     */
    private AdParamBean adParamBean;
    private AdInfoBean adInfoBean;
    private AdFillBean adFillBean;
    private int placeId;
    private int place;
    private int platform;
    private String platformAppId;
    private String platformPlaceId;
    private ViewGroup adContainerView;
    private LinearLayout ll_skip;
    private TextView tv_second;
    private TextView tv_skip;
    private int showTime;
    private boolean isShowAdSkipView;

    /**
     * Set by pause and never reset here, so once the manager is paused onADDismissed no longer
     * reports.
     */
    private boolean isOnPause = false;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Turned on before the SplashAD is created, and only when it is not already set.
        if (!MultiProcessFlag.isMultiProcess()) {
            MultiProcessFlag.setMultiProcess(true);
        }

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

        // 是否展示跳过按钮（解析后台配置）
        Gson gson = new Gson();
        String fillConfig = adFillBean.getFillConfig();
        // An isSkip value of 1 makes onADPresent show the skip label; any other value keeps it
        // hidden.
        AdFillSplashBean adFillSplashBean = gson.fromJson(fillConfig,
                new TypeToken<AdFillSplashBean>() {
                }.getType());
        isShowAdSkipView = 1 == adFillSplashBean.getIsSkip();

        showTime = 5;

        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        LayoutInflater layoutInflater = LayoutInflater.from(weakReferenceContext.get());
        // The container supplies layout params while attachToRoot is false, so the view is
        // attached only by the explicit addView below.
        View adSplashView = layoutInflater.inflate(R.layout.ad_view_splash, adContainerView, false);
        // fl_container holds the ad itself, and ll_skip is handed to the SDK as its skip view.
        FrameLayout fl_container = (FrameLayout) adSplashView.findViewById(R.id.ad_splash_fl_container);
        this.ll_skip = (LinearLayout) adSplashView.findViewById(R.id.ad_skip_ll);
        this.tv_second = (TextView) adSplashView.findViewById(R.id.ad_skip_tv_second);
        this.tv_skip = (TextView) adSplashView.findViewById(R.id.ad_skip_tv_skip);

        adContainerView.addView(adSplashView);

        // 拉取并展示闪屏广告，fetchDelay 为 3000ms
        new SplashAD((Activity)context, fl_container, this.ll_skip, platformAppId, platformPlaceId,
                GdtSplashManager.this, 3000);
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    @Override
    public void resume() {

    }

    /**
     * 暂停闪屏广告
     */
    @Override
    public void pause() {
        AdLog.e("BbAd", placeId + "_GdtSplashManager_pause");
        isOnPause = true;
    }

    @Override
    public void showView(View parentView) {
        // No Operation
    }

    @Override
    public void clickView(AdBean adBean, View clickView) {
        // No Operation
    }

    @Override
    public void close() {
        // No Operation
    }

    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_GdtSplashManager_release");
    }

    @Override
    public void onADDismissed() {
        // 暂停后不再回调关闭
        if (!isOnPause) {
            AdLog.e("BbAd", placeId + "_GdtSplashManager_onAdDismiss: onADDismissed");
            release();
            adContract.onAdDismiss(placeId);
        }
    }

    /**
     * 闪屏广告拉取失败
     *
     * @param adError 失败信息
     */
    @Override
    public void onNoAD(AdError adError) {
        AdLog.i("AdTest", placeId + "_获取广点通闪屏信息失败（无广告）: " + adError.getErrorMsg());
        AdLog.i("AdTest", "------------------------------------------------------------");
        adContract.onAdAnalyse(placeId, "failed", place, platform, adError.getErrorCode()
                + "-" + adError.getErrorMsg());
        // Recorded before onAdFailed so that the caller sees the updated list and count when it
        // handles the failure.
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_GdtSplashManager_onAdFailed: onNoAD_" + adError.getErrorMsg());
        release();
        adContract.onAdFailed(placeId);
    }

    @Override
    public void onADPresent() {
        AdLog.e("BbAd", placeId + "_GdtSplashManager_onADPresent");
        // ll_skip is always made visible so the countdown shows; tv_skip is shown only when the
        // config allows skipping.
        if (isShowAdSkipView) {
            // 如果设置闪屏广告可跳过，则设置跳过按钮可见
            tv_skip.setVisibility(View.VISIBLE);
        }
        ll_skip.setVisibility(View.VISIBLE);
        adContract.onAdShow(placeId);
        CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
    }

    @Override
    public void onADClicked() {
        AdLog.e("BbAd", placeId + "_GdtSplashManager_onADClicked");
        adContract.onAdClick(placeId, 4);
        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
    }

    @Override
    public void onADTick(long l) {
        // 秒
        int second = (int) (l / 1000);
        AdLog.e("BbAd", placeId + "_GdtSplashManager_onADTick: " + second);

        if (second > 0) {
            // For 3 seconds, a skippable ad shows "3" next to the skip label, and otherwise the
            // text reads "3s".
            if (isShowAdSkipView) {
                // 如果设置闪屏广告可跳过，则仅设置跳过按钮中的“X秒”中的数字
                tv_second.setText(String.format(Locale.ENGLISH, "%d", second));
            } else {
                // 设置“Xs”
                tv_second.setText(String.format(Locale.ENGLISH, "%ds", second));
            }
        }
    }

    @Override
    public void onADExposure() {
        // No Operation
    }

    /**
     * 增加一次加载失败的平台
     */
    private void addFailedPlatform() {
        // The platform enters the list only once, but the count rises on every call. Two failures
        // from the same platform leave one list entry and add 2 to the count.
        List<Integer> failedList = adParamBean.getLoadFailedList();
        if (!failedList.contains(platform)) {
            failedList.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);
        AdLog.i("AdTest", placeId + "_获取闪屏信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }
}
