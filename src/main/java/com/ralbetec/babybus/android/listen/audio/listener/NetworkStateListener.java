package com.ralbetec.babybus.android.listen.audio.listener;

/**
 * 网络状态回调
 */
public interface NetworkStateListener {

    /**
     * wifi已连接，移动数据已连接
     */
    public void onWifiAndMobileConnected();

    /**
     * wifi已断开，移动数据已连接
     */
    public void onWifiDisconnectedMobileConnected();

    /**
     * wifi已连接，移动数据已断开
     */
    public void onWifiConnectedMobileDisconnected();

    /**
     * wifi已断开，移动数据已断开
     */
    public void onAllDisconnected();
}
