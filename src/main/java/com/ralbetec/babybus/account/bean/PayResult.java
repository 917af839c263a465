/*
 * Holds the result map from the payment SDK. The constructor copies three keys once, and the
 * getters expose them. Any key missing from the map stays null.
 */
package com.ralbetec.babybus.account.bean;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果：resultStatus、result、memo
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so callers must null-check getResultStatus
        // before comparing it.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
