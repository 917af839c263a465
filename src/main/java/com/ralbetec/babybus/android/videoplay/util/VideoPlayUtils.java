/*
 * Tells from its album name whether a play session counts as album playback. The two
 * offline-viewing names return false, and anything else, including null, returns true.
 */
package com.ralbetec.babybus.android.videoplay.util;

/**
 * 播放页工具
 */
public class VideoPlayUtils {

    /**
     * 是否专辑播放：离线观看（本地下载/自动缓存）进入的不算专辑
     */
    public static boolean isAlbum(String albumName) {
        boolean flag = true;
        if (albumName != null) {
            switch (albumName) {
                case "离线观看_本地下载":
                case "离线观看_自动缓存":
                    flag = false;
                    break;
                default:
                    break;
            }
        }
        return flag;
    }
}
