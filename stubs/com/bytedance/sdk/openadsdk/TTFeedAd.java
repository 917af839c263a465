// Stand-in for the ByteDance (Pangle) open ad SDK: reports no fill.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A feed ad. The stand-in never hands one out. */
public interface TTFeedAd extends TTNativeAd {
    int getImageMode();

    View getAdView(boolean first, boolean second);
}
