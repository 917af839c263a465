// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.pay.HuaweiPay): the pay API. With no HMS service nothing is paid: pay answers Status.FAILURE (no pay screen to start) and a result read from an intent says "not paid".
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HuaweiPay {

    public static final Api<Void> PAY_API = new Api<Void>("HuaweiPay.API");

    /** Return code of a payment that did not take place. */
    public static final int RETURN_CODE_NOT_PAID = -1;

    private HuaweiPay() {
    }

    public static final class HuaweiPayApi {

        private HuaweiPayApi() {
        }

        public static PendingResult<PayResult> pay(HuaweiApiClient client, PayReq request) {
            return new PendingResult<PayResult>(new PayResult(Status.FAILURE));
        }

        public static PayResultInfo getPayResultInfoFromIntent(Intent data) {
            // The intent is not read, unlike HMS, which takes the payment outcome from it.
            return new PayResultInfo(RETURN_CODE_NOT_PAID, "not paid: no HMS service in this build", null);
        }
    }
}
