/*
 * Binds the views of StudyFragment's layout to the fragment's fields and releases them again. The
 * constructor looks up each view in the given root by id and casts it to the field's type, and
 * unbind sets the same eight fields back to null. Both run on the UI thread, and unbind can
 * succeed only once per binding.
 */
package com.ralbetec.babybus.android.study.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.android.study.R;

public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  @UiThread
  public StudyFragment_ViewBinding(StudyFragment target, View source) {
    // The target is kept so unbind can clear its fields; a null target later marks the binding as
    // already cleared.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.study_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.study_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
    target.tv_right_download = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_right_download, "field 'tv_right_download'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_play, "field 'iv_play'", ImageView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.study_toolbar = Utils.findRequiredViewAsType(source, R.id.study_toolbar, "field 'study_toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyFragment target = this.target;
    // A second unbind call fails here with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its view references once its view is gone.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right_download = null;
    target.iv_play = null;
    target.rl_content = null;
    target.study_toolbar = null;
  }
}
