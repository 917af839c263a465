// Stand-in for the ByteDance (Pangle) open ad SDK: reports no fill.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A banner ad. The stand-in never hands one out. */
public interface TTBannerAd {
    View getBannerView();

    void setSlideIntervalTime(int millis);

    void setBannerInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
