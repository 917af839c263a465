// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.banner;

/** Banner sizes a BannerView can be asked for. */
public enum ADSize {
    BANNER
}
