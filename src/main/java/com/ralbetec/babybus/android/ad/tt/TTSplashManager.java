/*
 * Loads one splash ad from the Bytedance open ad SDK into a host container and runs its own
 * on-screen countdown in place of the SDK's. init reads the fill settings, inflates the splash
 * layout into the container and requests the ad with a timeout of showTime * 1000 ms. The SDK then
 * calls back into this class. Errors, timeouts and a null ad record a failed platform, then
 * release() and onAdFailed. A loaded ad is added to the layout, and its show callback starts
 * CountdownHandler, which ticks once a second until it dismisses the ad. Skip click, SDK time-over
 * and countdown end each call release() before onAdDismiss, so no tick can arrive after the
 * dismiss.
 */
package com.ralbetec.babybus.android.ad.tt;

import com.ralbetec.babybus.android.ad.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillSplashBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.tt.util.TTAdManagerProvider;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

@Keep
public class TTSplashManager implements TTAdNative.SplashAdListener, AdManagerInterface {
    /**
     * CountdownHandler checks this each tick and stops ticking once the context has been
     * collected.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private AdInfoBean adInfoBean;
    private AdParamBean adParamBean;
    private AdFillBean adFillBean;
    private ViewGroup adContainerView;
    private int placeId;
    private int place;
    private int platform;
    private String platformAppId;
    private String platformPlaceId;
    private Handler handler;
    /**
     * Set by pause(). While true, onAdShow, onAdTimeOver and the countdown's final tick report
     * nothing.
     */
    private boolean isOnPause = false;
    private TextView tv_second;
    private TextView tv_skip;
    private LinearLayout ll_skip;
    private boolean isShowAdSkipView;
    private ImageView iv_sign;
    private FrameLayout fl_ad_container;
    /**
     * Seconds. The load timeout is derived from it (5 gives 5000 ms), and the handler then counts
     * it down.
     */
    private int showTime;

    /**
     * Expects paramBean to carry a container view and a fill bean whose fill config is JSON that
     * Gson can map to AdFillSplashBean.
     */
    @Override
    public void init(Context context, AdContract contract, AdParamBean paramBean) {
        //传参
        weakReferenceContext = new WeakReference<>(context);
        adContract = contract;
        adParamBean = paramBean;
        adContainerView = paramBean.getAdContainerView();
        adFillBean = paramBean.getAdFillBean();
        placeId = paramBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();
        AdFillSplashBean adFillSplashBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillSplashBean>() {
        }.getType());
        // Only the exact value 1 enables the skip-style countdown text. Any other value shows the
        // "Ns" style instead.
        isShowAdSkipView = 1 == adFillSplashBean.getIsSkip();
        showTime = 5;
        // These ids are what the click and view count posts send.
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;


