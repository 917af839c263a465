/*
 * Singleton that keeps per-key cache signs and expiry values in a private SharedPreferences file
 * and owns an RxCache that stores response bodies as Gson JSON files. Each file's name is derived
 * by CacheRequestHelper.md5 from the key's UTF-8 bytes. RxCache.load returns a transformer that,
 * depending on CacheMode, emits cached data before the network result, falls back to cache on
 * errors, or swaps a failed response for cached data. Network items are written to disk as they
 * pass through. Reads mark ApiResponse instances with CACHE_SOURCE and skip files older than the
 * given expiry.
 */
package com.ralbetec.babybus.core.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;
import com.ralbetec.babybus.core.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * desc 接口数据缓存：数据按key存为应用缓存目录 rxcache 下的JSON文件，
 * 服务器下发的缓存签名（Client_Cache_Sign）与有效期存在 SharedPreferences
 */
public class CacheController {

    /**
     * 从缓存读出的数据的 ApiResponse.source
     */
    public static final String CACHE_SOURCE = "__Cache__";

    private static final String PREFS_NAME = "rxcache";
    private static final String SIGN_PREFIX = "sign_";
    private static final String EXPIRE_PREFIX = "expire_";

    private static CacheController instance;

    private final RxCache rxCache = new RxCache();
    /**
     * A single shared value: setCacheKey from one request replaces the key another request set,
     * and getCacheKey reads whichever was set last.
     */
    private String currentKey;

    public static CacheController getInstance() {
        if (instance == null) {
            synchronized (CacheController.class) {
                if (instance == null) {
                    instance = new CacheController();
                }
            }
        }
        return instance;
    }

    private CacheController() {
    }

