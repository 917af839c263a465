/*
 * Builds and holds the ad module's shared OkHttpClient. The client is built lazily with 10-second
 * connect and read timeouts and two application interceptors. The first rewrites each request
 * using the CacheStrategy found for it, and the second logs the method, URL and status code when
 * logging is on. Cookies are persisted per host in SharedPreferences only if HttpServiceManager
 * set a preferences object before the client was built. Changing it discards the cached client, so
 * the next getOkHttpClient call builds a new one.
 */
package com.ralbetec.babybus.android.ad.network.http;

import android.content.SharedPreferences;
import android.util.Log;

import com.ralbetec.babybus.core.network.CacheRequestHelper;
import com.ralbetec.babybus.core.network.CacheStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告模块共用的 OkHttpClient：动态请求头与签名；Cookie、日志由 HttpServiceManager 设置
 */
public class HttpClient {

    /**
     * Double-checked singleton creation. volatile ensures other threads see a fully built
     * instance.
     */
    private static volatile HttpClient instance;

    /**
     * Built on the first getOkHttpClient call and rebuilt after setCookiePreferences sets this
     * field back to null.
     */
    private OkHttpClient okHttpClient;
    private SharedPreferences cookiePreferences;
    private boolean log;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Callers that already hold the returned client keep using it after a rebuild, so a cookie
     * setting change only reaches code that fetches the client again.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        // 接口方法 dynamic-header 指定的请求头类（AdXXTeaHeader）加上请求头信息与签名
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            CacheStrategy cacheStrategy = CacheRequestHelper.getCacheStrategy(chain.request());
                            // When no CacheStrategy is found for the request, it proceeds
                            // unchanged. Otherwise, the request built by getHeaderStr replaces the
                            // original before it goes any further down the chain.
                            return chain.proceed(cacheStrategy == null ? chain.request() : cacheStrategy.getHeaderStr(chain.request()));
                        }
                    })
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            // The log field is read on each response, so setLog takes effect
                            // immediately without rebuilding the client.
                            if (log) {
                                Log.d("BbAdHttp", request.method() + " " + request.url() + " -> " + response.code());
                            }
                            return response;
                        }
                    });
            // Without preferences no cookie jar is set, so OkHttp keeps no cookies at all.
            if (cookiePreferences != null) {
                builder.cookieJar(new PreferencesCookieJar(cookiePreferences));
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * @param preferences 保存Cookie的SharedPreferences，null为不保存
     */
    void setCookiePreferences(SharedPreferences preferences) {
        this.cookiePreferences = preferences;
        // Setting the client to null forces the next getOkHttpClient call to build a new one that
        // reflects the new cookie setting.
        okHttpClient = null;
    }

    void setLog(boolean log) {
        this.log = log;
    }

    /**
     * 按域名把Cookie保存在SharedPreferences中
     */
    private static class PreferencesCookieJar implements CookieJar {
        private final SharedPreferences preferences;

        PreferencesCookieJar(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> merged = new ArrayList<>();
            // Going through loadForRequest first also drops stored cookies that have already
            // expired, so each save trims the entry.
            for (Cookie old : loadForRequest(url)) {
                boolean replaced = false;
                for (Cookie cookie : cookies) {
                    // An old cookie is replaced when an incoming cookie has the same name, domain
                    // and path. For example, with "a=1" and "b=2" stored and a response setting
                    // "a=3", the entry becomes "b=2" followed by "a=3".
                    if (cookie.name().equals(old.name()) && cookie.domain().equals(old.domain())
                            && cookie.path().equals(old.path())) {
                        replaced = true;
                    }
                }
                if (!replaced) {
                    merged.add(old);
                }
            }
            merged.addAll(cookies);
            StringBuilder value = new StringBuilder();
            for (Cookie cookie : merged) {
                if (value.length() > 0) {
                    value.append('\n');
                }
                value.append(cookie.toString());
            }
            // apply writes the new value asynchronously, and the whole entry for the host is
            // overwritten.
            preferences.edit().putString(url.host(), value.toString()).apply();
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            // A host with nothing stored gives "", which splits to a single empty line that is
            // skipped, so the result is an empty list.
            String value = preferences.getString(url.host(), "");
            for (String line : value.split("\n")) {
                Cookie cookie = line.isEmpty() ? null : Cookie.parse(url, line);
                // A line that Cookie.parse cannot read for this URL, or a cookie whose expiry time
                // has passed, is dropped. All stored cookies for the host are returned whatever
                // the request's path.
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
            return cookies;
        }
    }
}
