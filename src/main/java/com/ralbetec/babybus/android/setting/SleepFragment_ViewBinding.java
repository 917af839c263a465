/*
 * Connects a SleepFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it, assigns it to the matching fragment field, and routes clicks on the four time rows
 * to the fragment's picker methods. The four row views are also kept here so unbind can detach
 * their listeners. unbind clears the fragment's fields and this object's references; it may run
 * once, and a second call throws IllegalStateException.
 */
package com.ralbetec.babybus.android.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.core.widget.SwitchView;

public class SleepFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a repeated unbind is detected by finding it already null.
   */
  private SleepFragment target;
  /**
   * These four are kept only so unbind can remove the click listeners set on them.
   */
  private View viewNightSleep;
  private View viewNightRise;
  private View viewDaySleep;
  private View viewDayRise;

  @UiThread
  public SleepFragment_ViewBinding(SleepFragment target, View source) {
    this.target = target;

    // Required lookups throw an exception naming the field, and the method where one is bound,
    // when the id is absent from the layout.
    target.sv_sleep_night = Utils.findRequiredViewAsType(source, R.id.setting_sv_sleep_night, "field 'sv_sleep_night'", SwitchView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.setting_rl_sleep_night_sleep, "field 'rl_sleep_night_sleep' and method 'showSleepNightSleepPopupWindow'");
    target.rl_sleep_night_sleep = Utils.castView(view, R.id.setting_rl_sleep_night_sleep, "field 'rl_sleep_night_sleep'", RelativeLayout.class);
    viewNightSleep = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap on a row calls the
    // fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSleepNightSleepPopupWindow();
      }
    });
    target.tv_sleep_night_sleep = Utils.findRequiredViewAsType(source, R.id.setting_tv_sleep_night_sleep, "field 'tv_sleep_night_sleep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_sleep_night_rise, "field 'rl_sleep_night_rise' and method 'showSleepNightRisePopupWindow'");
    target.rl_sleep_night_rise = Utils.castView(view, R.id.setting_rl_sleep_night_rise, "field 'rl_sleep_night_rise'", RelativeLayout.class);
    viewNightRise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSleepNightRisePopupWindow();
      }
    });
    target.tv_sleep_night_rise = Utils.findRequiredViewAsType(source, R.id.setting_tv_sleep_night_rise, "field 'tv_sleep_night_rise'", TextView.class);
    target.sv_sleep_day = Utils.findRequiredViewAsType(source, R.id.setting_sv_sleep_day, "field 'sv_sleep_day'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_sleep_day_sleep, "field 'rl_sleep_day_sleep' and method 'showSleepDaySleepPopupWindow'");
    target.rl_sleep_day_sleep = Utils.castView(view, R.id.setting_rl_sleep_day_sleep, "field 'rl_sleep_day_sleep'", RelativeLayout.class);
    viewDaySleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSleepDaySleepPopupWindow();
      }
    });
    target.tv_sleep_day_sleep = Utils.findRequiredViewAsType(source, R.id.setting_tv_sleep_day_sleep, "field 'tv_sleep_day_sleep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_sleep_day_rise, "field 'rl_sleep_day_rise' and method 'showSleepDayRisePopupWindow'");
    target.rl_sleep_day_rise = Utils.castView(view, R.id.setting_rl_sleep_day_rise, "field 'rl_sleep_day_rise'", RelativeLayout.class);
    viewDayRise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSleepDayRisePopupWindow();
      }
    });
    target.tv_sleep_day_rise = Utils.findRequiredViewAsType(source, R.id.setting_tv_sleep_day_rise, "field 'tv_sleep_day_rise'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and cleared before any field is touched, so the already-cleared check and
    // the hand-off happen first.
    SleepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv_sleep_night = null;
    target.rl_sleep_night_sleep = null;
    target.tv_sleep_night_sleep = null;
    target.rl_sleep_night_rise = null;
    target.tv_sleep_night_rise = null;
    target.sv_sleep_day = null;
    target.rl_sleep_day_sleep = null;
    target.tv_sleep_day_sleep = null;
    target.rl_sleep_day_rise = null;
    target.tv_sleep_day_rise = null;

    // Removing the listeners stops the rows from calling into the fragment after unbinding.
    viewNightSleep.setOnClickListener(null);
    viewNightSleep = null;
    viewNightRise.setOnClickListener(null);
    viewNightRise = null;
    viewDaySleep.setOnClickListener(null);
    viewDaySleep = null;
    viewDayRise.setOnClickListener(null);
    viewDayRise = null;
  }
}
