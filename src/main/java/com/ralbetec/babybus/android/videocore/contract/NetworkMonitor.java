package com.ralbetec.babybus.android.videocore.contract;

import android.content.Context;

/**
 * 网络状态监控
 */
public interface NetworkMonitor {

    /**
     * 网络状态监听
     *
     * @param context 上下文
     * @param listener PlayerListener is {@link PlayerListener}
     */
    void register(Context context, PlayerListener listener);

    /**
     * 开始网络速度监控
     */
    void startNetSpeedMonitor();

    /**
     * 停止网络速度监控
     */
    void stopNetSpeedMonitor();

    /**
     * 释放网络监控资源
     */
    void releaseNetSpeedMonitor();

    /**
     * 注册网络状态监听回调
     *
     * @param listener ConnectStateListener is {@link ConnectStateListener}
     */
    void setOnConnectStateChangedListener(ConnectStateListener listener);
}
