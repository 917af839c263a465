/*
 * Copies the views of a ListenFragment's layout into the fragment's fields, and clears them again
 * later. The constructor looks up each required view by id under the given root view and casts it
 * to the field's type. unbind first drops its own reference to the fragment and then nulls every
 * bound field, so a second call to unbind throws.
 */
package com.ralbetec.babybus.android.listen.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.android.listen.R;

public class ListenFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are bound; unbind sets it to null, which marks this binding as
   * spent.
   */
  private ListenFragment target;

  @UiThread
  public ListenFragment_ViewBinding(ListenFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is not found under source or the
    // view is not of the given class; the quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listen_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.listen_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_right, "field 'tv_right'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_play, "field 'iv_play'", ImageView.class);
    target.listen_toolbar = Utils.findRequiredViewAsType(source, R.id.listen_toolbar, "field 'listen_toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and cleared before the views are released, so a repeated call hits the
    // null check instead of touching the fragment again.
    ListenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.iv_play = null;
    target.listen_toolbar = null;
  }
}
