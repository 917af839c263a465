// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.client.ResultCallback): receives the answer of a PendingResult on the main thread. R is unbounded because the app also implements it raw, as onResult(Object).
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
