/*
 * Runs the banner show/release cycle on the main thread through one Handler. startTimer posts
 * loadAd, which asks the callback to load and schedules showTimeOutRunnable; that calls
 * runIntervalTimer, which releases the ad and schedules intervalTimeOutRunnable, which calls
 * loadAd again. E.g. showTime 30 and intervalTime 10: load at 0 s, release at 30 s, load at 40 s,
 * release at 70 s. stopTimer clears every pending step, including a load not yet run.
 */
package com.ralbetec.babybus.android.ad.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ralbetec.babybus.android.ad.bean.AdFillBannerBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.util.AdLog;

/**
 * banner计时器：加载并展示showTime秒，释放后间隔intervalTime秒再加载，循环
 */
public class BannerTimer implements TimerManagerInterface {

    private AdParamBean adParamBean;
    private TimerCallbackInterface callback;
    private AdFillBannerBean adFillBannerBean;
    private Handler handler = new Handler(Looper.getMainLooper());

    //展示时间到：释放广告，开始间隔计时
    private Runnable showTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            AdLog.e("BbAd", adParamBean.getPlaceId() + "_BannerTimer_showTimeOut");
            runIntervalTimer();
        }
    };

    //间隔时间到：重新加载
    private Runnable intervalTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            AdLog.e("BbAd", adParamBean.getPlaceId() + "_BannerTimer_intervalTimeOut");
            loadAd();
        }
    };

    public BannerTimer(Context context, AdParamBean adParamBean, TimerCallbackInterface callback) {
        this.adParamBean = adParamBean;
        this.callback = callback;
    }

    public void startTimer(AdFillBannerBean adFillBannerBean) {
        this.adFillBannerBean = adFillBannerBean;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
    }

    /**
     * 新一轮展示：恢复容器显示状态、清除失败记录，加载广告，开始展示计时
     */
    private void loadAd() {
        ViewGroup adContainerView = adParamBean.getAdContainerView();
        if (adContainerView != null) {
            adContainerView.setVisibility(adParamBean.getVisibility());
        }
        // Failure counters restart each round, so a fresh load begins with no failures recorded
        // from the previous round.
        adParamBean.setLoadFailedCount(0);
        adParamBean.getLoadFailedList().clear();
        initAdManagerInterface(adParamBean);
        // Integer.MAX_VALUE means show without limit: no timeout is posted, so the cycle only
        // continues if runIntervalTimer is called from outside.
        if (adFillBannerBean.getShowTime() != Integer.MAX_VALUE) {
            handler.postDelayed(showTimeOutRunnable, adFillBannerBean.getShowTime() * 1000L);
        }
    }

    @Override
    public int getPlace() {
        return 2;
    }

    @Override
    public void stopTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void runIntervalTimer() {
        // Clearing first drops a still-pending show timeout, so an early external call cannot
        // trigger a second release later.
        handler.removeCallbacksAndMessages(null);
        callback.releaseAdManagerInterface(false);
        // Seconds are widened to long before multiplying, so large values do not overflow int.
        handler.postDelayed(intervalTimeOutRunnable, adFillBannerBean.getIntervalTime() * 1000L);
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
