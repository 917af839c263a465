package com.ralbetec.babybus.android.download;

import java.io.File;

/**
 * 下载文件的保存路径：目录 + 文件名（视频为 id，apk 为 包名.apk）
 */
public class DownloadPathHelper {

    public static String getFilePath(String dir, String id) {
        return new File(dir, id).getAbsolutePath();
    }

    public static String getVideoFilePath(String dir, String videoId) {
        return getFilePath(dir, videoId);
    }

    public static String getApkFilePath(String dir, String packageName) {
        return getFilePath(dir, packageName + ".apk");
    }
}
