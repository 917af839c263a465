package com.ralbetec.babybus.android.videocore.contract;

/**
 * 默认规则检查中断调度器
 * 管理所有中断点
 */
public interface InterruptScheduler {
    /**
     * 注册中断监听回调
     *
     * @param listener InterruptListener is {@link InterruptListener}
     */
    void setInterruptListener(InterruptListener listener);

    /**
     * 启动前添加中断点
     *
     * @param interrupts InterruptPoint is {@link InterruptPoint}
     */
    void addInterrupts(InterruptPoint... interrupts);

    /**
     * 设置中断标记
     *
     * @param pauseHandler InterruptPoint is {@link InterruptPoint}
     */
    void setPauseHandler(InterruptPoint pauseHandler);

    /**
     * 获取下一个中断点（紧邻的中断点）
     *
     * @return InterruptPoint is {@link InterruptPoint}
     */
    InterruptPoint getNextInterrupt();

    /**
     * 是否可以播放，在中断点启动时间轴计时，中断时释放时间轴资源。
     * 所以每次开播前需要判断下是否在中断时间内，在中断时间内需要更新相应中断点信息
     *
     * @return boolean
     */
    boolean canPlay();

    /**
     * 释放中断资源
     */
    void release();

    /**
     * 播放器发生暂停
     */
    void pauseInterrupt();
}
