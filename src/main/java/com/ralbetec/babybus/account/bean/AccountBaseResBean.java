/*
 * Generic wrapper for account service responses, holding the result code, the message and a typed
 * payload.
 */
package com.ralbetec.babybus.account.bean;

/**
 * 帐号服务接口返回的统一外层：ResultCode、ResultMessage、Data
 * ResultCode 为 "Success" 时成功，失败时为原因代码（如 Login、Register）
 */
public class AccountBaseResBean<T> {

    /**
     * 帐号服务返回成功的code
     */
    public static final String SUCCESS_CODE = "Success";

    private String ResultCode;
    private String ResultMessage;
    private T Data;

    public boolean isSuccess() {
        // The code must equal Success exactly. A null code or a lowercase success makes this false
        // and sends AccountCallback down its error path.
        return SUCCESS_CODE.equals(ResultCode);
    }

    public String getResultCode() {
        return ResultCode;
    }

    public void setResultCode(String resultCode) {
        ResultCode = resultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
