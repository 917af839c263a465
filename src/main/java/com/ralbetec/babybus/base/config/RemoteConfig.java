/*
 * Singleton wrapper around the private "remote_config" SharedPreferences, created on the first
 * getInstance call under double-checked locking. putBoolean commits through apply, which writes to
 * disk in the background while later getBoolean calls on the same preferences see the new value at
 * once.
 */
package com.ralbetec.babybus.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.babybus.core.AppContext;

/**
 * 服务端下发的开关（如下载接口返回的 canRetry），存在本地
 */
public class RemoteConfig {

    private static volatile RemoteConfig instance;

    private final SharedPreferences prefs;

    private RemoteConfig() {
        prefs = AppContext.getContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
