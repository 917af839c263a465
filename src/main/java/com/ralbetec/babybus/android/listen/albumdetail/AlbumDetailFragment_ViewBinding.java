/*
 * Binds seven views of AlbumDetailFragment's layout, the list, the refresh container and the
 * toolbar parts, to the fragment's fields by resource id, and clears them again on unbind. The
 * constructor must run once the fragment's view exists. unbind may be called only once.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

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
import com.ralbetec.babybus.android.audio.R;

public class AlbumDetailFragment_ViewBinding implements Unbinder {
  private AlbumDetailFragment target;

  @UiThread
  public AlbumDetailFragment_ViewBinding(AlbumDetailFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.albumdetail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.albumdetail_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // These four ids belong to the common_main_toolbar set, so the fragment's layout must contain
    // that toolbar or binding fails here.
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_right, "field 'tv_right'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_play, "field 'iv_play'", ImageView.class);
    target.toolbarRootRelativeLayout = Utils.findRequiredViewAsType(source, R.id.albumdetail_toolbar, "field 'toolbarRootRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and then nulling the field makes a second unbind hit the
    // IllegalStateException above instead of running twice.
    AlbumDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the fragment holding no references to its views after
    // unbinding.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.iv_play = null;
    target.toolbarRootRelativeLayout = null;
  }
}
