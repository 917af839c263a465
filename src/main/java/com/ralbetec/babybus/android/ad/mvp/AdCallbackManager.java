/*
 * Collects AdCallback listeners, keeps a destroyed flag and holds one RxJava Disposable for the
 * caller; release sets the flag and notifies every registered callback.
 */
package com.ralbetec.babybus.android.ad.mvp;

import io.reactivex.disposables.Disposable;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : AdCallback的管理器
 */
@Keep
public class AdCallbackManager {

    private Disposable disposable;

    public Disposable getDisposable() {
        return disposable;
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    private boolean isDestroy = false;
    private List<AdCallback> adCallbackList = new ArrayList<>();

    public boolean isDestroy() {
        return isDestroy;
    }

    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }

    /**
     * Null is ignored; adding one callback twice stores it twice, so it gets onDestroy twice.
     */
    public void add(AdCallback adCallback) {
        if (adCallback != null) {
            adCallbackList.add(adCallback);
        }
    }

    public void release() {
        // Set first, so callbacks reading isDestroy already see true.
        isDestroy = true;
        for (AdCallback adCallback : adCallbackList) {
            adCallback.onDestroy();
        }
    }
}
