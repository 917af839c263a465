// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Splash callbacks. The stand-in only ever calls onNoAD. */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisLeft);

    void onADExposure();
}
