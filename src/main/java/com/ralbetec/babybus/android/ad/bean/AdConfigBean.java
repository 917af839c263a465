/*
 * Wraps an ad API response: a result code, a message and a payload whose type T is chosen by each
 * endpoint. The class does not check resultCode, so callers decide whether data is usable.
 */
package com.ralbetec.babybus.android.ad.bean;

/**
 * 广告接口返回数据
 */
public class AdConfigBean<T> {

    private int resultCode;
    private String resultMessage;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
