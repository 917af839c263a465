/*
 * Sets the URL and the "native" download type on the DownloadInfo passed in, changing it in place,
 * and returns that same object instead of a copy.
 */
package com.ralbetec.babybus.base.common;

import com.ralbetec.babybus.android.download.DownloadInfo;

/**
 * 把取到的下载地址填进下载任务，交给原生下载
 */
public class DownloadInfoBuilder {

    public static DownloadInfo build(String url, String cloudId, DownloadInfo downloadInfo) {
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setDownloadType("native");
        return downloadInfo;
    }
}
