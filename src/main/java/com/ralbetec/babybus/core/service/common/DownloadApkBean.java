/*
 * LitePal row pairing a download id with a file path. The id field is public, while the path is
 * read-only after construction.
 */
package com.ralbetec.babybus.core.service.common;

import org.litepal.crud.DataSupport;

/**
 * 交给系统下载管理器下载的apk：下载id与保存路径（LitePal）
 */
public class DownloadApkBean extends DataSupport {

    public long downloadId;
    private String path;

    public DownloadApkBean(long downloadId, String path) {
        this.downloadId = downloadId;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
