package com.ralbetec.babybus.android.ad.timer;

import com.ralbetec.babybus.android.ad.bean.AdParamBean;

/**
 * 计时器回调（由AdPresenter实现）
 */
public interface TimerCallbackInterface {

    //计时结束（闪屏超时、插屏间隔到达）
    void onTimeOut();

    //加载广告
    void initAdManagerInterface(AdParamBean adParamBean);

    //释放广告
    void releaseAdManagerInterface(boolean isReleaseTimer);
}
