/*
 * Builds absolute save paths by joining a directory with a name made from an id, a package name or
 * a URL.
 */
package com.ralbetec.babybus.android.download;

import java.io.File;

/**
 * 下载文件的保存路径：目录 + 文件名（视频为 id，apk 为 包名.apk，音频为 id + 地址的扩展名）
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

    public static String buildSavePath(String dir, String id, String url) {
        // Drops the query, then keeps the extension only when the last dot comes after the last
        // slash. For id "7", ".../a/b.mp3?x=1" gives "7.mp3", ".../a.b/c" gives "7", and a null
        // URL gives just "7".
        String path = url == null ? "" : url.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        return getFilePath(dir, dot > path.lastIndexOf('/') ? id + path.substring(dot) : id);
    }
}
