// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

/**
 * Banner callbacks. The stand-in only ever calls onNoAD; the other methods are here for the
 * callers that override them.
 */
public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADExposure() {
    }

    public void onADClosed() {
    }

    public void onADClicked() {
    }

    public void onADLeftApplication() {
    }

    public void onADOpenOverlay() {
    }

    public void onADCloseOverlay() {
    }
}
