// Stand-in for the Baidu mobads SDK: reports no fill.
package com.baidu.mobads;

/** Splash callbacks. The stand-in only ever calls onAdFailed. */
public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
