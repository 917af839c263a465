// Stand-in for Huawei HMS 2.x: an authorization scope added to a HuaweiApiClient (only its name is kept).
package com.huawei.hms.api;

public class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
