/*
 * Connects eight InstalledFragment view fields to views inside a given root, and clears them
 * again. Construction looks up each view by id and checks its type, failing if any is missing.
 * Unbind nulls every field and the target, so a second unbind throws IllegalStateException.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.appmanager.R;

public class InstalledFragment_ViewBinding implements Unbinder{
    private InstalledFragment target;
    @UiThread
    public InstalledFragment_ViewBinding(InstalledFragment target, View source) {
        this.target = target;
        target.tv_check_sort = Utils.findRequiredViewAsType(source, R.id.appmanager_tv_check_sort, "field 'tv_check_sort'", TextView.class);
        target.iv_sort_arrow = Utils.findRequiredViewAsType(source, R.id.appmanager_iv_sort_arrow, "field 'iv_sort_arrow'", ImageView.class);
        target.tv_arraymode = Utils.findRequiredViewAsType(source, R.id.appmanager_tv_arraymode, "field 'tv_arraymode'", TextView.class);
        target.iv_arraymode = Utils.findRequiredViewAsType(source, R.id.appmanager_iv_arraymode, "field 'iv_arraymode'", ImageView.class);
        target.rvApp = Utils.findRequiredViewAsType(source, R.id.appmanager_rv_app, "field 'rvApp'", RecyclerView.class);
        target.rlSort = Utils.findRequiredViewAsType(source, R.id.appmanager_rl_sort, "field 'rlSort'", RelativeLayout.class);
        target.rlRootview = Utils.findRequiredViewAsType(source, R.id.appmanager_rl_rootview, "field 'rlRootview'", RelativeLayout.class);
        target.tvUninstall = Utils.findRequiredViewAsType(source, R.id.appmanager_tv_uninstall, "field 'tvUninstall'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied locally and the field cleared first, so this binding no longer
        // holds the fragment.
        InstalledFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tv_check_sort = null;
            target.iv_sort_arrow = null;
            target.tv_arraymode = null;
            target.iv_arraymode = null;
            target.rvApp = null;
            target.rlSort = null;
            target.rlRootview = null;
            target.tvUninstall = null;
        }
    }
}
