/*
 * Applies an optional per-request cache strategy and then marks requests that have a body with
 * gzip Content-Encoding and an octet-stream Content-Type. The strategy from CacheRequestHelper may
 * rewrite the request's headers first. Requests with no body, or that already declare a
 * Content-Encoding other than gzip, go on unchanged. Only headers are set here; the body bytes are
 * forwarded as they are.
 */
package com.ralbetec.babybus.core.network.interceptor;

import android.text.TextUtils;

import com.ralbetec.babybus.core.network.CacheRequestHelper;
import com.ralbetec.babybus.core.network.CacheStrategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为带请求体的请求添加gzip编码及二进制内容类型header
 */

public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        CacheStrategy cacheStrategy = CacheRequestHelper.getCacheStrategy(request);
        Request headerRequest = request;
        if (cacheStrategy != null) {
            headerRequest = cacheStrategy.getHeaderStr(request);
        }
        // The strategy is attached to the original request, not to the rewritten headerRequest.
        CacheRequestHelper.attachStrategy(request, cacheStrategy);

        String hasGzip = headerRequest.header("Content-Encoding");
        // Proceeds unchanged when there is no body or the encoding is already set to something
        // other than gzip.
        if (headerRequest.body() == null
                || !(TextUtils.isEmpty(hasGzip)
                || "gzip".equals(hasGzip))) {
            return chain.proceed(headerRequest);
        }

        Request gzipRequest = headerRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .header("Content-Type", "application/octet-stream;")
                .build();
        return chain.proceed(gzipRequest);
    }
}
