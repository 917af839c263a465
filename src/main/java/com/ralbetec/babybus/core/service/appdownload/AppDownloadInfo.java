/*
 * Contract between a downloadable app item and the download code. It exposes read-only app
 * details: keys, name, logo, URL, size, analytics page names, and flags choosing the system
 * download or the detail page. It also exposes writable state, progress, speed and HTTP download
 * state, which the download side updates and views display.
 */
package com.ralbetec.babybus.core.service.appdownload;

import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;

/**
 * Describe：可下载应用的信息。AppDownloadHelper 读取应用信息，写入下载状态（0 未下载、1 等待、2 下载中、
 * 3 暂停、4 失败、5 完成、6 已安装、7 已安装有新版本）、进度和速度
 */
public interface AppDownloadInfo {

    String getAppKey();

    String getOppoAppKey();

    String getAppName();

    String getAppLogo();

    String getAppDownloadUrl();

    String getAppSize();

    int getAppDownloadState();

    void setAppDownloadState(int appDownloadState);

    int getAppDownloadProgress();

    void setAppDownloadProgress(int appDownloadProgress);

    String getAppDownloadSpeed();

    void setAppDownloadSpeed(String appDownloadSpeed);

    /**
     * A separate DownloadState object, kept alongside the integer state set through
     * setAppDownloadState.
     */
    DownloadState getAppDownloadHttpState();

    void setAppDownloadHttpState(DownloadState appDownloadHttpState);

    void setAppDownloadPerSecondSpeed(String appDownloadPerSecondSpeed);

    String getAppOwnAnalysisPage();

    String getAppOwnAnalysisPosition4Page();

    String getPage();

    boolean isDownloadCheck();

    boolean isUseSystemDownload();

    boolean isUseTurnToAppDetail();

    AppDetailParam getAppDetailParam();
}
