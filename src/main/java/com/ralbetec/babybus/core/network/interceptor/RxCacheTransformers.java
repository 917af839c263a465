/*
 * Provides RxJava ObservableTransformers for network streams. transformer and
 * transformerWithDialog run subscription on the io scheduler, deliver results on the Android main
 * thread and can show a dialog on subscribe. transformerForKey and switchCacheTransformer store
 * the expiry and drop the cached entry for a key in CacheController, then return RxCache's loading
 * transformer for the given CacheMode.
 */
package com.ralbetec.babybus.core.network.interceptor;

import android.app.Dialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;
import com.ralbetec.babybus.core.util.LogUtils;

import java.lang.reflect.Type;

/**
 * Rxjava2与RxCache结合,可以自行去切换缓存方案
 * 使用时,在前面加上.compose(RxCacheTransformers.transformer());
 */

public class RxCacheTransformers {

    public static <T> ObservableTransformer<T, T> transformer() {
        return transformerWithDialog(null);
    }

    public static <T> ObservableTransformer<T, T> transformerWithDialog(final Dialog dialog) {

        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            // subscribeOn reports onSubscribe on the thread that calls subscribe,
                            // so the dialog is shown on the caller's thread, not on io.
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (dialog != null) {
                                    dialog.show();
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> transformerForKey(CacheMode cacheMode, String cacheKey, Type type) {
        // Reads the expiry already stored for the key, so the setExpire in switchCacheTransformer
        // writes back the same value.
        return switchCacheTransformer(cacheMode, cacheKey, CacheController.getInstance().getExpire(cacheKey), type);
    }

    public static <T> ObservableTransformer<T, T> switchCacheTransformer(CacheMode cacheMode, String key, long curValue, Type type) {

        LogUtils.d("rxcache", "Transformer switchCache key=" + key);

        // Expiry is stored and the existing entry removed before load is built, so any cached
        // value from earlier requests under this key is discarded on each call. load receives
        // getCacheKey(key), while setExpire and removeCache receive the raw key.
        CacheController.getInstance().setExpire(key, curValue);
        CacheController.getInstance().removeCache(key);
        return CacheController.getInstance().getRxCache().load(cacheMode, CacheController.getInstance().getCacheKey(key), curValue, type);
    }
}
