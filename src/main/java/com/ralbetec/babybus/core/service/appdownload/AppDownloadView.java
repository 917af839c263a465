/*
 * Callback for any view that redraws itself from an AppDownloadInfo.
 */
package com.ralbetec.babybus.core.service.appdownload;

/**
 * Describe：显示应用下载状态的视图，状态同步后由 AppDownloadHelper 填充
 */
public interface AppDownloadView {

    void setShowData(AppDownloadInfo appDownloadInfo);
}
