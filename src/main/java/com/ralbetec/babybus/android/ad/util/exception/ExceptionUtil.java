/*
 * Builds user-facing error text, and throws for missing arguments. getExceptionMessage logs the
 * raw message under the "BbAd" tag, then swaps it for fixed text chosen by exception type,
 * otherwise keeping the raw message or a default.
 */
package com.ralbetec.babybus.android.ad.util.exception;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.ralbetec.babybus.android.ad.util.AdLog;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 异常工具
 */
public class ExceptionUtil {
    /**
     * Always throws; callers use it to reject a missing container view.
     */
    public static void throwAdContainerViewNull(){
        throw new NullPointerException("adContainerView不能为空");
    }

    public static void throwPlaceIdsNull(){
        throw new NullPointerException("placeIds不能为空");
    }
    /**
     * e must be non-null, since its message is read before any check.
     */
    public static String getExceptionMessage(Throwable e, String action){
        String throwableMassage="未知错误";
        if (!TextUtils.isEmpty(e.getMessage()))
            throwableMassage=e.getMessage();
        // Logging comes before mapping, so the log keeps the original message.
        AdLog.e("BbAd",action+throwableMassage);
        if (e instanceof UnknownHostException) {
            throwableMassage ="网络错误（包括无网络）";
        } else if (e instanceof HttpException) {
            throwableMassage ="请求失败（包括链接不存在）";
        } else if (e instanceof MalformedJsonException || e instanceof JsonParseException
                || e instanceof JSONException) {
            throwableMassage ="解析错误";
        } else if (e instanceof ConnectException) {
            throwableMassage ="连接失败";
        } else if (e instanceof TimeoutException) {
            throwableMassage ="请求超时";
        } else if (e instanceof SocketTimeoutException) {
            throwableMassage ="连接超时";
        } else if (e instanceof SocketException) {
            throwableMassage ="连接断开";
        } else if (e instanceof EOFException) {
            throwableMassage ="解析异常";
        } else if (e instanceof SSLException) {
            throwableMassage ="证书错误";
        }

        // This still holds the raw message only when no type branch matched.
        if ("The mapper function returned a null value.".equals(throwableMassage)){
            throwableMassage="无数据";
        }

        return throwableMassage;
    }
}
