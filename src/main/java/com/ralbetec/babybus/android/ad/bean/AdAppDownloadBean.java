/*
 * Holds one system download task record. Its public non-static fields are what AdDatabaseHelper
 * turns into columns of the AdAppDownloadBean table: downloadId as INTEGER, apkUrl and path as
 * TEXT.
 */
package com.ralbetec.babybus.android.ad.bean;

/**
 * 系统下载任务记录，字段与数据库表列同名
 */
public class AdAppDownloadBean {

    public long downloadId; // 下载ID
    public String apkUrl; // 下载地址
    public String path; // 保存路径

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
