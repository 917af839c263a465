// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.nativ;

/** One native media ad item. The stand-in never hands one out. */
public interface NativeMediaADData {
    boolean isVideoAD();

    void preLoadVideo();

    boolean isAPP();

    String getTitle();

    String getIconUrl();

    String getDesc();

    String getImgUrl();
}
