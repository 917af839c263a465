package com.ralbetec.babybus.android.ad.bean;

import com.baidu.a.a.e;

/**
 * Holds one nativeResponse as given; neither the constructor nor the setter rejects null.
 */
public class BaiduBean {
    private e nativeResponse;

    public BaiduBean(e nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public e getNativeResponse() {
        return nativeResponse;
    }

    public void setNativeResponse(e nativeResponse) {
        this.nativeResponse = nativeResponse;
    }
}
