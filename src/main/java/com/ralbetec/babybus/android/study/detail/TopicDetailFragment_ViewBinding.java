/*
 * Connects TopicDetailFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields and hooks the back arrow to onViewClicked. unbind reverses
 * this by nulling every field and removing the click listener; it can run only once, since a
 * second call finds target null and throws.
 */
package com.ralbetec.babybus.android.study.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.study.R;

public class TopicDetailFragment_ViewBinding implements Unbinder {
  private TopicDetailFragment target;

  /**
   * Kept so unbind can still remove the click listener after the fragment's own field has been
   * cleared.
   */
  private View viewStudyIvBack;

  @UiThread
  public TopicDetailFragment_ViewBinding(final TopicDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing from the
    // layout or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.study_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.studyAppBar = Utils.findRequiredViewAsType(source, R.id.study_app_bar, "field 'studyAppBar'", AppBarLayout.class);
    target.studyRlPin = Utils.findRequiredViewAsType(source, R.id.study_rl_pin, "field 'studyRlPin'", RelativeLayout.class);
    target.studyIvTopicIcon = Utils.findRequiredViewAsType(source, R.id.study_iv_topic_icon, "field 'studyIvTopicIcon'", ImageView.class);
    target.tvTopicEnName = Utils.findRequiredViewAsType(source, R.id.tv_topic_en_name, "field 'tvTopicEnName'", TextView.class);
    target.tvTopicCnName = Utils.findRequiredViewAsType(source, R.id.tv_topic_cn_name, "field 'tvTopicCnName'", TextView.class);
    target.studyTvTopicDes = Utils.findRequiredViewAsType(source, R.id.study_tv_topic_des, "field 'studyTvTopicDes'", TextView.class);
    target.studyTvPinTopicName = Utils.findRequiredViewAsType(source, R.id.study_tv_pin_topic_name, "field 'studyTvPinTopicName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.study_iv_back, "field 'studyIvBack' and method 'onViewClicked'");
    target.studyIvBack = Utils.castView(view, R.id.study_iv_back, "field 'studyIvBack'", ImageView.class);
    viewStudyIvBack = view;
    // The debouncing listener drops a click that arrives right after an earlier one before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind reaches the check above and throws.
    this.target = null;

    target.recyclerView = null;
    target.studyAppBar = null;
    target.studyRlPin = null;
    target.studyIvTopicIcon = null;
    target.tvTopicEnName = null;
    target.tvTopicCnName = null;
    target.studyTvTopicDes = null;
    target.studyTvPinTopicName = null;
    target.studyIvBack = null;

    viewStudyIvBack.setOnClickListener(null);
    viewStudyIvBack = null;
  }
}
