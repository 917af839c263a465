/*
 * Connects AppManagerActivity to its layout: the constructor looks up the pager and the indicator
 * by id and writes them into the activity's fields. unbind nulls those fields and its own target
 * reference. A second unbind therefore throws IllegalStateException.
 */
package com.ralbetec.babybus.android.appmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    target.vp_appmanger = Utils.findRequiredViewAsType(source, R.id.appmanager_vp_appmanager, "field 'vp_appmanger'", ViewPager.class);
    target.vpi_appmanger = Utils.findRequiredViewAsType(source, R.id.appmanager_vpi_appmanager, "field 'vpi_appmanger'", ViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerActivity target = this.target;
    // target is null only after an earlier unbind has cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_appmanger = null;
    target.vpi_appmanger = null;
  }
}
