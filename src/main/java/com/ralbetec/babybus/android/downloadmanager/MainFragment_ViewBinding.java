/*
 * Looks up MainFragment's tab strip, pager, storage bar and label, action row, buffering views and
 * three clickable labels inside the given source view and stores each in the fragment's fields.
 * The select, delete and move labels are also wired to the fragment's doChangeSelect,
 * doChangeDelete and doChangeMoveDownload methods. The constructor must run first, with the layout
 * fully inflated. After that, unbind nulls every field on the fragment and detaches the three
 * listeners, so this object holds nothing afterwards.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.core.service.widget.SlidingTabLayout;

/**
 * Binds MainFragment's views and its three click handlers. unbind may run only once.
 */
public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private MainFragment target;

  /**
   * The download_tv_select view, kept only so unbind can remove its click listener.
   */
  private View view2131558637;

  /**
   * The download_tv_delete view, kept only so unbind can remove its click listener.
   */
  private View view2131558639;

  /**
   * The download_tv_move_download view, kept only so unbind can remove its click listener.
   */
  private View view2131558638;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the source view or has another type, so
    // every bound view must exist in the layout.
    target.tl_video_download_cache = Utils.findRequiredViewAsType(source, R.id.download_tl_video_download_cache, "field 'tl_video_download_cache'", SlidingTabLayout.class);
    target.vp_video_download_cache = Utils.findRequiredViewAsType(source, R.id.download_vp_video_download_cache, "field 'vp_video_download_cache'", ViewPager.class);
    target.pb_memory = Utils.findRequiredViewAsType(source, R.id.download_pb_memory, "field 'pb_memory'", ProgressBar.class);
    target.tv_memory = Utils.findRequiredViewAsType(source, R.id.download_tv_memory, "field 'tv_memory'", TextView.class);
    target.ll_action = Utils.findRequiredViewAsType(source, R.id.download_ll_action, "field 'll_action'", LinearLayout.class);
    // findRequiredView followed by castView is used here instead of findRequiredViewAsType because
    // the untyped view is also needed to attach the listener. The description string names both
    // the field and the method so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.download_tv_select, "field 'tv_select' and method 'doChangeSelect'");
    target.tv_select = Utils.castView(view, R.id.download_tv_select, "field 'tv_select'", TextView.class);
    // The clickable views are kept so unbind can detach their listeners.
    view2131558637 = view;
    // The debouncing listener drops repeat clicks that arrive before the next frame, so a double
    // tap posts one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's target parameter, not the field, so it still
        // reaches the fragment after unbind nulls this.target until the listener itself is
        // removed.
        target.doChangeSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_tv_delete, "field 'tv_delete' and method 'doChangeDelete'");
    target.tv_delete = Utils.castView(view, R.id.download_tv_delete, "field 'tv_delete'", TextView.class);
    view2131558639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doChangeDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_tv_move_download, "field 'tv_move_download' and method 'doChangeMoveDownload'");
    target.tv_move_download = Utils.castView(view, R.id.download_tv_move_download, "field 'tv_move_download'", TextView.class);
    view2131558638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doChangeMoveDownload();
      }
    });
    target.ll_buffering = Utils.findRequiredViewAsType(source, R.id.download_ll_buffering, "field 'll_buffering'", LinearLayout.class);
    target.iv_buffering = Utils.findRequiredViewAsType(source, R.id.download_iv_buffering, "field 'iv_buffering'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so even if a later step fails the binding already
    // counts as cleared.
    this.target = null;

    target.tl_video_download_cache = null;
    target.vp_video_download_cache = null;
    target.pb_memory = null;
    target.tv_memory = null;
    target.ll_action = null;
    target.tv_select = null;
    target.tv_delete = null;
    target.tv_move_download = null;
    target.ll_buffering = null;
    target.iv_buffering = null;

    // Detaching the listeners drops the views' references to the fragment after unbind.
    view2131558637.setOnClickListener(null);
    view2131558637 = null;
    view2131558639.setOnClickListener(null);
    view2131558639 = null;
    view2131558638.setOnClickListener(null);
    view2131558638 = null;
  }
}
