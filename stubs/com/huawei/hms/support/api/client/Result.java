// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.client.Result): a call's answer, carrying its Status.
package com.huawei.hms.support.api.client;

public interface Result {
    Status getStatus();
}
