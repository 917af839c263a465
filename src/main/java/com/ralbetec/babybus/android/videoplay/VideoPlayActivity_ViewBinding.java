/*
 * Wires an activity's player screen to its layout: the constructor looks up each required view
 * under a given root, stores it in the matching field of the activity, and attaches click handlers
 * that forward to the activity's own methods. Views that carry a listener are also kept in this
 * object's own fields, so that unbind can later detach exactly those listeners. The constructor
 * must run first and unbind at most once afterwards. Unbind nulls both the activity's view fields
 * and the listener references.
 */
package com.ralbetec.babybus.android.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.videoplay.widget.VideoRelativeLayout;

/**
 * Holds the link between one activity instance and its view tree for as long as the binding is
 * live; the link is cut by unbind.
 */
public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its marker that the bindings
   * were already cleared.
   */
  private VideoPlayActivity target;

  /**
   * Each of these views got a listener in the constructor, and unbind must reach the same view
   * objects to remove it; views bound without a listener need no entry here.
   */
  private View loadingView;
  private View albumView;
  private View bottomView;
  private View backView;
  private View screenView;
  private View downloadView;
  private View castScreenView;
  private View lockView;
  private View longLockView;
  private View playStateView;
  private View playModeView;
  private View failedView;
  private View failedRefreshView;

  /**
   * Must be called on the main thread with a root view whose hierarchy contains every id used
   * below. A missing id or a view of the wrong class makes the lookup throw, so a layout change
   * can fail here at startup rather than later with a null field.
   */
  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // The quoted text is only used in the exception message when the lookup fails, so it should
    // name the field it fills.
    target.rl_video_player_bg = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_bg, "field 'rl_video_player_bg'", VideoRelativeLayout.class);
    // Plain lookup with no cast, so the field only needs to accept a View.
    target.view_player_layout_bg = Utils.findRequiredView(source, R.id.video_view_player_layout_bg, "field 'view_player_layout_bg'");
    target.rl_player_layout = Utils.findRequiredViewAsType(source, R.id.video_rl_player_layout, "field 'rl_player_layout'", RelativeLayout.class);
    // Reused for every view that also gets a listener: it holds the found view long enough to cast
    // it into the activity's field, keep it for unbind, and attach the handler.
    View view;
    // Looked up as a plain view first because the same reference feeds both the typed field and
    // the listener fields below.
    view = Utils.findRequiredView(source, R.id.video_ll_video_player_loading, "field 'll_video_player_loading' and method 'onClickLoading'");
    // castView throws with the given description if the view is not a LinearLayout, rather than
    // failing later with a ClassCastException.
    target.ll_video_player_loading = Utils.castView(view, R.id.video_ll_video_player_loading, "field 'll_video_player_loading'", LinearLayout.class);
    // Kept so that unbind can clear this view's click listener.
    loadingView = view;
    // The anonymous listener captures the constructor's target parameter, not this.target, so only
    // removing the listener in unbind drops that reference. A repeat click that arrives before the
    // previous click's posted re-enable runs is dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoading();
      }
    });
    target.iv_video_player_loading = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_loading, "field 'iv_video_player_loading'", ImageView.class);
    target.ll_video_player_buffering = Utils.findRequiredViewAsType(source, R.id.video_ll_video_player_buffering, "field 'll_video_player_buffering'", LinearLayout.class);
    target.iv_video_player_buffering = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_buffering, "field 'iv_video_player_buffering'", ImageView.class);
    target.rl_video_list = Utils.findRequiredViewAsType(source, R.id.video_rl_video_list, "field 'rl_video_list'", RelativeLayout.class);
    target.rl_video_player_extra = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_extra, "field 'rl_video_player_extra'", RelativeLayout.class);
    target.tv_video_player_time = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_time, "field 'tv_video_player_time'", TextView.class);
    target.tv_video_player_net = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_net, "field 'tv_video_player_net'", TextView.class);
    target.tv_video_player_battery = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_battery, "field 'tv_video_player_battery'", TextView.class);
    target.pb_video_player_battery = Utils.findRequiredViewAsType(source, R.id.video_pb_video_player_battery, "field 'pb_video_player_battery'", ProgressBar.class);
    // Same three steps as the loading view: find, cast into the field, keep the reference for
    // unbind, then forward clicks to the activity.
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_album, "field 'tv_video_player_album' and method 'showAlbumIntroductionPop'");
    target.tv_video_player_album = Utils.castView(view, R.id.video_tv_video_player_album, "field 'tv_video_player_album'", TextView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlbumIntroductionPop();
      }
    });
    target.rv_video_list = Utils.findRequiredViewAsType(source, R.id.video_rv_video_list, "field 'rv_video_list'", RecyclerView.class);
    target.rl_video_player_top = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_top, "field 'rl_video_player_top'", RelativeLayout.class);
    // A click on this container is routed to the activity method, so taps on the bottom bar reach
    // that handler.
    view = Utils.findRequiredView(source, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom' and method 'toBlockOnClickBottom'");
    target.rl_video_player_bottom = Utils.castView(view, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom'", RelativeLayout.class);
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBlockOnClickBottom();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_back, "field 'iv_video_player_back' and method 'doBack'");
    target.iv_video_player_back = Utils.castView(view, R.id.video_iv_video_player_back, "field 'iv_video_player_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBack();
      }
    });
    target.tv_video_player_name = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_name, "field 'tv_video_player_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_screen, "field 'tv_video_player_screen' and method 'showScreenPop'");
    target.tv_video_player_screen = Utils.castView(view, R.id.video_tv_video_player_screen, "field 'tv_video_player_screen'", TextView.class);
    screenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showScreenPop();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_download, "field 'tv_video_player_download' and method 'showAlbumDownloadPop'");
    target.tv_video_player_download = Utils.castView(view, R.id.video_tv_video_player_download, "field 'tv_video_player_download'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlbumDownloadPop();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tv_video_cast_screen, "field 'tv_video_cast_screen' and method 'clickCastScreen'");
    target.tv_video_cast_screen = Utils.castView(view, R.id.video_tv_video_cast_screen, "field 'tv_video_cast_screen'", TextView.class);
    castScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCastScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_lock, "field 'tv_video_player_lock' and method 'doLock'");
    target.tv_video_player_lock = Utils.castView(view, R.id.video_tv_video_player_lock, "field 'tv_video_player_lock'", TextView.class);
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLock();
      }
    });
    // This view is the only one given two handlers: a short click goes to doUnLock and a long
    // press goes to doLongUnLock.
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock', method 'doUnLock', and method 'doLongUnLock'");
    target.iv_video_player_long_lock = Utils.castView(view, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock'", ImageView.class);
    longLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doUnLock();
      }
    });
    // Long presses use the plain Android listener without debouncing, so each long press reaches
    // the activity.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The boolean from the activity is returned as is. True tells Android the long press was
        // consumed, so no click, and so no doUnLock, follows on release. False lets the click fire
        // as well.
        return target.doLongUnLock();
      }
    });
    target.rl_video_player = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player, "field 'rl_video_player'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_play_state, "field 'iv_video_player_play_state' and method 'doStartOrPause'");
    target.iv_video_player_play_state = Utils.castView(view, R.id.video_iv_video_player_play_state, "field 'iv_video_player_play_state'", ImageView.class);
    playStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doStartOrPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_play_mode, "field 'iv_video_player_play_mode' and method 'doChangePlayMode'");
    target.iv_video_player_play_mode = Utils.castView(view, R.id.video_iv_video_player_play_mode, "field 'iv_video_player_play_mode'", ImageView.class);
    playModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doChangePlayMode();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'seekBar'", SeekBar.class);
    target.tv_show_time = Utils.findRequiredViewAsType(source, R.id.video_tv_show_time, "field 'tv_show_time'", TextView.class);
    target.tv_length_time = Utils.findRequiredViewAsType(source, R.id.video_tv_length_time, "field 'tv_length_time'", TextView.class);
    // Two separate views, this one and the refresh image below, both forward to doRefresh. Each
    // keeps its own field so unbind can clear both.
    view = Utils.findRequiredView(source, R.id.video_ll_video_player_failed, "field 'll_video_player_failed' and method 'doRefresh'");
    target.ll_video_player_failed = Utils.castView(view, R.id.video_ll_video_player_failed, "field 'll_video_player_failed'", LinearLayout.class);
    failedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_failed_refresh, "field 'iv_video_player_failed_refresh' and method 'doRefresh'");
    target.iv_video_player_failed_refresh = Utils.castView(view, R.id.video_iv_video_player_failed_refresh, "field 'iv_video_player_failed_refresh'", ImageView.class);
    failedRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRefresh();
      }
    });
    target.tv_video_player_failed = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_failed, "field 'tv_video_player_failed'", TextView.class);
    // The resource id and the field name differ here, so renaming either one needs the string and
    // binding updated to match.
    target.tv_video_player_net_bad = Utils.findRequiredViewAsType(source, R.id.video_tv_show_net_bad, "field 'tv_video_player_net_bad'", TextView.class);
    target.tv_video_show_change_video = Utils.findRequiredViewAsType(source, R.id.video_tv_show_change_video, "field 'tv_video_show_change_video'", TextView.class);
    // Bound as a plain View like view_player_layout_bg, so no type check is made on it.
    target.video_iv_video_player_mask = Utils.findRequiredView(source, R.id.video_iv_video_player_mask, "field 'video_iv_video_player_mask'");
    target.video_iv_distance_eye = Utils.findRequiredViewAsType(source, R.id.video_iv_distance_eye, "field 'video_iv_distance_eye'", ImageView.class);
    target.video_layout_cast_screen = Utils.findRequiredViewAsType(source, R.id.video_layout_cast_screen, "field 'video_layout_cast_screen'", FrameLayout.class);
    target.video_view_video_player_more = Utils.findRequiredViewAsType(source, R.id.video_view_video_player_more, "field 'video_view_video_player_more'", LinearLayout.class);
    // Unlike the others, this id has no video_ prefix; the lookup still throws if the layout lacks
    // it.
    target.mShowPolicyTv = Utils.findRequiredViewAsType(source, R.id.tv_show_policy, "field 'mShowPolicyTv'", TextView.class);
  }

  /**
   * Subclasses that override this must call the super version, or the listeners and fields cleared
   * here stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first because the field is cleared right after, and the nulling below
    // still needs the activity.
    VideoPlayActivity target = this.target;
    // A second call finds null here and throws. For example, the first call sets the field to null
    // on the next line, so calling unbind again ends at this check with the stated message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, a retry reports the bindings
    // as already cleared rather than nulling twice.
    this.target = null;

    // Nulls every view field the constructor filled, so the activity no longer points into the
    // view tree. Any later use of these fields by the activity will see null.
    target.rl_video_player_bg = null;
    target.view_player_layout_bg = null;
    target.rl_player_layout = null;
    target.ll_video_player_loading = null;
    target.iv_video_player_loading = null;
    target.ll_video_player_buffering = null;
    target.iv_video_player_buffering = null;
    target.rl_video_list = null;
    target.rl_video_player_extra = null;
    target.tv_video_player_time = null;
    target.tv_video_player_net = null;
    target.tv_video_player_battery = null;
    target.pb_video_player_battery = null;
    target.tv_video_player_album = null;
    target.rv_video_list = null;
    target.rl_video_player_top = null;
    target.rl_video_player_bottom = null;
    target.iv_video_player_back = null;
    target.tv_video_player_name = null;
    target.tv_video_player_screen = null;
    target.tv_video_player_download = null;
    target.tv_video_cast_screen = null;
    target.tv_video_player_lock = null;
    target.iv_video_player_long_lock = null;
    target.rl_video_player = null;
    target.iv_video_player_play_state = null;
    target.iv_video_player_play_mode = null;
    target.seekBar = null;
    target.tv_show_time = null;
    target.tv_length_time = null;
    target.ll_video_player_failed = null;
    target.iv_video_player_failed_refresh = null;
    target.tv_video_player_failed = null;
    target.tv_video_player_net_bad = null;
    target.tv_video_show_change_video = null;
    target.video_iv_video_player_mask = null;
    target.video_iv_distance_eye = null;
    target.video_layout_cast_screen = null;
    target.video_view_video_player_more = null;
    target.mShowPolicyTv = null;

    // Listeners are removed so the views stop holding the anonymous handlers, and through them the
    // activity. Each reference is then nulled so this object lets go of the views too.
    loadingView.setOnClickListener(null);
    loadingView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
    backView.setOnClickListener(null);
    backView = null;
    screenView.setOnClickListener(null);
    screenView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    castScreenView.setOnClickListener(null);
    castScreenView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    // Both of this view's listeners must be removed, since a leftover long-click listener would
    // still call into the activity.
    longLockView.setOnClickListener(null);
    longLockView.setOnLongClickListener(null);
    longLockView = null;
    playStateView.setOnClickListener(null);
    playStateView = null;
    playModeView.setOnClickListener(null);
    playModeView = null;
    failedView.setOnClickListener(null);
    failedView = null;
    // The last listener view is cleared the same way; after this, the object holds no views and no
    // activity, and only throws if called again.
    failedRefreshView.setOnClickListener(null);
    failedRefreshView = null;
  }
}
