// Stand-in for Huawei HMS 2.x (com.huawei.hms.api.Api): names one service a HuaweiApiClient is built with; O is the type of its options.
package com.huawei.hms.api;

public class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
