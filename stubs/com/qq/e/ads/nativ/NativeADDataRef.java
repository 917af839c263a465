// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.nativ;

import android.view.View;

/** One native ad item. The stand-in never hands one out. */
public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    boolean isAPP();

    int getAPPStatus();

    void onExposured(View view);

    void onClicked(View view);
}
