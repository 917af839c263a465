/*
 * Binds every parent-control widget of ParentControlFragment from the layout root and attaches
 * click handlers to the five clickable rows. Each row's click calls one fragment method that opens
 * a picker. The row views are also kept in this binding, so unbind can first null the fragment's
 * fields and then detach the listeners from views the fragment no longer references. Call order is
 * fixed: construct once after the layout exists, unbind once when the view goes away.
 */
package com.ralbetec.babybus.android.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.core.widget.SwitchView;

/**
 * Links the annotated fields and click methods of ParentControlFragment to the views of its
 * layout, and undoes this in unbind.
 */
public class ParentControlFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private ParentControlFragment target;
  /**
   * These five hold the clickable rows independently of target's fields, because those fields are
   * nulled before the listeners are removed.
   */
  private View view_rl_sleep_night_sleep;
  private View view_rl_sleep_night_rise;
  private View view_rl_sleep_day_sleep;
  private View view_rl_sleep_day_rise;
  private View view_rl_watch_time;

  @UiThread
  public ParentControlFragment_ViewBinding(final ParentControlFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable row: it is found, cast into the field, saved, and
    // given its listener.
    View view;
    target.sv_sleep_night = Utils.findRequiredViewAsType(source, R.id.sv_sleep_night, "field 'sv_sleep_night'", SwitchView.class);
    // findRequiredView throws if the id is missing. The text names both the field and the click
    // method, to show which binding failed.
    view = Utils.findRequiredView(source, R.id.rl_sleep_night_sleep, "field 'rl_sleep_night_sleep' and method 'showSleepNightSleepPopupWindow'");
    // castView throws if the found view is not a RelativeLayout.
    target.rl_sleep_night_sleep = Utils.castView(view, R.id.rl_sleep_night_sleep, "field 'rl_sleep_night_sleep'", RelativeLayout.class);
    view_rl_sleep_night_sleep = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a fast double tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSleepNightSleepPopupWindow();
      }
    });
    target.tv_sleep_night_sleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep_night_sleep, "field 'tv_sleep_night_sleep'", TextView.class);
    target.tv_sleep_night_rise = Utils.findRequiredViewAsType(source, R.id.tv_sleep_night_rise, "field 'tv_sleep_night_rise'", TextView.class);
    // The night rise text view is bound before its row, but binding order has no effect because
    // each lookup is independent.
    view = Utils.findRequiredView(source, R.id.rl_sleep_night_rise, "field 'rl_sleep_night_rise' and method 'showSleepNightRisePopupWindow'");
    target.rl_sleep_night_rise = Utils.castView(view, R.id.rl_sleep_night_rise, "field 'rl_sleep_night_rise'", RelativeLayout.class);
    view_rl_sleep_night_rise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSleepNightRisePopupWindow();
      }
    });
    // The day group repeats the night pattern: switch, sleep row and text, rise text and row.
    target.sv_sleep_day = Utils.findRequiredViewAsType(source, R.id.sv_sleep_day, "field 'sv_sleep_day'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.rl_sleep_day_sleep, "field 'rl_sleep_day_sleep' and method 'showSleepDaySleepPopupWindow'");
    target.rl_sleep_day_sleep = Utils.castView(view, R.id.rl_sleep_day_sleep, "field 'rl_sleep_day_sleep'", RelativeLayout.class);
    view_rl_sleep_day_sleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSleepDaySleepPopupWindow();
      }
    });
    target.tv_sleep_day_sleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep_day_sleep, "field 'tv_sleep_day_sleep'", TextView.class);
    target.tv_sleep_day_rise = Utils.findRequiredViewAsType(source, R.id.tv_sleep_day_rise, "field 'tv_sleep_day_rise'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sleep_day_rise, "field 'rl_sleep_day_rise' and method 'showSleepDayRisePopupWindow'");
    target.rl_sleep_day_rise = Utils.castView(view, R.id.rl_sleep_day_rise, "field 'rl_sleep_day_rise'", RelativeLayout.class);
    view_rl_sleep_day_rise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSleepDayRisePopupWindow();
      }
    });
    target.sv_blue_filter = Utils.findRequiredViewAsType(source, R.id.sv_blue_filter, "field 'sv_blue_filter'", SwitchView.class);
    target.tv_watch_time = Utils.findRequiredViewAsType(source, R.id.tv_watch_time, "field 'tv_watch_time'", TextView.class);
    // Tapping the watch-time row calls showWatchPop on the fragment.
    view = Utils.findRequiredView(source, R.id.rl_watch_time, "field 'rl_watch_time' and method 'showWatchPop'");
    target.rl_watch_time = Utils.castView(view, R.id.rl_watch_time, "field 'rl_watch_time'", RelativeLayout.class);
    view_rl_watch_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWatchPop();
      }
    });
    // The distance row is bound without a click handler, so it is not among the rows unbound
    // below.
    target.rl_distance = Utils.findRequiredViewAsType(source, R.id.rl_distance, "field 'rl_distance'", RelativeLayout.class);
    target.settingSvDistance = Utils.findRequiredViewAsType(source, R.id.setting_sv_distance, "field 'settingSvDistance'", SwitchView.class);
    target.ivDistanceMark = Utils.findRequiredViewAsType(source, R.id.iv_distance_mark, "field 'ivDistanceMark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local first, so the field can be cleared before the fragment's views are
    // released.
    ParentControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the fragment keeps no views after its layout is destroyed.
    target.sv_sleep_night = null;
    target.rl_sleep_night_sleep = null;
    target.tv_sleep_night_sleep = null;
    target.tv_sleep_night_rise = null;
    target.rl_sleep_night_rise = null;
    target.sv_sleep_day = null;
    target.rl_sleep_day_sleep = null;
    target.tv_sleep_day_sleep = null;
    target.tv_sleep_day_rise = null;
    target.rl_sleep_day_rise = null;
    target.sv_blue_filter = null;
    target.tv_watch_time = null;
    target.rl_watch_time = null;
    target.rl_distance = null;
    target.settingSvDistance = null;
    target.ivDistanceMark = null;

    // Listeners are detached from the saved views, which still exist here even though target's
    // fields are already null.
    view_rl_sleep_night_sleep.setOnClickListener(null);
    view_rl_sleep_night_sleep = null;
    view_rl_sleep_night_rise.setOnClickListener(null);
    view_rl_sleep_night_rise = null;
    view_rl_sleep_day_sleep.setOnClickListener(null);
    view_rl_sleep_day_sleep = null;
    view_rl_sleep_day_rise.setOnClickListener(null);
    view_rl_sleep_day_rise = null;
    view_rl_watch_time.setOnClickListener(null);
    view_rl_watch_time = null;
  }
}
