package com.ralbetec.babybus.core.network.interceptor;

import android.app.Dialog;

import b.a.l;
import b.a.p;
import b.a.q;

import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;
import com.ralbetec.babybus.core.util.LogUtils;

import java.lang.reflect.Type;

/**
 * Rxjava2与RxCache结合,可以自行去切换缓存方案
 * 使用时,在前面加上.compose(RxCacheTransformers.transformer());
 */

public class RxCacheTransformers {

    public static <T> q<T, T> transformer() {
        // With a null dialog, nothing is shown on subscribe.
        return transformerWithDialog(null);
    }

    public static <T> q<T, T> transformerWithDialog(final Dialog dialog) {

        return new q<T, T>() {
            @Override
            public p<T> a(l<T> upstream) {
                return upstream.subscribeOn(b.a.i.a_2.b())
                        .unsubscribeOn(b.a.i.a_2.b())
                        .doOnSubscribe(new b.a.d.g<b.a.b.b_2>() {
                            @Override
                            public void accept(b.a.b.b_2 disposable) throws Exception {
                                // The dialog is shown when subscription starts; nothing here
                                // dismisses it.
                                if (dialog != null) {
                                    dialog.show();
                                }
                            }
                        })
                        .observeOn(b.a.a.b.a_2.a());
            }
        };
    }

    public static <T> q<T, T> transformerForKey(CacheMode cacheMode, String cacheKey, Type type) {
        // Reads the expiry stored for this key and passes it on, where it is written back
        // unchanged.
        return switchCacheTransformer(cacheMode, cacheKey, CacheController.getInstance().getExpire(cacheKey), type);
    }

    public static <T> q<T, T> switchCacheTransformer(CacheMode cacheMode, String key, long curValue, Type type) {

        LogUtils.d("rxcache", "Transformer switchCache key=" + key);

        // The expiry is stored and the existing entry for the raw key is removed before load.
        CacheController.getInstance().setExpire(key, curValue);
        CacheController.getInstance().removeCache(key);
        // load receives the key mapped by getCacheKey, while the calls above use the raw key.
        return CacheController.getInstance().getRxCache().load(cacheMode, CacheController.getInstance().getCacheKey(key), curValue, type);
    }
}
