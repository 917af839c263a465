/*
 * Builds and owns the process-wide video cache proxy, sizing its disk cap from the free external
 * storage. The lazily created singleton runs initCache once in its constructor. getProxyCache runs
 * it again whenever the static proxy is still null, for example after a failed build. initCache
 * also switches the video-cache setting on or off, so other code can tell whether caching is
 * available.
 */
package com.ralbetec.babybus.android.videoplay.cache;

import com.video.cache.VideoCacheServer;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.StorageUtils;

/**
 * 视频缓存管理类
 */

public class VideoCacheManager {

    /**
     * 1MB为单位
     */
    private static final long GB_20 = 20 * 1024;
    /**
     * 1MB为单位
     */
    private static final long GB_10 = 10 * 1024;
    /**
     * 1MB为单位
     */
    private static final long GB_1 = 1024;
    /**
     * 1MB为单位
     */
    private static final long MB_600 = 600;

    /**
     * 可用空间不少于20GB时的视频缓存容量(MB)
     */
    private static final int MB_2560 = 2560;
    /**
     * 可用空间不少于10GB时的视频缓存容量(MB)
     */
    private static final int MB_1536 = 1536;
    /**
     * 可用空间不少于1GB时的视频缓存容量(MB)
     */
    private static final int MB_1024 = 1024;
    /**
     * 可用空间不少于600MB时的视频缓存容量(MB)
     */
    private static final int MB_500_C = 500;

    /**
     * Set under the class lock in getInstance. The double null check skips the lock once the
     * instance exists.
     */
    private static VideoCacheManager instance;
    private static VideoCacheServer proxyCache;


    public static VideoCacheManager getInstance() {

        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }


    private VideoCacheManager() {
        initCache();
    }

    public VideoCacheServer getProxyCache() {
        if (proxyCache == null) {
            initCache();
        }
        return proxyCache;
    }


    private void initCache() {
        // Converts bytes to MB to compare against the MB thresholds. For example, 15,000 MB free
        // falls in the 10 GB to 20 GB band and gets a 1536 MB cache.
        long ExternalAvailableSpare = StorageUtils.getExternalAvailableBytes() / 1024 / 1024;
        int maxCacheSize = 0;
        if (ExternalAvailableSpare >= GB_20) {
            maxCacheSize = MB_2560;
        } else if (ExternalAvailableSpare < GB_20 && ExternalAvailableSpare >= GB_10) {
            maxCacheSize = MB_1536;
        } else if (ExternalAvailableSpare < GB_10 && ExternalAvailableSpare >= GB_1) {
            maxCacheSize = MB_1024;
        } else if (ExternalAvailableSpare < GB_1 && ExternalAvailableSpare >= MB_600) {
            maxCacheSize = MB_500_C;
        } else {
            // Below 600 MB free, the cap stays 0 and the setting below turns caching off.
            maxCacheSize = 0;
        }

        LogUtils.d("test", ExternalAvailableSpare+"" );

        SettingManager settingManager = SettingManager.getInstance();
        if (maxCacheSize == 0) {
            settingManager.setVideoCacheEnabled(false);
        } else {
            settingManager.setVideoCacheEnabled(true);
        }
        try {
            // The proxy is built even when the cap is 0. The cap is turned back into bytes, so
            // 2560 MB becomes 2560 * 1024 * 1024. The long cast comes first, so the product is
            // computed in long and does not overflow int.
            proxyCache = new VideoCacheServer.Builder(AppContext.getContext())
                    .maxCacheSize((long) maxCacheSize * 1024 * 1024)
                    .build();
        } catch (Exception e) {
            // If the build throws, caching is reported as disabled and proxyCache stays null, so
            // the next getProxyCache call retries initCache.
            settingManager.setVideoCacheEnabled(false);
            e.printStackTrace();
        }


    }
}
