/*
 * Response envelope where success means code equals "1" exactly; a null code or any other value,
 * including " 1", counts as failure.
 */
package com.ralbetec.babybus.core.network;

/**
 * desc 接口返回数据的统一外层：code、message、data
 * source 不由服务器下发，从缓存读出的数据为 "__Cache__"
 */
public class ApiResponse<T> {

    /**
     * 服务器返回成功的code
     */
    public static final String SUCCESS_CODE = "1";

    public String code;
    public String message;
    public T data;
    public String source;

    public boolean isSuccess() {
        // Calling equals on the constant keeps a null code from throwing.
        return SUCCESS_CODE.equals(code);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getSource() {
        return source;
    }
}
