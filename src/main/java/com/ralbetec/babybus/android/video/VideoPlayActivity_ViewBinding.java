/*
 * Connects a VideoPlayActivity to the views of its layout. The constructor looks up each required
 * view by id in the source view, casts it to the type of the matching activity field and stores it
 * there. For eleven of those views it also installs click handlers that call activity methods.
 * Views with handlers are also kept in private fields, so unbind can later detach those listeners.
 * The constructor runs on the UI thread once the layout exists, and unbind may succeed only once;
 * afterwards every bound activity field is null.
 */
package com.ralbetec.babybus.android.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity and the listener-bearing views from construction until unbind; an instance
 * cannot be reused once unbind has run.
 */
public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private VideoPlayActivity target;

  /**
   * This field and the View fields below keep the views that received listeners, so unbind can
   * remove them. Each anonymous listener captures the activity, so while attached it keeps the
   * activity reachable from the view.
   */
  private View textureViewTouch;

  private View albumView;

  private View bottomView;

  private View backView;

  private View downloadView;

  private View longLockView;

  private View playStateView;

  private View playModeView;

  private View lockView;

  private View failedView;

  private View failedRefreshView;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // Reused for every view that also gets a listener: looked up once, cast into the activity
    // field, remembered in a private field, then wired.
    View view;
    view = Utils.findRequiredView(source, R.id.video_textureView, "field 'textureView' and method 'doScale'");
    target.textureView = Utils.castView(view, R.id.video_textureView, "field 'textureView'", TextureView.class);
    textureViewTouch = view;
    // DebouncingOnClickListener calls doClick but drops clicks that arrive in quick succession, so
    // a double tap on the video surface calls doScale once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is ignored; every debounced handler in this constructor calls one
        // no-argument activity method.
        target.doScale();
      }
    });
    // Views without handlers are found and cast in one step, and only the activity field keeps a
    // reference to them.
    target.ll_video_player_loading = Utils.findRequiredViewAsType(source, R.id.video_ll_video_player_loading, "field 'll_video_player_loading'", LinearLayout.class);
    target.iv_video_player_loading = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_loading, "field 'iv_video_player_loading'", ImageView.class);
    target.rl_video_list = Utils.findRequiredViewAsType(source, R.id.video_rl_video_list, "field 'rl_video_list'", RelativeLayout.class);
    target.tv_video_player_time = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_time, "field 'tv_video_player_time'", TextView.class);
    target.tv_video_player_net = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_net, "field 'tv_video_player_net'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_album, "field 'tv_video_player_album' and method 'showAlbumPop'");
    target.tv_video_player_album = Utils.castView(view, R.id.video_tv_video_player_album, "field 'tv_video_player_album'", TextView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlbumPop();
      }
    });
    target.rv_video_list = Utils.findRequiredViewAsType(source, R.id.video_rv_video_list, "field 'rv_video_list'", RecyclerView.class);
    target.rl_video_player_top = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_top, "field 'rl_video_player_top'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom' and method 'toBlockOnClickButtom'");
    target.rl_video_player_bottom = Utils.castView(view, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom'", RelativeLayout.class);
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBlockOnClickButtom();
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
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_download, "field 'iv_video_player_download' and method 'showDownloadPop'");
    target.iv_video_player_download = Utils.castView(view, R.id.video_iv_video_player_download, "field 'iv_video_player_download'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDownloadPop();
      }
    });
    // This view gets both a debounced click handler and a long-click handler, which is why unbind
    // clears two listeners on it.
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock', method 'doUnLock', and method 'doLongUnLock'");
    target.iv_video_player_long_lock = Utils.castView(view, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock'", ImageView.class);
    longLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doUnLock();
      }
    });
    // The long-click listener is not debounced and returns the activity's result. When
    // doLongUnLock returns true, the long press is consumed and Android does not also deliver a
    // click, so doUnLock is not called for that press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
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
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_lock, "field 'iv_video_player_lock' and method 'doLock'");
    target.iv_video_player_lock = Utils.castView(view, R.id.video_iv_video_player_lock, "field 'iv_video_player_lock'", ImageView.class);
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLock();
      }
    });
    // The failure container itself takes clicks through toBlockOnClickFailed, separately from the
    // refresh icon bound just below.
    view = Utils.findRequiredView(source, R.id.video_ll_video_player_failed, "field 'll_video_player_failed' and method 'toBlockOnClickFailed'");
    target.ll_video_player_failed = Utils.castView(view, R.id.video_ll_video_player_failed, "field 'll_video_player_failed'", LinearLayout.class);
    failedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBlockOnClickFailed();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // target is cleared before anything else, so a second call finds null and throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops the activity from holding or using the views after
    // unbinding.
    target.textureView = null;
    target.ll_video_player_loading = null;
    target.iv_video_player_loading = null;
    target.rl_video_list = null;
    target.tv_video_player_time = null;
    target.tv_video_player_net = null;
    target.tv_video_player_album = null;
    target.rv_video_list = null;
    target.rl_video_player_top = null;
    target.rl_video_player_bottom = null;
    target.iv_video_player_back = null;
    target.tv_video_player_name = null;
    target.iv_video_player_download = null;
    target.iv_video_player_long_lock = null;
    target.rl_video_player = null;
    target.iv_video_player_play_state = null;
    target.iv_video_player_play_mode = null;
    target.seekBar = null;
    target.tv_show_time = null;
    target.tv_length_time = null;
    target.iv_video_player_lock = null;
    target.ll_video_player_failed = null;
    target.iv_video_player_failed_refresh = null;
    target.tv_video_player_failed = null;

    // Listeners are removed through the remembered private fields, not through the activity
    // fields, because those were nulled just above.
    textureViewTouch.setOnClickListener(null);
    textureViewTouch = null;
    albumView.setOnClickListener(null);
    albumView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
    backView.setOnClickListener(null);
    backView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    longLockView.setOnClickListener(null);
    longLockView.setOnLongClickListener(null);
    longLockView = null;
    playStateView.setOnClickListener(null);
    playStateView = null;
    playModeView.setOnClickListener(null);
    playModeView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    failedView.setOnClickListener(null);
    failedView = null;
    failedRefreshView.setOnClickListener(null);
    failedRefreshView = null;
  }
}
