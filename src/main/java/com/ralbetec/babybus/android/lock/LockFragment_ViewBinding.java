/*
 * Connects LockFragment's layout to its fields and click methods. The constructor looks up each
 * required view in the inflated source, casts it to the field's type and assigns it. It wires the
 * three buttons to the fragment's handlers through debouncing listeners. unbind reverses this by
 * nulling the fields and listeners, and it may run only once.
 */
package com.ralbetec.babybus.android.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.audio.R;

public class LockFragment_ViewBinding implements Unbinder {
  private LockFragment target;

  /**
   * Kept so unbind can remove the click listeners after the fragment's fields are cleared.
   */
  private View preView;
  private View startView;
  private View nextView;

  @UiThread
  public LockFragment_ViewBinding(final LockFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the string names the
    // field in that error.
    target.audioTvName = Utils.findRequiredViewAsType(source, R.id.audio_tv_name, "field 'audioTvName'", TextView.class);
    target.audioTvAlbum = Utils.findRequiredViewAsType(source, R.id.audio_tv_album, "field 'audioTvAlbum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audio_iv_pre, "field 'audioIvPre' and method 'onPreViewClicked'");
    target.audioIvPre = Utils.castView(view, R.id.audio_iv_pre, "field 'audioIvPre'", ImageView.class);
    preView = view;
    // ButterKnife's debouncing listener ignores further clicks until a posted re-enable runs, and
    // that flag is shared by all such listeners, so a tap on one button can swallow a
    // near-simultaneous tap on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_iv_start, "field 'audioIvStart' and method 'onStartViewClicked'");
    target.audioIvStart = Utils.castView(view, R.id.audio_iv_start, "field 'audioIvStart'", ImageView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_iv_next, "field 'audioIvNext' and method 'onNextViewClicked'");
    target.audioIvNext = Utils.castView(view, R.id.audio_iv_next, "field 'audioIvNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextViewClicked();
      }
    });
    target.audioIvImg = Utils.findRequiredViewAsType(source, R.id.audio_iv_img, "field 'audioIvImg'", ImageView.class);
    target.audioUv = Utils.findRequiredViewAsType(source, R.id.audio_uv, "field 'audioUv'", UnderView.class);
    target.audioRlMove = Utils.findRequiredViewAsType(source, R.id.audio_rl_move, "field 'audioRlMove'", RelativeLayout.class);
    target.audioTvTime = Utils.findRequiredViewAsType(source, R.id.audio_tv_time, "field 'audioTvTime'", TextView.class);
    target.audioTvDate = Utils.findRequiredViewAsType(source, R.id.audio_tv_date, "field 'audioTvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks, such as in updateTime, skip work after
    // the views are gone.
    target.audioTvName = null;
    target.audioTvAlbum = null;
    target.audioIvPre = null;
    target.audioIvStart = null;
    target.audioIvNext = null;
    target.audioIvImg = null;
    target.audioUv = null;
    target.audioRlMove = null;
    target.audioTvTime = null;
    target.audioTvDate = null;

    preView.setOnClickListener(null);
    preView = null;
    startView.setOnClickListener(null);
    startView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
