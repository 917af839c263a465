/*
 * Connects SplashActivity's image, ad container and skip-text fields to views found under a source
 * view, and clears them on unbind. The constructor fills all three fields; unbind works once.
 */
package com.ralbetec.babybus.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // Lookup fails when the id is absent or the view has another type; the quoted text names
        // the field in that error.
        target.iv_splash = Utils.findRequiredViewAsType(source, R.id.splash_iv_splash, "field 'iv_splash'", ImageView.class);
        target.fl_ad_container = Utils.findRequiredViewAsType(source, R.id.splash_fl_ad_container, "field 'fl_ad_container'", ViewGroup.class);
        target.tv_skip = Utils.findRequiredViewAsType(source, R.id.splash_tv_skip, "field 'tv_skip'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second call throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's view references.
        target.iv_splash = null;
        target.fl_ad_container = null;
        target.tv_skip = null;
    }
}
