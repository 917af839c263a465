/*
 * Connects a SettingFragment to the views of its layout. The constructor finds each required view
 * by id under the given root and stores it in a field of the fragment. For each clickable row it
 * attaches a debouncing listener that calls the matching fragment method. unbind reverses this by
 * clearing the fragment's view fields and the row listeners, and it works once per binding; a
 * second call throws. Construct it only after the fragment's view exists, and unbind it before
 * that view is discarded.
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

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here means the bindings are already cleared.
   */
  private SettingFragment target;

  /**
   * Each clickable row is also held here, apart from the fragment's field, so unbind can still
   * detach its listener after it has nulled the fragment's fields.
   */
  private View viewSleep;

  private View viewWatchTime;

  private View viewComment;

  private View viewJoinUs;

  private View viewShare;

  private View viewFeedback;

  private View viewAboutUs;

  private View viewPermissionManager;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_rl_sleep, "field 'rl_sleep' and method 'turnToSleep'");
    target.rl_sleep = Utils.castView(view, R.id.setting_rl_sleep, "field 'rl_sleep'", RelativeLayout.class);
    viewSleep = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap on a row calls turnToSleep once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_watch_time, "field 'rl_watch_time' and method 'showWatchPop'");
    target.rl_watch_time = Utils.castView(view, R.id.setting_rl_watch_time, "field 'rl_watch_time'", RelativeLayout.class);
    viewWatchTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showWatchPop();
      }
    });
    // Views with no click handler are looked up and type-checked in one step, because no listener
    // needs the raw reference.
    target.tv_watch_time = Utils.findRequiredViewAsType(source, R.id.setting_tv_watch_time, "field 'tv_watch_time'", TextView.class);
    target.sv_cache = Utils.findRequiredViewAsType(source, R.id.setting_sv_cache, "field 'sv_cache'", SwitchView.class);
    target.sv_4g = Utils.findRequiredViewAsType(source, R.id.setting_sv_4g, "field 'sv_4g'", SwitchView.class);
    target.sv_4g_download = Utils.findRequiredViewAsType(source, R.id.setting_sv_4g_download, "field 'sv_4g_download'", SwitchView.class);
    target.sv_voice = Utils.findRequiredViewAsType(source, R.id.setting_sv_voice, "field 'sv_voice'", SwitchView.class);
    target.sv_blue_filter = Utils.findRequiredViewAsType(source, R.id.setting_sv_blue_filter, "field 'sv_blue_filter'", SwitchView.class);
    // view_sd and setting_rl_taobao_sp are kept as plain View, so any view class in the layout
    // satisfies them.
    target.view_sd = Utils.findRequiredView(source, R.id.setting_view_sd, "field 'view_sd'");
    target.rl_sd = Utils.findRequiredViewAsType(source, R.id.setting_rl_sd, "field 'rl_sd'", RelativeLayout.class);
    target.sv_sd = Utils.findRequiredViewAsType(source, R.id.setting_sv_sd, "field 'sv_sd'", SwitchView.class);
    target.setting_rl_taobao = Utils.findRequiredViewAsType(source, R.id.setting_rl_taobao, "field 'setting_rl_taobao'", RelativeLayout.class);
    target.setting_rl_taobao_sp = Utils.findRequiredView(source, R.id.setting_rl_taobao_sp, "field 'setting_rl_taobao_sp'");
    view = Utils.findRequiredView(source, R.id.setting_rl_comment, "field 'rl_comment' and method 'turnToMarket'");
    target.rl_comment = Utils.castView(view, R.id.setting_rl_comment, "field 'rl_comment'", RelativeLayout.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToMarket();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_join_us, "field 'rl_join_us' and method 'turnToJoinUs'");
    target.rl_join_us = Utils.castView(view, R.id.setting_rl_join_us, "field 'rl_join_us'", RelativeLayout.class);
    viewJoinUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToJoinUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_share, "field 'rl_share' and method 'doShare'");
    target.rl_share = Utils.castView(view, R.id.setting_rl_share, "field 'rl_share'", RelativeLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_feedback, "field 'rl_feedback' and method 'turnToFeedback'");
    target.rl_feedback = Utils.castView(view, R.id.setting_rl_feedback, "field 'rl_feedback'", RelativeLayout.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_about_us, "field 'rl_about_us' and method 'turnToAboutUs'");
    target.rl_about_us = Utils.castView(view, R.id.setting_rl_about_us, "field 'rl_about_us'", RelativeLayout.class);
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToAboutUs();
      }
    });
    target.settingIvTaobao = Utils.findRequiredViewAsType(source, R.id.setting_iv_taobao, "field 'settingIvTaobao'", ImageView.class);
    target.settingTvTaobao = Utils.findRequiredViewAsType(source, R.id.setting_tv_taobao, "field 'settingTvTaobao'", TextView.class);
    // Wired like the other rows: a tap on the permission-manager row calls turnToPermissionManager
    // through the same debouncing listener.
    view = Utils.findRequiredView(source, R.id.setting_rl_permission_manager, "field 'rl_permission_manager' and method 'turnToPermissionManager'");
    target.rl_permission_manager = Utils.castView(view, R.id.setting_rl_permission_manager, "field 'rl_permission_manager'", RelativeLayout.class);
    viewPermissionManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToPermissionManager();
      }
    });
    // The distance row, its switch and its mark image are bound last; a wrong view class in the
    // layout throws here like the earlier typed lookups.
    target.rl_distance = Utils.findRequiredViewAsType(source, R.id.setting_rl_distance, "field 'rl_distance'", RelativeLayout.class);
    target.settingSvDistance = Utils.findRequiredViewAsType(source, R.id.setting_sv_distance, "field 'settingSvDistance'", SwitchView.class);
    target.ivDistanceMark = Utils.findRequiredViewAsType(source, R.id.setting_iv_distance_mark, "field 'ivDistanceMark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // Clearing target before anything else makes a repeated unbind stop at this check instead of
    // running the nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from keeping the discarded view hierarchy alive;
    // fragment code that reads them afterwards gets null.
    target.rl_sleep = null;
    target.rl_watch_time = null;
    target.tv_watch_time = null;
    target.sv_cache = null;
    target.sv_4g = null;
    target.sv_4g_download = null;
    target.sv_voice = null;
    target.sv_blue_filter = null;
    target.view_sd = null;
    target.rl_sd = null;
    target.sv_sd = null;
    target.setting_rl_taobao = null;
    target.setting_rl_taobao_sp = null;
    target.rl_comment = null;
    target.rl_join_us = null;
    target.rl_share = null;
    target.rl_feedback = null;
    target.rl_about_us = null;
    target.settingIvTaobao = null;
    target.settingTvTaobao = null;
    target.rl_permission_manager = null;
    target.rl_distance = null;
    target.settingSvDistance = null;
    target.ivDistanceMark = null;

    // Removing the listeners breaks the path from each view back to the fragment through the
    // anonymous listener objects, which hold target.
    viewSleep.setOnClickListener(null);
    viewSleep = null;
    viewWatchTime.setOnClickListener(null);
    viewWatchTime = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewJoinUs.setOnClickListener(null);
    viewJoinUs = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewPermissionManager.setOnClickListener(null);
    viewPermissionManager = null;
  }
}