    private SharedPreferences prefs() {
        return CoreApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 记下当前请求的缓存key
     */
    public void setCacheKey(String key) {
        currentKey = key;
    }

    /**
     * 缓存数据所用的key：给定key为空时用 setCacheKey 记下的key
     */
    public String getCacheKey(String key) {
        // Both null and empty keys fall back to currentKey, which stays null until setCacheKey is
        // called.
        return TextUtils.isEmpty(key) ? currentKey : key;
    }

    /**
     * 去掉key的缓存签名，下次请求向服务器要完整数据
     */
    public void removeCache(String key) {
        // Only the sign entry is removed; the expiry entry and the data file remain.
        prefs().edit().remove(SIGN_PREFIX + key).apply();
    }

    /**
     * 去掉key的缓存数据与签名，下次按key读缓存时没有数据
     */
    public void clearCache(String key) {
        removeCache(key);
        // file(key) also creates the rxcache directory if it is missing; the delete result is
        // ignored, so a missing file is not an error.
        rxCache.file(key).delete();
    }

    public String getSign(String key) {
        return prefs().getString(SIGN_PREFIX + key, null);
    }

    public void saveSign(String key, String sign) {
        prefs().edit().putString(SIGN_PREFIX + key, sign).apply();
    }

    /**
     * 缓存有效期（毫秒），0为不过期
     */
    public long getExpire(String key) {
        // A key with no stored expiry reads as 0, meaning it never expires.
        return prefs().getLong(EXPIRE_PREFIX + key, 0);
    }

    public void setExpire(String key, long expire) {
        prefs().edit().putLong(EXPIRE_PREFIX + key, expire).apply();
    }

    public RxCache getRxCache() {
        return rxCache;
    }

    /**
     * 按 CacheMode 组合缓存与网络数据
     */
    public static class RxCache {

        private final Gson gson = new Gson();

        public <T> ObservableTransformer<T, T> load(final CacheMode cacheMode, final String key, final long expire, final Type type) {
            return new ObservableTransformer<T, T>() {
                @Override
                public ObservableSource<T> apply(Observable<T> upstream) {
                    // Every network item, successful or not, passes through save, which itself
                    // drops failed responses and null keys.
                    final Observable<T> remote = upstream.doOnNext(new Consumer<T>() {
                        @Override
                        public void accept(T t) throws Exception {
                            save(key, t);
                        }
                    });
                    // defer postpones the disk read until subscription, so each subscriber reads
                    // the file as it is at that moment.
                    final Observable<T> cache = Observable.defer(new Callable<ObservableSource<T>>() {
                        @Override
                        public ObservableSource<T> call() throws Exception {
                            T cached = read(key, expire, type);
                            return cached == null ? Observable.<T>empty() : Observable.just(cached);
                        }
                    });
                    // On a network error, cached data replaces the error; with nothing cached, the
                    // original error is passed on.
                    Function<Throwable, ObservableSource<T>> cacheOnError = new Function<Throwable, ObservableSource<T>>() {
                        @Override
                        public ObservableSource<T> apply(Throwable e) throws Exception {
                            T cached = read(key, expire, type);
                            return cached == null ? Observable.<T>error(e) : Observable.just(cached);
                        }
                    };
                    switch (cacheMode) {
                        case FIRSTCACHE:
                            // concat subscribes to the network only after the cache part finishes,
                            // so a cache hit emits two items, cached then remote, and a miss emits
                            // only the remote one.
                            return Observable.concat(cache, remote);
                        case FIRSTREMOTE:
                            return remote.onErrorResumeNext(cacheOnError);
                        case SPECIALCACHE:
                            // A successful response passes through; a failed one is replaced by
                            // cached data when present, so a response with code "0" and a fresh
                            // file yields the cached body instead.
                            return remote.flatMap(new Function<T, ObservableSource<T>>() {
                                @Override
                                public ObservableSource<T> apply(T t) throws Exception {
                                    T cached = isSuccess(t) ? null : read(key, expire, type);
                                    return Observable.just(cached == null ? t : cached);
                                }
                            }).onErrorResumeNext(cacheOnError);
                        default:
                            // Other modes leave the stream unchanged, with no saving or reading.
                            return upstream;
                    }
                }
            };
        }

        private static boolean isSuccess(Object t) {
            // Items that are not ApiResponse count as successful, so save always writes them.
            return !(t instanceof ApiResponse) || ((ApiResponse) t).isSuccess();
        }

        private File file(String key) {
            File dir = new File(CoreApplication.getContext().getCacheDir(), PREFS_NAME);
            // The mkdirs result is ignored; if it fails, the error surfaces when the stream on the
            // file is opened.
            dir.mkdirs();
            return new File(dir, CacheRequestHelper.md5(key.getBytes(java.nio.charset.Charset.forName("UTF-8"))));
        }

        private void save(String key, Object t) throws Exception {
            if (key == null || !isSuccess(t)) {
                return;
            }
            // Exceptions here propagate out of doOnNext and end the remote stream with an error,
            // which FIRSTREMOTE and SPECIALCACHE then try to cover from cache.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file(key)), "UTF-8");
            try {
                gson.toJson(t, writer);
            } finally {
                writer.close();
            }
        }

        private <T> T read(String key, long expire, Type type) throws Exception {
            if (key == null) {
                return null;
            }
            File file = file(key);
            // Expiry compares the file's age with expire: with expire 60000, a file written 90000
            // ms ago is treated as missing, and an expire of 0 or below never expires.
            if (!file.exists() || (expire > 0 && System.currentTimeMillis() - file.lastModified() > expire)) {
                return null;
            }
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                // type must be the full generic type, since Gson cannot recover T after erasure; a
                // file holding JSON null yields null, which callers treat as a miss.
                T t = gson.fromJson(reader, type);
                // Tagging source lets callers tell cached responses from fresh ones.
                if (t instanceof ApiResponse) {
                    ((ApiResponse) t).source = CACHE_SOURCE;
                }
                LogUtils.d("rxcache", "read cache " + key);
                return t;
            } finally {
                reader.close();
            }
        }
    }
}
