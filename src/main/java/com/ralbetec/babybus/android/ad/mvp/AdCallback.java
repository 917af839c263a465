/*
 * Declares a single destroy callback that ad components implement so that AdCallbackManager can
 * release them together.
 */
package com.ralbetec.babybus.android.ad.mvp;

/**
 * 广告回调（AdCallbackManager 统一通知销毁）
 */
public interface AdCallback {
    void onDestroy();
}
