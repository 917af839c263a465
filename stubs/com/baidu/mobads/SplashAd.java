// Stand-in for the Baidu mobads SDK: reports no fill.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Splash ad. Creating one starts the request; the stand-in leaves the container empty and
 * reports no fill, later on the main looper, unless destroy came first.
 */
public class SplashAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String placeId,
                    boolean canClick) {
        this.listener = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SplashAdListener l = SplashAd.this.listener;
                if (l != null) {
                    l.onAdFailed("no ad: the stand-in SDK fetches nothing");
                }
            }
        });
    }

    /** Sets the app id; the stand-in has no use for it. */
    public static void setAppSid(Context context, String appId) {
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
