/*
 * Connects the fragment's view fields to views found by id in the inflated layout. unbind clears
 * them again. The target field records whether bindings are live, so a second unbind throws.
 */
package com.ralbetec.babybus.android.listen.recent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.android.audio.R;

/**
 * 最新专区
 */
public class RecentFragment_ViewBinding implements Unbinder {
    private RecentFragment target;

    @UiThread
    public RecentFragment_ViewBinding(RecentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. A
        // layout without any of these six views fails here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recent_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.recent_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tv_left = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_right, "field 'tv_right'", TextView.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_play, "field 'iv_play'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentFragment target = this.target;
        // target is null only after an earlier unbind, which is how a repeated unbind is detected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the fragment from holding views after its layout is gone.
        target.recyclerView = null;
        target.refreshLayout = null;
        target.tv_left = null;
        target.tv_title = null;
        target.tv_right = null;
        target.iv_play = null;

    }
}
