/*
 * Keeps the last host config and the fallback flag in memory; both are loaded from preferences
 * once, when the singleton is created. saveHostConfig and setUseFallback change memory only, and
 * commit must be called to persist them. getHostConfig never returns null.
 */
package com.ralbetec.babybus.android.main.appconfig;

import android.content.Context;

import com.ralbetec.babybus.core.service.appconfig.HostConfigBean;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.PrefsHelper;

/**
 * 动态host配置的本地存储：上次成功取得的host配置与是否使用备用host，commit后写入
 */
public class HostConfigManager {

    private static final String PREFS_NAME = "host_config";
    private static final String KEY_HOST_CONFIG = "hostConfig";
    private static final String KEY_USE_FALLBACK = "useFallback";

    private static volatile HostConfigManager instance;

    private final PrefsHelper prefs;
    private HostConfigBean hostConfig;
    private boolean useFallback;

    private HostConfigManager(Context context) {
        // Holds the application context, so the singleton does not keep the caller's activity
        // alive.
        prefs = new PrefsHelper(context.getApplicationContext(), PREFS_NAME);
        hostConfig = JsonUtil.fromJson(prefs.getString(KEY_HOST_CONFIG, null), HostConfigBean.class);
        useFallback = prefs.getBoolean(KEY_USE_FALLBACK, false);
    }

    /**
     * Double-checked locking on a volatile field creates one instance; the context passed on later
     * calls is ignored.
     */
    public static HostConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HostConfigManager.class) {
                if (instance == null) {
                    instance = new HostConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 上次保存的host配置，没有时为空的配置（SplashPresenter 以它开始请求链）
     */
    public HostConfigBean getHostConfig() {
        // The empty fallback is not stored, so each call made without a saved config returns a new
        // object.
        return hostConfig != null ? hostConfig : new HostConfigBean();
    }

    public void saveHostConfig(HostConfigBean hostConfig) {
        this.hostConfig = hostConfig;
    }

    public void setUseFallback(boolean useFallback) {
        this.useFallback = useFallback;
    }

    /**
     * 写入host配置与备用开关
     */
    public void commit() {
        // A null config is written as a null value rather than skipped, and both keys are written
        // on every commit.
        prefs.putString(KEY_HOST_CONFIG, hostConfig == null ? null : JsonUtil.toJson(hostConfig));
        prefs.putBoolean(KEY_USE_FALLBACK, useFallback);
    }
}
