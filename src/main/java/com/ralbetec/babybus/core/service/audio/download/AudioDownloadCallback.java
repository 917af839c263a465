package com.ralbetec.babybus.core.service.audio.download;

/**
 * 音频下载开始的回调
 */
public interface AudioDownloadCallback {

    /**
     * 首次开始下载（场景标记未开启）
     */
    void onStart();

    /**
     * wifi 下、场景标记开启时开始下载
     */
    void onWifiReady();
}
