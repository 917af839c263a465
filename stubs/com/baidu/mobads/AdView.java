// Stand-in for the Baidu mobads SDK: reports no fill.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty banner container. Creating one starts the request; the stand-in fetches nothing and
 * reports no fill to the listener set by then, later on the main looper.
 */
public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdViewListener listener;
    private boolean destroyed;

    public AdView(Context context, String placeId) {
        super(context);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdViewListener l = listener;
                if (!destroyed && l != null) {
                    l.onAdFailed("no ad: the stand-in SDK fetches nothing");
                }
            }
        });
    }

    /** Sets the app id; the stand-in has no use for it. */
    public static void setAppSid(Context context, String appId) {
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
