/*
 * Holds one Baidu feeds NativeResponse in a mutable bean; the constructor and the setter store the
 * reference as given.
 */
package com.ralbetec.babybus.android.ad.bean;

import com.baidu.mobad.feeds.NativeResponse;

public class BaiduBean {
    private NativeResponse nativeResponse;

    /**
     * There is no null check, so null can be stored and later returned.
     */
    public BaiduBean(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    public void setNativeResponse(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }
}
