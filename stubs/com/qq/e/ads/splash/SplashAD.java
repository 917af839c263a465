// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Splash ad. Creating one starts the request; the stand-in leaves the container empty and
 * reports no fill, later on the main looper.
 */
public class SplashAD {
    /**
     * fetchDelayMs is ignored here, while the SDK uses it as the fetch timeout.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId,
                    String posId, final SplashADListener listener, int fetchDelayMs) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(204, "no ad: the stand-in SDK fetches nothing"));
                }
            }
        });
    }
}
