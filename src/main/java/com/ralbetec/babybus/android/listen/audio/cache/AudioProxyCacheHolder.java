/*
 * Lazily creates one process-wide audio proxy cache server whose size limit depends on the free
 * external storage at creation time. Creation also switches the audio cache setting on or off: it
 * is turned off when less than 600 MB is free or the server cannot be built.
 */
package com.ralbetec.babybus.android.listen.audio.cache;

import android.content.Context;
import android.os.Environment;

import com.video.cache.VideoCacheServer;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.io.File;

public class AudioProxyCacheHolder {

    private static AudioProxyCacheHolder instance;
    /**
     * Static and possibly still null after a failed build, which is why getProxyCache retries the
     * build.
     */
    private static VideoCacheServer proxyCache;

    private AudioProxyCacheHolder() {
        initProxyCache();
    }

    public static AudioProxyCacheHolder getInstance() {

        if (instance == null) {
            synchronized (AudioProxyCacheHolder.class) {
                if (instance == null)
                    instance = new AudioProxyCacheHolder();
            }
        }
        return instance;
    }

    public VideoCacheServer getProxyCache() {
        if (proxyCache == null) {
            initProxyCache();
        }
        return proxyCache;
    }

    private void initProxyCache() {

        // Converts bytes to whole megabytes; the tiers below are in MB.
        long availableMb = StorageUtils.getExternalAvailableBytes() / 1024 / 1024;
        int maxCacheMb = 0;

        // Tiers do not overlap: for example 15,000 MB free falls only in the 10 GB to 20 GB tier
        // and gives 1536 MB, and 500 MB free matches none, so the limit stays 0.
        if (availableMb >= 20 * 1024) {
            //外置存储大于20G，音频缓存为2.5G
            maxCacheMb = 2560;
        }
        if (availableMb < 20 * 1024 && availableMb >= 10 * 1024) {
            //外置存储大于10G，音频缓存为1.5G
            maxCacheMb = 1536;
        }
        if (availableMb < 10 * 1024 && availableMb >= 1024) {
            //外置存储大于1G，音频缓存为1G
            maxCacheMb = 1024;
        }
        if (availableMb < 1024 && availableMb >= 600) {
            //外置存储大于600MB，音频缓存为500M
            maxCacheMb = 500;
        }

        LogUtils.d("test", availableMb + "");
        SettingManager settingManager = SettingManager.getInstance();
        if (maxCacheMb == 0) {
            settingManager.setAudioCacheEnabled(false);
        } else {
            settingManager.setAudioCacheEnabled(true);
        }

        try {
            proxyCache = new VideoCacheServer.Builder(AppContext.getContext())
                    .cacheDirectory(getCacheDir(AppContext.getContext()))
                    .fileNameGenerator(new AudioFileNameGenerator())
                    .maxCacheSize(maxCacheMb * 1024 * 1024L)
                    .build();
        } catch (Exception e) {
            // A failed build disables the setting even if enough space was found above.
            settingManager.setAudioCacheEnabled(false);
            e.printStackTrace();
        }
    }

    /**
     * The app-specific external downloads folder with an "audio_cache" subfolder; AudioCacheStore
     * scans the same path for temporary files.
     */
    public static File getCacheDir(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                , "audio_cache");
    }
}
