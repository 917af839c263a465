/*
 * Keeps app info in a map keyed by AppKey, filled lazily from the LitePal table on the first read
 * and written through to the table on every change. saveList replaces both the map and the table,
 * while updateAppInfo and removeAppInfo touch a single row. All map access is synchronized on the
 * instance. Database errors are printed and do not undo the in-memory change.
 */
package com.ralbetec.babybus.core.service.cache;

import android.content.pm.PackageInfo;

import com.ralbetec.babybus.core.service.apk.AppPackageUtils;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;

import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用信息缓存：接口返回的应用信息按包名（AppKey）保存在内存，并存入数据库（LitePal），
 * 下次启动时从数据库读回。
 */
public class AppInfoCache {
    private static volatile AppInfoCache instance;

    private final Map<String, AppInfoBean> appInfoMap = new HashMap<>();
    /**
     * Set before the table is read, so a failed read is not retried and the map keeps whatever was
     * loaded.
     */
    private boolean loaded;

    private AppInfoCache() {
    }

    public static AppInfoCache getInstance() {
        if (instance == null) {
            synchronized (AppInfoCache.class) {
                if (instance == null) {
                    instance = new AppInfoCache();
                }
            }
        }
        return instance;
    }

    private synchronized void ensureLoaded() {
        if (!loaded) {
            loaded = true;
            try {
                List<AppInfoBean> list = DataSupport.findAll(AppInfoBean.class);
                if (list != null) {
                    for (AppInfoBean bean : list) {
                        // Rows without an AppKey are skipped, because the key is the map's only
                        // index.
                        if (bean.getAppKey() != null) {
                            appInfoMap.put(bean.getAppKey(), bean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用接口返回的列表替换缓存
     */
    public synchronized void saveList(List<AppInfoBean> list) {
        // A null list leaves the cache unchanged, while an empty list clears both the map and the
        // table.
        if (list == null) {
            return;
        }
        // Marking the cache loaded here stops a later ensureLoaded from merging old table rows
        // into the fresh list.
        loaded = true;
        appInfoMap.clear();
        for (AppInfoBean bean : list) {
            // For duplicate keys, the last bean in the list wins, and only the surviving beans are
            // saved.
            if (bean != null && bean.getAppKey() != null) {
                appInfoMap.put(bean.getAppKey(), bean);
            }
        }
        try {
            DataSupport.deleteAll(AppInfoBean.class);
            DataSupport.saveAll(appInfoMap.values());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putAll(List<AppInfoBean> list) {
        saveList(list);
    }

    public synchronized AppInfoBean getAppInfo(String packageName) {
        ensureLoaded();
        return packageName == null ? null : appInfoMap.get(packageName);
    }

    public AppInfoBean get(String packageName) {
        return getAppInfo(packageName);
    }

    public synchronized void updateAppInfo(AppInfoBean bean) {
        if (bean == null || bean.getAppKey() == null) {
            return;
        }
        ensureLoaded();
        appInfoMap.put(bean.getAppKey(), bean);
        try {
            // saveOrUpdate with the AppKey condition updates the matching row, or inserts one when
            // no row matches.
            bean.saveOrUpdate("AppKey = ?", bean.getAppKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void removeAppInfo(String packageName) {
        if (packageName == null) {
            return;
        }
        ensureLoaded();
        appInfoMap.remove(packageName);
        try {
            DataSupport.deleteAll(AppInfoBean.class, "AppKey = ?", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用是否已安装在本机
     */
    public boolean isAppInstalled(String packageName) {
        return AppPackageUtils.isInstalled(packageName);
    }

    /**
     * 接口给出的版本号是否比本机已安装的版本新
     *
     * @param versionCode 接口给出的版本号
     */
    public boolean hasNewVersion(String packageName, int versionCode) {
        PackageInfo packageInfo = AppPackageUtils.getPackageInfo2(packageName);
        // Returns false when no package info is found. For example, server 12 against installed 10
        // gives true, and 10 against 10 gives false.
        return packageInfo != null && versionCode > packageInfo.versionCode;
    }
}
