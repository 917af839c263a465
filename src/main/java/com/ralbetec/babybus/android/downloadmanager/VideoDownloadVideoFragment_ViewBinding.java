/*
 * Binds VideoDownloadVideoFragment to its layout for ButterKnife. The constructor finds each
 * required view in the source view, assigns it to the fragment's field, and wires the delete and
 * select-all views to delete() and select() through debouncing click listeners. unbind reverses
 * all of this by nulling the fields and removing the listeners, and it may run only once per
 * binding.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoDownloadVideoFragment_ViewBinding implements Unbinder {
  private VideoDownloadVideoFragment target;

  private View deleteView;
  private View selectAllView;

  @UiThread
  public VideoDownloadVideoFragment_ViewBinding(final VideoDownloadVideoFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name is used in that error.
    target.rv_video_action = Utils.findRequiredViewAsType(source, R.id.download_rv_video_action, "field 'rv_video_action'", RecyclerView.class);
    target.tv_move_download = Utils.findRequiredViewAsType(source, R.id.download_tv_move_download, "field 'tv_move_download'", TextView.class);
    // One view serves both the tv_delete field and the delete click, so it is found once and then
    // cast.
    View deleteView = Utils.findRequiredView(source, R.id.download_tv_delete, "field 'tv_delete' and method 'delete'");
    target.tv_delete = Utils.castView(deleteView, R.id.download_tv_delete, "field 'tv_delete'", TextView.class);
    this.deleteView = deleteView;
    // A DebouncingOnClickListener ignores clicks that arrive too soon after another one, so a
    // quick double tap runs delete only once.
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.delete();
      }
    });
    target.ll_action = Utils.findRequiredViewAsType(source, R.id.download_ll_action, "field 'll_action'", LinearLayout.class);
    View selectAllView = Utils.findRequiredView(source, R.id.download_tv_select, "field 'tv_selete_all' and method 'select'");
    target.tv_selete_all = Utils.castView(selectAllView, R.id.download_tv_select, "field 'tv_selete_all'", TextView.class);
    this.selectAllView = selectAllView;
    selectAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.select();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadVideoFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_video_action = null;
    target.tv_move_download = null;
    target.tv_delete = null;
    target.ll_action = null;
    target.tv_selete_all = null;

    // Removing the listeners keeps the views from holding the fragment through their click
    // callbacks.
    deleteView.setOnClickListener(null);
    deleteView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
