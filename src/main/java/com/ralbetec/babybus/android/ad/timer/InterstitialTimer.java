/*
 * Schedules when an interstitial may show but never loads one itself: every timeout only calls
 * callback.onTimeOut. startTimer arms the first wait; runIntervalTimer clears pending posts,
 * releases the current ad and rearms with intervalTime. E.g. firstIntervalTime 60 and intervalTime
 * 120 fire at 60 s, and if runIntervalTimer runs at 75 s, again at 195 s.
 */
package com.ralbetec.babybus.android.ad.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.babybus.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.util.AdLog;

/**
 * 插屏计时器：首次间隔firstIntervalTime秒、之后每次展示（或失败）后间隔intervalTime秒回调超时，
 * 由宿主在合适时机调用initAdManagerInterface加载展示
 */
public class InterstitialTimer implements TimerManagerInterface {

    private int placeId;
    private TimerCallbackInterface callback;
    private AdFillInterstitialBean adFillInterstitialBean;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            AdLog.e("BbAd", placeId + "_InterstitialTimer_onTimeOut");
            callback.onTimeOut();
        }
    };

    public InterstitialTimer(Context context, int placeId, TimerCallbackInterface callback) {
        this.placeId = placeId;
        this.callback = callback;
    }

    public void startTimer(AdFillInterstitialBean adFillInterstitialBean) {
        this.adFillInterstitialBean = adFillInterstitialBean;
        // Unlike runIntervalTimer, this does not clear pending posts before scheduling.
        handler.postDelayed(timeOutRunnable, adFillInterstitialBean.getFirstIntervalTime() * 1000L);
    }

    @Override
    public int getPlace() {
        return 3;
    }

    @Override
    public void stopTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void runIntervalTimer() {
        handler.removeCallbacksAndMessages(null);
        callback.releaseAdManagerInterface(false);
        handler.postDelayed(timeOutRunnable, adFillInterstitialBean.getIntervalTime() * 1000L);
    }

    @Override
    public void initAdManagerInterface(AdParamBean adParamBean) {
        callback.initAdManagerInterface(adParamBean);
    }

    @Override
    public void setVisibility(int visibility) {
    }
}
