/*
 * Binds NetErrorFixActivity's views with Butter Knife. The constructor finds the toolbar and two
 * back views in the source view and makes both back views call target.back() through debouncing
 * listeners. unbind clears the toolbar field and detaches both listeners, and it may run only once
 * per binding.
 */
package com.ralbetec.babybus.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.chants.R;

public class NetErrorFixActivity_ViewBinding implements Unbinder {
  private NetErrorFixActivity target;

  /**
   * The back views are kept so that unbind can remove their listeners.
   */
  private View backIconButton;
  private View backTextButton;

  @UiThread
  public NetErrorFixActivity_ViewBinding(final NetErrorFixActivity target, View source) {
    this.target = target;

    View view;
    // The find calls throw an IllegalStateException naming the described field or method when the
    // id is missing from the source view.
    target.qaToolbar = Utils.findRequiredViewAsType(source, R.id.qa_toolbar, "field 'qaToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.qa_toolbar_iv_back, "method 'back'");
    backIconButton = view;
    // The debouncing listener drops a click that arrives straight after another, so a double tap
    // calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.qa_toolbar_tv_back, "method 'back'");
    backTextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetErrorFixActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qaToolbar = null;

    backIconButton.setOnClickListener(null);
    backIconButton = null;
    backTextButton.setOnClickListener(null);
    backTextButton = null;
  }
}
