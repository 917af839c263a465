/*
 * Builds one OkHttpClient lazily and shares it through getInstance, and ServiceFactory hands it to
 * Retrofit. OkHttp runs application interceptors in the order added, so each request passes
 * CacheSignInterceptor, then GzipRequestInterceptor, then the logger. The logger therefore sees
 * the request as the first two left it.
 */
package com.ralbetec.babybus.core.network;

import com.ralbetec.babybus.core.network.interceptor.CacheSignInterceptor;
import com.ralbetec.babybus.core.network.interceptor.GzipRequestInterceptor;
import com.ralbetec.babybus.core.network.interceptor.HttpLogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * desc 全局共用的OkHttpClient：缓存签名、动态请求头与签名（GzipRequestInterceptor）、日志
 */
public class OkHttpManager {

    /**
     * Applied alike to connect, read and write.
     */
    private static final int TIMEOUT_SECONDS = 15;

    private static OkHttpManager instance;

    private final OkHttpClient client;

    public static OkHttpManager getInstance() {
        // Checked twice so the lock is taken only while the instance is missing, and a thread that
        // waited on the lock does not build a second client.
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    private OkHttpManager() {
        HttpLogInterceptor logInterceptor = new HttpLogInterceptor("http");
        // Set unconditionally, so the interceptor's own level never suppresses output; whether
        // lines appear depends on LogUtils.
        logInterceptor.setLevel(HttpLogInterceptor.Level.BODY);
        // 缓存签名的key由未签名的请求得出，所以 CacheSignInterceptor 在加签名参数之前
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new CacheSignInterceptor())
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(logInterceptor)
                .build();
    }

    public OkHttpClient getClient() {
        return client;
    }
}
