/*
 * Sends a stored cache signature with each request and saves the one the server returns. A key is
 * built from the request's path and parameters, and the sign stored under it in CacheController
 * goes out in the Client_Cache_Sign header. After the response, a Client_Cache_Sign response
 * header is saved under the same key, so the next request with the same key carries it.
 */
package com.ralbetec.babybus.core.network.interceptor;

import android.text.TextUtils;

import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.CacheRequestHelper;
import com.ralbetec.babybus.core.util.LogUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * desc 添加缓存校验签名
 */

public class CacheSignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        LogUtils.d("rxcache", "SpecialInterceptor intercept: " + original.url());
        String key = buildCacheKey(original);
        String sign = CacheController.getInstance().getSign(key);
        LogUtils.d("rxcache", "SpecialInterceptor request key: " + key + ",sign=" + sign);

        Request.Builder builder = original.newBuilder();

        builder.removeHeader("Pragma");
        // With no stored sign the header is left out rather than sent empty.
        if (!TextUtils.isEmpty(sign)) {
            builder.header("Client_Cache_Sign", sign);
        }

        Response response = chain.proceed(builder.build());

        Headers headers = response.headers();
        int len = headers.size();
        for (int i = 0; i < len; i++) {
            // The name comparison is exact and case-sensitive, and only the first matching header
            // is saved.
            if ("Client_Cache_Sign".equals(headers.name(i))) {
                LogUtils.d("rxcache", headers.name(i) + ": " + headers.value(i));
                String newSign = headers.get(headers.name(i));
                CacheController.getInstance().saveSign(key, newSign);
                break;
            }
        }

        return response;
    }


    /**
     * The key is each encoded path segment followed by '/', then, for a form body, each
     * URL-decoded value (not the names) followed by '/', or otherwise whatever
     * CacheRequestHelper.buildRequestParams returns. One trailing '/' is then dropped: path
     * /api/user with form values 1 and a%20b gives 'api/user/1/a b'. Any exception leaves the key
     * empty, because cacheKey is only assigned after the whole string is built.
     */
    private String buildCacheKey(Request request) {
        StringBuilder sb = new StringBuilder();
        String cacheKey = "";

        try {
            RequestBody body = request.body();
            List<String> pathSegments = request.url().encodedPathSegments();
            for (String pathSegment : pathSegments) {
                sb.append(pathSegment).append("/");
            }

            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0, size = formBody.size(); i < size; i++) {
                    sb.append(URLDecoder.decode(formBody.encodedValue(i), "UTF-8")).append("/");
                }
            } else {
                sb.append(CacheRequestHelper.buildRequestParams(request));
            }
            cacheKey = sb.toString();
            if (cacheKey.endsWith("/")) {
                cacheKey = cacheKey.substring(0, cacheKey.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheKey;
    }
}
