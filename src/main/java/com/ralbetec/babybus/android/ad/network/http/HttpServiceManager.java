/*
 * Configures and hands out the ad module's Retrofit services. Setters that change the base URL,
 * the converter factories or the cookie storage discard the current Retrofit and every cached
 * service. The next create then obtains a new Retrofit from RetrofitClient and builds each
 * requested service interface once, caching it by class. Services obtained before such a reset
 * remain bound to the old Retrofit, so configuration should be done before the first create.
 */
package com.ralbetec.babybus.android.ad.network.http;

import android.content.SharedPreferences;

import com.ralbetec.babybus.core.network.cache.mode.CacheMode;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 广告模块的网络服务管理：BbAd.initEnvironment 配置一次，各接口通过 create 取得服务
 */
public class HttpServiceManager {

    /**
     * Lazily created singleton, guarded by double-checked locking.
     */
    private static volatile HttpServiceManager instance;

    private RetrofitClient retrofitClient = new RetrofitClient();
    private Retrofit retrofit;
    /**
     * Maps each service interface to its proxy, so repeated create calls return the same object
     * until the next reset.
     */
    private Map<Class<?>, Object> services = new HashMap<>();
    //缓存方式；DEFAULT 只请求网络不缓存
    private CacheMode cacheMode = CacheMode.DEFAULT;
    private int cacheMaxSize;
    private int cacheTime;

    public static HttpServiceManager getInstance() {
        if (instance == null) {
            synchronized (HttpServiceManager.class) {
                if (instance == null) {
                    instance = new HttpServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calls reset so that later services are built with the added converter factory.
     */
    public HttpServiceManager addConverterFactory(Converter.Factory factory) {
        retrofitClient.addConverterFactory(factory);
        reset();
        return this;
    }

    /**
     * @param isCookie    是否保存Cookie
     * @param preferences 保存Cookie的SharedPreferences
     */
    public HttpServiceManager setCookie(boolean isCookie, SharedPreferences preferences) {
        // Passing false stores null, which turns cookie storage off. The HttpClient's cached
        // OkHttpClient is discarded as well.
        HttpClient.getInstance().setCookiePreferences(isCookie ? preferences : null);
        reset();
        return this;
    }

    public HttpServiceManager setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public HttpServiceManager setCacheMaxSize(int cacheMaxSize) {
        this.cacheMaxSize = cacheMaxSize;
        return this;
    }

    public HttpServiceManager setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public HttpServiceManager setBaseUrl(String baseUrl) {
        retrofitClient.setBaseUrl(baseUrl);
        reset();
        return this;
    }

    /**
     * No reset is needed, because HttpClient reads the flag on every response.
     */
    public void setLog(boolean log) {
        HttpClient.getInstance().setLog(log);
    }

    /**
     * 创建接口服务（同一接口只创建一次）
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> service) {
        // The method is synchronized, so two threads asking for the same interface at the same
        // time share one proxy. A Retrofit is fetched only when none is cached.
        Object instance = services.get(service);
        if (instance == null) {
            if (retrofit == null) {
                retrofit = retrofitClient.getRetrofit();
            }
            instance = retrofit.create(service);
            services.put(service, instance);
        }
        return (T) instance;
    }

    /**
     * Synchronized with create, so a reset never interleaves with a service being built and
     * cached.
     */
    private synchronized void reset() {
        retrofit = null;
        services.clear();
    }
}
