/*
 * Looks up every view that PlayAudioActivity uses in its inflated layout and stores each one in
 * the activity's matching field. It also routes taps on twelve views to the activity's click
 * methods. Views that only carry a click handler are kept in this object's own fields so that
 * unbind can detach their listeners later. The constructor must run once the layout is in place.
 * unbind releases everything and may run only once per binding object, because a second call
 * throws.
 */
package com.ralbetec.babybus.android.listen.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.widget.RoundedImageView;

public class PlayAudioActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this object fills; it stays set until unbind clears it, and unbind uses
   * null here to detect a second call.
   */
  private PlayAudioActivity target;

  /**
   * Each View field below holds a clickable view so unbind can remove its listener; none of them
   * is read anywhere else.
   */
  private View wordView;

  private View downloadView;

  private View countTimeView;

  private View controlModeView;

  private View controlPrevView;

  private View controlPlayPauseView;

  private View controlNextView;

  private View controlListView;

  private View backFinishView;

  private View showWordView;

  private View showDownloadView;

  private View showTimeView;

  /**
   * Each required lookup fails with an exception if the id is absent from source, and that
   * exception carries the quoted description. A layout missing any of these ids therefore stops
   * binding at the first missing one, and later fields stay unset.
   */
  @UiThread
  public PlayAudioActivity_ViewBinding(final PlayAudioActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, so the same found view can be both cast
    // into a field and given a listener.
    View view;
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", ConstraintLayout.class);
    target.mRoundImg = Utils.findRequiredViewAsType(source, R.id.audio_img, "field 'mRoundImg'", RoundedImageView.class);
    target.mAudioSingleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_audio_single_title, "field 'mAudioSingleTitleTv'", TextView.class);
    // Lookup and cast are split here because this view needs both a typed field and a click
    // listener; the description names both so a failure points at either use.
    view = Utils.findRequiredView(source, R.id.iv_word, "field 'mAudioWordIv' and method 'clickAudioWord'");
    target.mAudioWordIv = Utils.castView(view, R.id.iv_word, "field 'mAudioWordIv'", ImageView.class);
    wordView = view;
    // The debouncing listener filters rapid repeat taps, so a double tap on the word icon reaches
    // clickAudioWord once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The constructor's final target parameter is captured here, so the call reaches the
        // activity even though the field this.target can later be nulled.
        target.clickAudioWord();
      }
    });
    // Download icon, bound the same way as the word icon: typed field plus a debounced call to
    // clickAudioDownload.
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'mAudioDownloadIv' and method 'clickAudioDownload'");
    target.mAudioDownloadIv = Utils.castView(view, R.id.iv_download, "field 'mAudioDownloadIv'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudioDownload();
      }
    });
    // Timer icon; it shares clickCountTimer with the tv_show_time label bound further down.
    view = Utils.findRequiredView(source, R.id.iv_count_time, "field 'mAudioCounterIv' and method 'clickCountTimer'");
    target.mAudioCounterIv = Utils.castView(view, R.id.iv_count_time, "field 'mAudioCounterIv'", ImageView.class);
    countTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCountTimer();
      }
    });
    // Time labels and seek bar only need typed fields, so they take the single-step lookup without
    // listeners.
    target.mAudioTimeStart = Utils.findRequiredViewAsType(source, R.id.audio_control_start, "field 'mAudioTimeStart'", TextView.class);
    target.mAudioSeekBar = Utils.findRequiredViewAsType(source, R.id.audio_control_progressbar, "field 'mAudioSeekBar'", SeekBar.class);
    target.mAudioTimeEnd = Utils.findRequiredViewAsType(source, R.id.audio_control_end, "field 'mAudioTimeEnd'", TextView.class);
    // Playback control row: mode, previous, play/pause, next and list each get a typed field and a
    // debounced handler on the activity.
    view = Utils.findRequiredView(source, R.id.audio_control_mode, "field 'mAudioControlModeIv' and method 'clickControlMode'");
    target.mAudioControlModeIv = Utils.castView(view, R.id.audio_control_mode, "field 'mAudioControlModeIv'", ImageView.class);
    controlModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickControlMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_control_prev, "field 'mAudioControlPreIv' and method 'clickControlPre'");
    target.mAudioControlPreIv = Utils.castView(view, R.id.audio_control_prev, "field 'mAudioControlPreIv'", ImageView.class);
    controlPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickControlPre();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_control_play_pause, "field 'mAudioControlPlayIv' and method 'clickControlPlay'");
    target.mAudioControlPlayIv = Utils.castView(view, R.id.audio_control_play_pause, "field 'mAudioControlPlayIv'", ImageView.class);
    controlPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickControlPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_control_next, "field 'mAudioControlNextIv' and method 'clickControlNext'");
    target.mAudioControlNextIv = Utils.castView(view, R.id.audio_control_next, "field 'mAudioControlNextIv'", ImageView.class);
    controlNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickControlNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_control_list, "field 'mAudioControlListIv' and method 'clickControlList'");
    target.mAudioControlListIv = Utils.castView(view, R.id.audio_control_list, "field 'mAudioControlListIv'", ImageView.class);
    controlListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickControlList();
      }
    });
    // Container for the audio list, bound as a FrameLayout field only.
    target.mAudioListLayout = Utils.findRequiredViewAsType(source, R.id.fl_audio_list_layout, "field 'mAudioListLayout'", FrameLayout.class);
    // Back icon, routed to clickAudioBack.
    view = Utils.findRequiredView(source, R.id.iv_audio_back_finish, "field 'mBackIv' and method 'clickAudioBack'");
    target.mBackIv = Utils.castView(view, R.id.iv_audio_back_finish, "field 'mBackIv'", ImageView.class);
    backFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudioBack();
      }
    });
    target.mSongNameTv = Utils.findRequiredViewAsType(source, R.id.tv_audio_song_name, "field 'mSongNameTv'", TextView.class);
    // Divider fields are plain View, so no cast is needed and the untyped lookup is enough.
    target.mDiverLeft = Utils.findRequiredView(source, R.id.view_divider_title_left, "field 'mDiverLeft'");
    target.mDiverRight = Utils.findRequiredView(source, R.id.view_divider_title_right, "field 'mDiverRight'");
    // Buffering indicator pair: the layout and the image inside it, both field-only.
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.audio_player_buffering, "field 'mLoadingLayout'", LinearLayout.class);
    target.mLoaingView = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_buffering, "field 'mLoaingView'", ImageView.class);
    // This label has no field, only a handler. It calls the same clickAudioWord as the word icon,
    // so tapping either the icon or its label runs one action.
    view = Utils.findRequiredView(source, R.id.tv_show_word, "method 'clickAudioWord'");
    showWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudioWord();
      }
    });
    // Label twin of the download icon; both end in clickAudioDownload.
    view = Utils.findRequiredView(source, R.id.tv_show_download, "method 'clickAudioDownload'");
    showDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAudioDownload();
      }
    });
    // Label twin of the timer icon; both end in clickCountTimer.
    view = Utils.findRequiredView(source, R.id.tv_show_time, "method 'clickCountTimer'");
    showTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCountTimer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayAudioActivity target = this.target;
    // A second unbind finds target already null and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so any later call fails at the check above.
    this.target = null;

    // Drops every view reference held by the activity, so no field points at a view from the
    // unbound layout.
    target.mParentLayout = null;
    target.mRoundImg = null;
    target.mAudioSingleTitleTv = null;
    target.mAudioWordIv = null;
    target.mAudioDownloadIv = null;
    target.mAudioCounterIv = null;
    target.mAudioTimeStart = null;
    target.mAudioSeekBar = null;
    target.mAudioTimeEnd = null;
    target.mAudioControlModeIv = null;
    target.mAudioControlPreIv = null;
    target.mAudioControlPlayIv = null;
    target.mAudioControlNextIv = null;
    target.mAudioControlListIv = null;
    target.mAudioListLayout = null;
    target.mBackIv = null;
    target.mSongNameTv = null;
    target.mDiverLeft = null;
    target.mDiverRight = null;
    target.mLoadingLayout = null;
    target.mLoaingView = null;

    // Each listener is an anonymous object holding the activity. Removing it before dropping the
    // reference stops the views from keeping the activity reachable after unbind.
    wordView.setOnClickListener(null);
    wordView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    countTimeView.setOnClickListener(null);
    countTimeView = null;
    controlModeView.setOnClickListener(null);
    controlModeView = null;
    controlPrevView.setOnClickListener(null);
    controlPrevView = null;
    controlPlayPauseView.setOnClickListener(null);
    controlPlayPauseView = null;
    controlNextView.setOnClickListener(null);
    controlNextView = null;
    controlListView.setOnClickListener(null);
    controlListView = null;
    backFinishView.setOnClickListener(null);
    backFinishView = null;
    showWordView.setOnClickListener(null);
    showWordView = null;
    showDownloadView.setOnClickListener(null);
    showDownloadView = null;
    showTimeView.setOnClickListener(null);
    showTimeView = null;
  }
}
