/*
 * Binds the ad container view into AdSplashActivity from a source view and clears it again on
 * unbind.
 */
package com.ralbetec.babybus.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdSplashActivity_ViewBinding implements Unbinder {
    private AdSplashActivity target;

    @UiThread
    public AdSplashActivity_ViewBinding(AdSplashActivity target, View source) {
        this.target = target;

        // Fails with an error naming the field if the view is missing or is not a ViewGroup.
        target.fl_ad_container = Utils.findRequiredViewAsType(source, R.id.splash_fl_ad_container, "field 'fl_ad_container'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdSplashActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_ad_container = null;
    }
}
