/*
 * Connects AppImageFragment to its inflated layout: the constructor finds the pager and the dot
 * row and assigns them to the fragment's fields, and unbind clears those fields again.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, naming the field in
 * its message. unbind works only once, because the target is nulled on the first call.
 */
package com.ralbetec.babybus.android.study.appimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.study.R;

public class AppImageFragment_ViewBinding implements Unbinder {
  private AppImageFragment target;

  @UiThread
  public AppImageFragment_ViewBinding(AppImageFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.study_view_pager, "field 'viewPager'", ViewPager.class);
    target.ll_dot = Utils.findRequiredViewAsType(source, R.id.study_ll_dot, "field 'll_dot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ll_dot = null;
  }
}
