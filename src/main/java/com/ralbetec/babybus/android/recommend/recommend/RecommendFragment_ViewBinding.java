/*
 * Butter Knife binding that fills RecommendFragment's list and refresh layout from the given root
 * view and clears both in unbind. Unlike the activity binding, there is no one-argument
 * constructor, so the caller must pass the fragment's inflated view.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.android.recommend.R;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // Throws if recommend_irv is absent or is not a RecyclerView, so a layout change shows up at
    // bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_irv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.recommend_srl, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
