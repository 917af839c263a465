package com.ralbetec.babybus.android.ad.timer;

import com.ralbetec.babybus.android.ad.bean.AdParamBean;

/**
 * 广告位计时器
 */
public interface TimerManagerInterface {

    //广告位类型：1 闪屏 2 banner 3 插屏
    int getPlace();

    //停止计时
    void stopTimer();

    //开始间隔计时
    void runIntervalTimer();

    //加载广告
    void initAdManagerInterface(AdParamBean adParamBean);

    //广告容器显示状态
    void setVisibility(int visibility);
}
