/*
 * Gives the splash ad a fixed deadline: startTimer arms the timeout and then posts the load, both
 * on the main-thread Handler, and callback.onTimeOut fires unless stopTimer clears it first. E.g.
 * remainingSeconds 3 means the callback runs about 3000 ms after startTimer.
 */
package com.ralbetec.babybus.android.ad.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.util.AdLog;

/**
 * 闪屏计时器：开始后加载广告，广告在剩余时间内未展示则超时
 */
public class SplashTimer implements TimerManagerInterface {

    private AdParamBean adParamBean;
    //剩余时间（秒）
    private int remainingSeconds;
    private TimerCallbackInterface callback;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            AdLog.e("BbAd", adParamBean.getPlaceId() + "_SplashTimer_onTimeOut");
            callback.onTimeOut();
        }
    };

    public SplashTimer(Context context, AdParamBean adParamBean, int remainingSeconds, TimerCallbackInterface callback) {
        this.adParamBean = adParamBean;
        this.remainingSeconds = remainingSeconds;
        this.callback = callback;
    }

    /**
     * 开始超时计时，并在主线程加载广告（计时器登记之后）
     */
    public void startTimer(Object config) {
        // Negative remaining time is clamped to 0; with 0 the timeout is queued before the load
        // post at the same moment, so it runs first.
        handler.postDelayed(timeOutRunnable, Math.max(0, remainingSeconds) * 1000L);
        handler.post(new Runnable() {
            @Override
            public void run() {
                initAdManagerInterface(adParamBean);
            }
        });
    }

    @Override
    public int getPlace() {
        return 1;
    }

    @Override
    public void stopTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void runIntervalTimer() {
    }

    @Override
    public void initAdManagerInterface(AdParamBean bean) {
        callback.initAdManagerInterface(bean);
    }

    @Override
    public void setVisibility(int visibility) {
        adParamBean.setVisibility(visibility);
    }
}
