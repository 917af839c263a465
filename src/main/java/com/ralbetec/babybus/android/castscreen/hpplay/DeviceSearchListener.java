/*
 * Listener for device discovery, connection and playback state: device list updates and refreshes,
 * connect, disconnect and failure, auto connect, play, pause and position changes, network changes
 * and text messages.
 */
package com.ralbetec.babybus.android.castscreen.hpplay;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * Description : 设备搜索状态回调
 */
public interface DeviceSearchListener {
    void onPlaySuccess();

    void onPlayFailed();

    void onDurationChanged(int duration);

    void onDisConnectDevice(LelinkServiceInfo serviceInfo);

    void onConnectDevice(LelinkServiceInfo serviceInfo);

    void onDevicesUpdated(List<LelinkServiceInfo> services);

    void onPauseSuccess();

    void onIndexChanged(int index);

    void resetPlayState();

    void onCastDisconnected();

    void onConnectFailed();

    void onDevicesRefreshed();

    void onAutoConnect();

    void onMessage(String msg);

    void onNetChanged();

    void onPositionChanged(int position);

}
