package com.ralbetec.babybus.android.castscreen.hpplay;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * Description : 设备搜索状态回调
 */
public interface DeviceSearchListener {
    void onSearchStart();

    void onSearchStop();

    void onSearchError(int errorCode);

    void onDeviceFound(LelinkServiceInfo serviceInfo);

    void onDeviceRemoved(LelinkServiceInfo serviceInfo);

    void onDevicesUpdated(List<LelinkServiceInfo> services);

    /**
     * Besides search events, this listener also carries playback state callbacks, so implementers
     * must handle both.
     */
    void onPlayStart();

    void onProgress(int progress);

    void onPause();

    void onResume();

    void onPlayStop();

    void onPlayComplete();

    void onVolumeChanged();

    void onMessage(String msg);

    void onSeek();

    void onStateChanged(int i);

}
