// Stand-in for the ByteDance (Pangle) open ad SDK: reports no fill.
package com.bytedance.sdk.openadsdk;

/** An image of an ad. The stand-in never hands one out. */
public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
