/*
 * Wraps one NativeADDataRef from the GDT native ad SDK; the setter replaces the stored reference,
 * and the getter returns whatever was last stored, null included.
 */
package com.ralbetec.babybus.android.ad.bean;

import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * Description : 广点通广告封装返回的实体类
 */

public class GdtBean {
    private NativeADDataRef nativeADDataRef;

    public GdtBean(NativeADDataRef nativeADDataRef) {
        this.nativeADDataRef = nativeADDataRef;
    }

    public NativeADDataRef getNativeADDataRef() {
        return nativeADDataRef;
    }

    public void setNativeADDataRef(NativeADDataRef nativeADDataRef) {
        this.nativeADDataRef = nativeADDataRef;
    }

}
