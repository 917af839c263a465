// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * An empty banner container. loadAD never fetches anything: it reports no fill to the listener,
 * later on the main looper.
 */
public class BannerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AbstractBannerADListener listener;
    private boolean destroyed;

    /**
     * The size, app id and position id are ignored here, while the SDK's BannerView uses them to
     * request its ad.
     */
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** Rotation interval in seconds; there is nothing to rotate. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AbstractBannerADListener l = listener;
                if (!destroyed && l != null) {
                    l.onNoAD(new AdError(204, "no ad: the stand-in SDK fetches nothing"));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
