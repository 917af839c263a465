/*
 * Adds a fixed set of headers to every request passing through OkHttp. The Builder collects
 * entries through addHeaders and returns the configured instance from build. intercept then copies
 * each entry onto the request with header(), which replaces any value of that name the request
 * already had.
 */
package com.ralbetec.babybus.core.network.interceptor;

import com.ralbetec.babybus.core.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc 为请求统一添加公共header
 */

public class CommonHeaderInterceptor implements Interceptor {

    private static final String TAG = CommonHeaderInterceptor.class.getSimpleName();

    /**
     * Filled only through Builder.addHeaders; as a HashMap, its iteration order and so the order
     * headers are applied is unspecified.
     */
    private Map<String, String> headers = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtils.i(TAG, "===CommonHeaderInterceptor intercept===");
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        // Method and body are set to the original's, so apart from the headers the request is an
        // unchanged copy.
        builder.method(original.method(), original.body());

        if (headers.size() > 0) {
            Iterator iterator = headers.entrySet().iterator();
            Map.Entry<String, String> entry;
            String key;
            String value;
            while (iterator.hasNext()) {
                entry = (Map.Entry<String, String>) iterator.next();
                key = entry.getKey();
                value = entry.getValue();
                builder.header(key, value);
            }
        }

        Request request = builder.build();
        return chain.proceed(request);
    }

    public static class Builder {
        CommonHeaderInterceptor interceptor;

        public Builder() {
            interceptor = new CommonHeaderInterceptor();
        }

        /**
         * Entries merge into the map, a later call overwriting earlier values for the same name; a
         * null map throws on size().
         */
        public Builder addHeaders(Map<String, String> headers) {
            if (headers.size() > 0) {
                interceptor.headers.putAll(headers);
            }
            return this;
        }

        /**
         * Returns the same instance every time, so addHeaders calls made after build still change
         * the headers it adds.
         */
        public CommonHeaderInterceptor build() {
            return interceptor;
        }
    }
}
