/*
 * OkHttp interceptor that logs each call at a switchable level; at NONE it only forwards the
 * request. At BODY it logs the request line and headers, and the request body when its type is
 * text-like, otherwise its size. It then logs the response code, headers and text body, and
 * returns the response unchanged.
 */
package com.ralbetec.babybus.core.network.interceptor;

import com.ralbetec.babybus.core.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * desc 打印请求与响应日志；默认不打印，BODY 级别打印请求行、header 与文本请求体/响应体
 */
public class HttpLogInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BODY
    }

    private final String tag;
    /**
     * Volatile so a setLevel call from any thread is seen by the next intercept.
     */
    private volatile Level level = Level.NONE;

    public HttpLogInterceptor(String tag) {
        this.tag = tag;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        LogUtils.d(tag, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            // Writing into a separate Buffer leaves the request untouched; the same request is
            // passed on afterwards.
            body.writeTo(buffer);
            LogUtils.d(tag, isText(body.contentType()) ? buffer.readUtf8() : "(" + buffer.size() + "-byte body)");
        }
        Response response = chain.proceed(request);
        LogUtils.d(tag, "<-- " + response.code() + " " + request.url() + "\n" + response.headers());
        ResponseBody responseBody = response.body();
        if (responseBody != null && isText(responseBody.contentType())) {
            // peekBody copies the body without consuming it, so the caller can still read the
            // response; Long.MAX_VALUE puts no size limit on the copy.
            LogUtils.d(tag, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }

    private static boolean isText(MediaType mediaType) {
        // Text-like means type text, or a subtype containing json or form, e.g. application/json,
        // application/x-www-form-urlencoded or multipart/form-data; a missing type counts as
        // binary.
        return mediaType != null && ("text".equals(mediaType.type()) || mediaType.subtype().contains("json")
                || mediaType.subtype().contains("form"));
    }
}
