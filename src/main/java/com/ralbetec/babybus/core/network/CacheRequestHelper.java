/*
 * Static helpers for the request pipeline. getCacheStrategy turns a request's dynamic-header value
 * into a CacheStrategy. getHeaderParams and buildHeaderInfo produce the common parameter JSON that
 * CacheStrategy encrypts. getSignature and md5 produce the lowercase hex digests used for signing,
 * and buildRequestParams derives a cache-key suffix from query values and the body. bodyBytes and
 * md5 are package-private and shared with CacheStrategy, which calls getHeaderParams, then
 * buildHeaderInfo (through BaseHeader), then getSignature while rewriting the same request.
 */
package com.ralbetec.babybus.core.network;

import android.os.Build;

import com.google.gson.Gson;
import com.ralbetec.babybus.core.network.header.BaseHeader;
import com.ralbetec.babybus.core.util.KeyConfig;
import com.ralbetec.babybus.core.util.LogUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * desc 请求头参数、请求签名与请求缓存key的工具类
 */
public class CacheRequestHelper {

    /**
     * 接口方法上指定请求头类的header名
     */
    public static final String DYNAMIC_HEADER = "dynamic-header";

    /**
     * 按请求上的 dynamic-header 取得请求头策略，没有时返回null
     */
    public static CacheStrategy getCacheStrategy(Request request) {
        String className = request.header(DYNAMIC_HEADER);
        if (className == null) {
            return null;
        }
        try {
            // newInstance needs a public no-argument constructor. A missing class, an abstract
            // class or a throwing constructor lands in the catch, is logged and yields null, while
            // a loaded class that is not a BaseHeader returns null without a log.
            Object header = Class.forName(className).newInstance();
            if (header instanceof BaseHeader) {
                return new CacheStrategy((BaseHeader) header);
            }
        } catch (Exception e) {
            LogUtils.e("network", "dynamic-header " + className + ": " + e);
        }
        return null;
    }

    /**
     * 记录请求使用的请求头策略
     */
    public static void attachStrategy(Request request, CacheStrategy cacheStrategy) {
        // Only logs the URL and the header class name, or "none" for a null strategy; nothing is
        // stored on the request.
        LogUtils.d("network", request.url() + " header: " + (cacheStrategy == null ? "none" : cacheStrategy.getHeaderName()));
    }

    /**
     * 公共请求头参数，取自系统信息与string资源
     */
    public static Map<String, String> getHeaderParams() {
        // A new LinkedHashMap on each call, so callers may add or edit entries, and the insertion
        // order here becomes the field order of the JSON built by buildHeaderInfo.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("OSType", "2");
        params.put("OSVer", Build.VERSION.RELEASE);
        params.put("DeviceModel", Build.MODEL);
        params.put("ProjectID", KeyConfig.getString("network_project_id"));
        params.put("CHID", KeyConfig.getString("network_ch_id"));
        params.put("CHCode", KeyConfig.getString("network_ch_code"));
        params.put("SdkVerCode", KeyConfig.getString("network_sdk_ver_code"));
        params.put("SdkVerName", KeyConfig.getString("network_sdk_ver_name"));
        params.put("TokenType", KeyConfig.getString("network_token_type"));
        params.put("Token", "");
        return params;
    }

    /**
     * 请求头信息：参数的JSON，urlEncode为true时参数值先做URL编码
     */
    public static String buildHeaderInfo(Map<String, String> params, boolean urlEncode) {
        Map<String, String> info = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values become empty text before encoding, so the JSON never holds a null.
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (urlEncode) {
                try {
                    // URLEncoder turns a space into '+' and non-ASCII characters into %XX bytes,
                    // e.g. "Android 9" becomes "Android+9"; the checked encoding exception is an
                    // IOException and is rethrown unchecked.
                    value = URLEncoder.encode(value, "utf-8");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            info.put(entry.getKey(), value);
        }
        return new Gson().toJson(info);
    }

    /**
     * 签名：按参数顺序拼接 key=value，用&连接，末尾接签名key，取MD5（小写十六进制）
     */
    public static String getSignature(Map<String, String> params, String secretKey) {
        // Entries are joined in the map's own iteration order, so a TreeMap gives name order; with
        // {a=1, b=null} and key K the hashed text is "a=1&b=&K".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        sb.append(secretKey);
        return md5(sb.toString().getBytes(java.nio.charset.Charset.forName("UTF-8")));
    }

    /**
     * 请求缓存key中路径之后的部分：查询参数值用/连接，有请求体时再接请求体的MD5
     */
    public static String buildRequestParams(Request request) throws IOException {
        StringBuilder sb = new StringBuilder();
        HttpUrl url = request.url();
        // Values only, in URL order: "?page=2&size=10" gives "2/10/", and a name with no value
        // appends "null/".
        for (int i = 0, size = url.querySize(); i < size; i++) {
            sb.append(url.queryParameterValue(i)).append("/");
        }
        RequestBody body = request.body();
        // A contentLength of -1 (unknown) also counts as a body here, so only a body of known zero
        // length is skipped.
        if (body != null && body.contentLength() != 0) {
            sb.append(md5(bodyBytes(body)));
        }
        return sb.toString();
    }

    /**
     * Copies the body by writing it into an okio Buffer; buildRequestParams and CacheStrategy each
     * call this, so the body is written once per call.
     */
    static byte[] bodyBytes(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readByteArray();
    }

    static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and printed as two lowercase hex digits, e.g. -1
                // gives "ff", so the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A failure to obtain MD5 is rethrown unchecked rather than returned as null.
            throw new IllegalStateException(e);
        }
    }
}
