// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): no share platform is bundled, so every platform reports as not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** Always false: this stand-in carries no platform module that could hand a share over. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Umeng's own isInstall answers whether the platform's app is installed on the device;
        // this stub never checks the device.
        return false;
    }

    /** Share results come back through an activity result; this stand-in starts no activity, so nothing is waiting. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the shared instance (and with it the context it holds). */
    public void release() {
        synchronized (UMShareAPI.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
