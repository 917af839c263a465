/*
 * Plain holder pairing a public code string with a message; both fields are mutable and unchecked.
 */
package com.ralbetec.babybus.core.network;

/**
 * desc 网络请求错误：服务器返回的失败code，或网络异常（code 为 "-1"）
 */
public class NetworkError {

    public String code;
    public String message;

    public NetworkError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