        // Inflated without attaching so the container's layout params apply, then added explicitly
        // below.
        View contentView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_tt_view_splash, adContainerView, false);
        fl_ad_container = contentView.findViewById(R.id.ad_splash_fl_container);
        ll_skip = contentView.findViewById(R.id.ad_skip_ll);
        tv_second = contentView.findViewById(R.id.ad_skip_tv_second);
        tv_skip = contentView.findViewById(R.id.ad_skip_tv_skip);
        iv_sign = contentView.findViewById(R.id.ad_splash_iv_sign);
        adContainerView.addView(contentView);


        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, normally the main thread.
        handler = new CountdownHandler();
        // The app id and name must be stored before getAdManager. The provider reads them only on
        // its first, one-time configuration, so a different id set later in the process is not
        // applied.
        BbAd.Builder.getDefault().setTtAppId(platformAppId);
        BbAd.Builder.getDefault().setTtAppName(paramBean.getAppName());
        TTAdManager adManager = TTAdManagerProvider.getAdManager(weakReferenceContext.get());
        TTAdNative ttAdNative = adManager.createAdNative(weakReferenceContext.get());
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(platformPlaceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // This object is the load listener, so exactly one of onError, onTimeout or onSplashAdLoad
        // is expected to follow.
        ttAdNative.loadSplashAd(slot, this, showTime * 1000);

        //统计
        adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
        AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_pause");
        isOnPause = true;
    }

    @Override
    public void showView(View v) {

    }

    @Override
    public void clickView(AdBean adBean, View view) {

    }

    @Override
    public void close() {

    }

    /**
     * Only drops pending countdown messages; it leaves views in place. Calling it twice simply
     * removes messages again.
     */
    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_release");
        //去除handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Message 1 is a tick. With showTime 5, the first tick (sent at show time) displays 4, then 3,
     * 2 and 1 at one-second steps. The fifth tick reaches 0 and dismisses, about 4 s after
     * showing.
     */
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReferenceContext.get() == null) {
                release();
            } else {
                switch (msg.what) {
                    case 1:
                        showTime--;
                        if (showTime > 0) {
                            // With skip enabled it shows the bare number and reveals the skip
                            // text. Otherwise it shows the number with an "s" suffix.
                            if (isShowAdSkipView) {
                                if (tv_second != null && tv_skip != null) {
                                    tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                                    tv_skip.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (tv_second != null)
                                    tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                            }
                            if (ll_skip != null)
                                ll_skip.setVisibility(View.VISIBLE);
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            // If paused when the count hits 0, nothing is reported and no further
                            // tick is queued, so the countdown just stops.
                            if (!isOnPause) {
                                AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_onAdDismiss: showTime<=0");
                                release();
                                adContract.onAdDismiss(placeId);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * All three failure paths share one order: log, "failed" analytics with a reason,
     * failed-platform record, release(), then onAdFailed.
     */
    @Override
    public void onError(int code, String message) {
        AdLog.i("AdTest", placeId + "_获取头条闪屏信息失败: " + code + "-" + message);
        AdLog.i("AdTest", "------------------------------------------------------------");
        adContract.onAdAnalyse(placeId, "failed", place, platform, code + "-" + message);
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_onAdFailed: onError_" + message);
        release();
        adContract.onAdFailed(placeId);
    }

    @Override
    public void onTimeout() {
        AdLog.i("AdTest", placeId + "_获取头条闪屏信息失败: 超时");
        AdLog.i("AdTest", "------------------------------------------------------------");
        adContract.onAdAnalyse(placeId, "failed", place, platform, "onTimeout");
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_onAdFailed: onTimeout");
        release();
        adContract.onAdFailed(placeId);
    }

    @Override
    public void onSplashAdLoad(final TTSplashAd ad) {
        AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_onSplashAdLoad");
        if (ad == null) {
            AdLog.i("AdTest", placeId + "_获取头条闪屏信息失败: 无广告");
            AdLog.i("AdTest", "------------------------------------------------------------");
            adContract.onAdAnalyse(placeId, "failed", place, platform, "onSplashAdLoad_null");
            addFailedPlatform();
            AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_onAdFailed: onSplashAdLoad_onNoAd");
            release();
            adContract.onAdFailed(placeId);
        } else {
            View splashView = ad.getSplashView();
            fl_ad_container.addView(splashView);
            // The skip listener is attached whether or not skip is enabled. Only the countdown
            // code makes tv_skip visible.
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adContract.onAdAnalyse(placeId, "skip", place, platform, "");
                    AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_onAdDismiss: skip");
                    release();
                    adContract.onAdDismiss(placeId);
                }
            });
            // Turns off the SDK's own countdown so timing comes from CountdownHandler.
            // onAdTimeOver is still handled below.
            ad.setNotAllowSdkCountdown();
            ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_onAdClicked: " + type);
                    adContract.onAdClick(placeId, 4);
                    CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (!isOnPause) {
                        AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_onAdShow: " + type);
                        iv_sign.setVisibility(View.VISIBLE);
                        // The first tick is sent immediately, so the count changes from 5 to 4 as
                        // soon as the ad shows.
                        handler.sendEmptyMessage(1);
                        adContract.onAdShow(placeId);
                        CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
                    }
                }

                @Override
                public void onAdSkip() {

                }

                @Override
                public void onAdTimeOver() {
                    if (!isOnPause) {
                        AdLog.e("BbAd", placeId + "_" + TTSplashManager.class.getSimpleName() + "_onAdDismiss: onAdTimeOver");
                        release();
                        adContract.onAdDismiss(placeId);
                    }
                }
            });
        }
    }

    //失败记录增加
    private void addFailedPlatform() {
        // Each platform is listed at most once, but the count rises on every failure. Two failures
        // from the same platform leave one list entry and add 2 to the count.
        List<Integer> loadFailedList = adParamBean.getLoadFailedList();
        if (!loadFailedList.contains(platform))
            loadFailedList.add(platform);
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);
        AdLog.i("AdTest", placeId + "_获取闪屏信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

}
