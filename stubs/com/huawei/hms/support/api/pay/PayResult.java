// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.pay.PayResult): the answer of HuaweiPayApi.pay; its Status says whether the pay screen can be started (never here).
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class PayResult implements Result {

    private final Status status;

    public PayResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
