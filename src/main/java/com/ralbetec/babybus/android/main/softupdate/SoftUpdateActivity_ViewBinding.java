/*
 * Wires a SoftUpdateActivity to its layout: it fills the activity's view fields for the prompt
 * pane, the download pane, the size text, the progress bar and the prompt's cancel text, and
 * attaches three click listeners that forward to the activity's handlers. unbind clears the fields
 * and listeners and may run only once.
 */
package com.ralbetec.babybus.android.main.softupdate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.main.R;

/**
 * Binds the update screen's two panes (the size prompt and the download progress) and its three buttons.
 */
public class SoftUpdateActivity_ViewBinding implements Unbinder {
  private SoftUpdateActivity target;

  private View view_main_soft_update_cancel;
  private View view_main_soft_update_point_cancel;
  private View view_main_soft_update_point_download;

  @UiThread
  public SoftUpdateActivity_ViewBinding(SoftUpdateActivity target) {
    // Uses the decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoftUpdateActivity_ViewBinding(final SoftUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.mainSoftUpdateDownloadingRoot = Utils.findRequiredViewAsType(source, R.id.main_soft_update_downloading_root, "field 'mainSoftUpdateDownloadingRoot'", LinearLayout.class);
    target.mainSoftUpdatePointRoot = Utils.findRequiredViewAsType(source, R.id.main_soft_update_point_root, "field 'mainSoftUpdatePointRoot'", LinearLayout.class);
    // The prompt's cancel view is bound twice, here as a TextView field and below as a click
    // target, so both refer to the same view.
    target.main_soft_update_point_cancel = Utils.findRequiredViewAsType(source, R.id.main_soft_update_point_cancel, "field 'main_soft_update_point_cancel'", TextView.class);
    target.mainSoftUpdatePointSize = Utils.findRequiredViewAsType(source, R.id.main_soft_update_point_size, "field 'mainSoftUpdatePointSize'", TextView.class);
    target.mainSoftUpdateProgress = Utils.findRequiredViewAsType(source, R.id.main_soft_update_progress, "field 'mainSoftUpdateProgress'", ProgressBar.class);
    // Every required lookup throws, naming the field or method, if the id is missing; a missing
    // view never silently becomes null.
    view = Utils.findRequiredView(source, R.id.main_soft_update_cancel, "method 'onMainSoftUpdateCancelClicked'");
    view_main_soft_update_cancel = view;
    // Debouncing ignores a tap that arrives before the previous one is handled, so a double tap
    // does not cancel or start a download twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainSoftUpdateCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_soft_update_point_cancel, "method 'onMainSoftUpdatePointCancelClicked'");
    view_main_soft_update_point_cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainSoftUpdatePointCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_soft_update_point_download, "method 'onMainSoftUpdatePointDownloadClicked'");
    view_main_soft_update_point_download = view;
    // Each of the three listeners captures target, which is why unbind must detach all of them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainSoftUpdatePointDownloadClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftUpdateActivity target = this.target;
    // Clearing target first makes a second unbind fail instead of touching views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainSoftUpdateDownloadingRoot = null;
    target.mainSoftUpdatePointRoot = null;
    target.main_soft_update_point_cancel = null;
    target.mainSoftUpdatePointSize = null;
    target.mainSoftUpdateProgress = null;

    view_main_soft_update_cancel.setOnClickListener(null);
    view_main_soft_update_cancel = null;
    view_main_soft_update_point_cancel.setOnClickListener(null);
    view_main_soft_update_point_cancel = null;
    view_main_soft_update_point_download.setOnClickListener(null);
    view_main_soft_update_point_download = null;
  }
}
