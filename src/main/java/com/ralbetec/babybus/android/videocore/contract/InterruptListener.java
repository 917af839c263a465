package com.ralbetec.babybus.android.videocore.contract;

/**
 * 中断通知
 */
public interface InterruptListener {
    /**
     * 发生中断回调
     *
     * @param interrupt
     */
    void onInterrupt(InterruptPoint interrupt);
}
