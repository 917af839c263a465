// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.pay.PayResultInfo): the outcome of a payment (return code 0 = paid).
package com.huawei.hms.support.api.pay;

public class PayResultInfo {

    private final int returnCode;
    private final String errMsg;
    private final String requestId;

    public PayResultInfo(int returnCode, String errMsg, String requestId) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
        this.requestId = requestId;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getRequestId() {
        return requestId;
    }
}
