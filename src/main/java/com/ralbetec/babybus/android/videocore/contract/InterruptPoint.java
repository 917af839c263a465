package com.ralbetec.babybus.android.videocore.contract;

import com.ralbetec.babybus.android.videocore.base.PlayerPlugin;

/**
 * 中断点
 */
public interface InterruptPoint extends PlayerPlugin {
    /**
     * 返回剩余时间
     *
     * @return 剩余时间（单位:毫秒）
     */
    int getRemainingTime();

    /**
     * 设置已播放时间
     *
     * @param elapsedTime 已播放时间
     */
    void setElapsedTime(int elapsedTime);

    /**
     * 是否被激活
     *
     * @return true / false
     */
    boolean isActive();

    /**
     * 立即中断
     */
    void pauseNow();
}
