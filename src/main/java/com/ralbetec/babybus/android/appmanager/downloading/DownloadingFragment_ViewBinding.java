/*
 * Binds the fragment's fields from the inflated layout and wires two click handlers: the
 * install-all text calls onTvInstallClicked and the delete text calls onTvDeleteClicked. Both use
 * DebouncingOnClickListener, which drops extra clicks until it re-enables on the main thread.
 * unbind clears the fields and listeners and may run only once.
 */
package com.ralbetec.babybus.android.appmanager.downloading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.appmanager.R;

public class DownloadingFragment_ViewBinding implements Unbinder {
  private DownloadingFragment target;

  private View viewAllInstall;

  private View viewDelete;

  @UiThread
  public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing or the view has the
    // wrong type, so the layout must provide all four ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.appmanager_rv_download_manager, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.appmanager_tv_all_install, "field 'tvAllInstall' and method 'onTvInstallClicked'");
    target.tvAllInstall = Utils.castView(view, R.id.appmanager_tv_all_install, "field 'tvAllInstall'", TextView.class);
    // Kept only so unbind can remove the listener later.
    viewAllInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvInstallClicked();
      }
    });
    target.appmanagerRlDownloadContent = Utils.findRequiredViewAsType(source, R.id.appmanager_rl_download_content, "field 'appmanagerRlDownloadContent'", RelativeLayout.class);
    // The delete view has no field in the fragment; it is only looked up to attach the listener.
    view = Utils.findRequiredView(source, R.id.appmanager_tv_delete, "method 'onTvDeleteClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadingFragment target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of running the
    // cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAllInstall = null;
    target.appmanagerRlDownloadContent = null;

    // Removing the listeners drops the views' references to the fragment, so the views no longer
    // keep it reachable.
    viewAllInstall.setOnClickListener(null);
    viewAllInstall = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
