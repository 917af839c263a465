// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.comm.util;

/** The error handed to the failure callbacks: a code and a message. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
