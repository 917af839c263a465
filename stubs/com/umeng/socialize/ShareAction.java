// Stand-in for Umeng share (com.umeng.socialize.ShareAction): collects what to share; share() reports through the listener that the platform is not available.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Starts the share: the listener gets onStart, then onError, because no platform is installed
     * in this stand-in (see {@link UMShareAPI#isInstall}).
     */
    public void share() {
        // Without a listener nothing at all happens here, while Umeng's ShareAction still starts
        // the share on the chosen platform.
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        String what = web != null ? web.toUrl() : "nothing";
        callback.onError(platform, new IllegalStateException(
                "cannot share " + what + ": platform " + platform + " is not installed"));
    }
}
