/*
 * Attaches the fragment's views: the constructor looks up the recycler view, the title and the
 * list container, assigns them to the fragment's fields, and routes clicks on the exit icon to
 * hide through a debouncing listener. unbind reverses this, clearing those fields and the exit
 * listener, and it may run only once per binding.
 */
package com.ralbetec.babybus.android.listen.audio.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.audio.R;

public class PlayAudioListFragment_ViewBinding implements Unbinder {
  private PlayAudioListFragment target;

  private View exitView;

  @UiThread
  public PlayAudioListFragment_ViewBinding(final PlayAudioListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the view is missing or has the wrong type, and the quoted text names
    // the field in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.audio_list_layout, "field 'listLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_exit, "method 'hide'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hide();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayAudioListFragment target = this.target;
    // A second unbind call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.listLayout = null;

    // Removing the listener stops the exit view from holding a reference to the fragment after
    // unbinding.
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
