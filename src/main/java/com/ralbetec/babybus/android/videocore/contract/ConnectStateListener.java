package com.ralbetec.babybus.android.videocore.contract;

/**
 * 网络链接状态变化监听
 */
public interface ConnectStateListener {
    /**
     * 网络链接状态变化回调
     */
    void onConnectStateChanged();
}
