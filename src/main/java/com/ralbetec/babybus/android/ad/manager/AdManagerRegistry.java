/*
 * Keeps ad managers keyed by ad id together with one RxJava subscription, so both can be torn down
 * together. Removing an entry or calling releaseAll calls release on each non-null manager before
 * it leaves the map.
 */
package com.ralbetec.babybus.android.ad.manager;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告管理器注册表
 */
public class AdManagerRegistry {

    /**
     * This is a plain HashMap, so a null manager can be stored, and a second put for the same id
     * replaces the old manager without releasing it.
     */
    private Map<Integer, AdManagerInterface> adManagers = new HashMap<>();
    private Disposable disposable;

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public AdManagerInterface getAdManager(int adId) {
        return adManagers.get(adId);
    }

    public void putAdManager(int adId, AdManagerInterface adManager) {
        adManagers.put(adId, adManager);
    }

    public void removeAdManager(int adId) {
        AdManagerInterface adManager = getAdManager(adId);
        // The containsKey check lets an id that is mapped to null still be removed.
        if (adManager != null || adManagers.containsKey(adId)) {
            if (adManager != null) {
                adManager.release();
            }
            adManagers.remove(adId);
        }
    }

    /**
     * 释放
     */
    public void dispose() {
        // Calling this before setDisposable, or after the subscription is already disposed, does
        // nothing.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    /**
     * 释放订阅及所有广告管理器
     */
    public void releaseAll() {
        // The subscription is disposed first, then every non-null manager is released, and the map
        // is emptied last.
        dispose();
        for (Map.Entry<Integer, AdManagerInterface> adManagerEntry : adManagers.entrySet()) {
            AdManagerInterface adManager = adManagerEntry.getValue();
            if (adManager != null) {
                adManager.release();
            }
        }
        adManagers.clear();
    }

}
