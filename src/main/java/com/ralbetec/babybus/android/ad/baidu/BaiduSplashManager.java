/*
 * Shows a Baidu splash ad inside the host container and runs its own countdown before dismissing
 * it. init parses the fill config, inflates a splash layout into the container, creates an
 * AdHandler and calls loadAd; the SplashAd then reports back through the SplashAdListener methods
 * on this object. onAdPresent wires up the skip text and sends message 0, which starts a
 * one-second tick. Each tick lowers showTime, updates the seconds text and schedules the next one,
 * until the count reaches zero and onAdDismiss is called. pause stops the ticks and resume
 * restarts them with a shorter time; a failure adds the platform to AdParamBean's failed list
 * before releasing.
 */
package com.ralbetec.babybus.android.ad.baidu;

import com.ralbetec.babybus.android.ad.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class BaiduSplashManager implements SplashAdListener, AdManagerInterface {
    private WeakReference<Context> weakReferenceContext;
    /**
     * Created in init with no Looper argument, so it ticks on init's thread; its pending messages
     * are cleared on skip, pause, dismiss and release.
     */
    private Handler handler;
    /**
     * Set by pause and never cleared in this class, so after any pause onAdDismissed from the SDK
     * is ignored.
     */
    private boolean isOnPause = false;

    private AdContract adContract;
    private ViewGroup adContainerView;
    private AdParamBean adParamBean;
    private AdFillBean adFillBean;
    private int placeId;
    private int platform;
    private int place;
    private String platformAppId;
    private String platformPlaceId;
    /**
     * True when the fill config's isSkip equals 1; it chooses between a bare number with the skip
     * text and a number with an "s" suffix.
     */
    private boolean isShowAdSkipView;
    /**
     * Remaining seconds, 5 at start. Each tick lowers the value before showing it, so the screen
     * shows 4, 3, 2, 1 at one-second steps and dismisses on the fifth tick.
     */
    private int showTime;
    private SplashAdListener splashAdListener;
    private SplashAd splashAd;

    private FrameLayout fl_ad_container;
    private LinearLayout ll_skip;
    private TextView tv_second;
    private TextView tv_skip;

    //统计
    private AdInfoBean adInfoBean;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);

        this.adContract = adContract;
        this.adParamBean = adParamBean;
        this.adContainerView = adParamBean.getAdContainerView();

        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();

        Gson gson = new Gson();
        TypeToken<AdFillSplashBean> typeToken = new TypeToken<AdFillSplashBean>() {
        };
        AdFillSplashBean adFillSplashBean = gson.fromJson(adFillBean.getFillConfig(), typeToken.getType());
        isShowAdSkipView = 1 == adFillSplashBean.getIsSkip();
        showTime = 5;

        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        // The splash layout holds the frame handed to SplashAd and the skip controls; it is added
        // to the container before loadAd runs.
        View skipView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_splash, adContainerView, false);
        fl_ad_container = skipView.findViewById(R.id.ad_splash_fl_container);
        ll_skip = skipView.findViewById(R.id.ad_skip_ll);
        tv_second = skipView.findViewById(R.id.ad_skip_tv_second);
        tv_skip = skipView.findViewById(R.id.ad_skip_tv_skip);
        adContainerView.addView(skipView);

        handler = new AdHandler();

        loadAd();

        this.adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    @Override
    public void resume() {
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_resume");
        if (handler != null) {
            // Resuming gives 2 seconds: the first tick lowers it to 1 and shows it, and the next
            // tick dismisses. Pending messages are cleared first, so only one tick chain runs.
            showTime = 2;

            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void pause() {
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_pause");
        // Stops ticking; without resume, the countdown never dismisses the ad.
        isOnPause = true;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showView(View view) {

    }

    @Override
    public void clickView(AdBean adBean, View view) {

    }

    @Override
    public void close() {

    }

    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_release");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        removeAdContainerView();
    }

    private void loadAd() {
        SplashAd.setAppSid(weakReferenceContext.get().getApplicationContext(), platformAppId);
        splashAdListener = BaiduSplashManager.this;
        // SplashAd draws into fl_ad_container and reports to this object; it gets the referenced
        // Context, not the application context.
        splashAd = new SplashAd(weakReferenceContext.get(), fl_ad_container, splashAdListener, platformPlaceId, true);
    }

    /**
     * 展示广告
     */
    @Override
    public void onAdPresent() {
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdPresent");

        // Skip is wired only once the ad is presented; it stops the countdown and dismisses
        // without destroying the SplashAd.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adContract.onAdAnalyse(placeId, "skip", place, platform, "");
                AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdDismiss: skip");
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                adContract.onAdDismiss(placeId);
            }
        });

        adContract.onAdShow(placeId);
        //发送广告展示数据
        CommonUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);

        // Message 0 only schedules the first tick one second later.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onAdDismissed() {
        // Ignored after any pause, which leaves dismissal to the countdown once resumed.
        if (!isOnPause) {
            AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdDismiss: onAdDismissed");
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            adContract.onAdDismiss(placeId);
        }
    }

    @Override
    public void onAdFailed(String reason) {
        AdLog.i("AdTest", placeId + "_获取百度闪屏信息失败: " + reason);
        AdLog.i("AdTest", "------------------------------------------------------------");

        // A null or empty reason is reported as the fixed fallback text.
        String errorMsg = TextUtils.isEmpty(reason) ? "失败" : reason;
        adContract.onAdAnalyse(placeId, "failed", place, platform, errorMsg);
        // The failure is recorded in AdParamBean before release and onAdFailed, so the contract
        // sees the updated list and count.
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdFailed: " + reason);
        release();
        adContract.onAdFailed(placeId);
    }

    @Override
    public void onAdClick() {
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdClick");

        adContract.onAdClick(placeId, 4);
        //发送广告点击数据
        CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
    }

    /**
     * Drops the listener reference and destroys the SplashAd; the inflated splash layout stays in
     * the container.
     */
    private void removeAdContainerView() {
        if (splashAdListener != null) {
            splashAdListener = null;
        }

        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    private void addFailedPlatform() {
        List<Integer> failedList = adParamBean.getLoadFailedList();
        // Each platform appears in the list once, but the count rises on every failure: two
        // failures of one platform leave one entry and raise the count by 2.
        if (!failedList.contains(platform)) {
            failedList.add(platform);
        }

        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);

        AdLog.i("AdTest", placeId + "_获取闪屏信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the Context has been collected, the next message releases the ad instead of
            // ticking.
            if (weakReferenceContext.get() != null) {
                switch (msg.what) {
                    case 0:
                        sendEmptyMessageDelayed(1, 1000);
                        break;
                    case 1:
                        showTime--;

                        // Above zero the text updates and another tick is queued; at zero or below
                        // the ticks are cleared and the ad is dismissed.
                        if (showTime > 0) {
                            // With skip on, the text is the bare number and the skip label is
                            // shown; otherwise the number gets an "s" suffix and the skip label is
                            // left as it is.
                            if (isShowAdSkipView) {
                                if (tv_second != null && tv_skip != null) {
                                    tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                                    tv_skip.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (tv_second != null) {
                                    tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                                }
                            }

                            if (ll_skip != null) {
                                ll_skip.setVisibility(View.VISIBLE);
                            }

                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdDismiss: showTime<=0");
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            adContract.onAdDismiss(placeId);
                        }
                        break;
                }
            } else {
                release();
            }
        }
    }
}
