/*
 * Keeps one process-wide map from URL strings to VideoService instances, so each distinct URL is
 * paired with one service object for the app's lifetime. getInstance creates the holder lazily,
 * and getService creates a VideoRemoteService the first time a URL is seen.
 */
package com.ralbetec.babybus.base.video.service;

import com.ralbetec.babybus.core.service.video.api.VideoService;

import java.util.HashMap;
import java.util.Map;

public class VideoServiceCache {

    private static VideoServiceCache instance;
    private Map<String, VideoService> services;

    private VideoServiceCache() {
        services = new HashMap<>();
    }

    /**
     * 单例获取VideoServiceCache
     */
    public synchronized static VideoServiceCache getInstance() {
        if (instance == null) {
            synchronized (VideoServiceCache.class) {
                if (instance == null) {
                    instance = new VideoServiceCache();
                }
            }
        }
        return instance;
    }

    /**
     * The url only serves as the map key; every new entry is a VideoRemoteService built the same
     * way. A null url is a valid HashMap key and also gets a single shared service.
     */
    public VideoService getService(String url) {
        VideoService videoService;

        if (services.get(url) == null) {
            videoService = new VideoRemoteService();
            services.put(url, videoService);
        } else {
            videoService = services.get(url);
        }

        return videoService;
    }
}
