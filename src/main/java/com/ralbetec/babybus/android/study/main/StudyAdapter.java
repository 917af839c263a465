/*
 * Binds every topic the same way, with its name and image in the one shared layout, so the three
 * item types differ only in how StudyFragment sizes them in the grid.
 */
package com.ralbetec.babybus.android.study.main;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * 宝宝学专题列表：类型0、1为前两个大图专题，类型2为其余专题
 */
public class StudyAdapter extends BaseMultiItemQuickAdapter<StudyBean, BaseViewHolder> {

  /**
   * The same default image covers both the load in progress and a failed load.
   */
  private RequestOptions options = new RequestOptions()
      .placeholder(R.drawable.study_app_promotion_landscape_default)
      .error(R.drawable.study_app_promotion_landscape_default);

  public StudyAdapter(List<StudyBean> data) {
    super(data);
    addItemType(0, R.layout.study_item_main);
    addItemType(1, R.layout.study_item_main);
    addItemType(2, R.layout.study_item_main);
  }

  @Override
  protected void convert(BaseViewHolder helper, StudyBean item) {
    helper.setText2(R.id.study_tv_topic_name, item.getName());
    Glide.with(mContext).load(item.getImg()).apply(options)
        .into((ImageView) helper.findView(R.id.study_iv_topic));
    // Only the image is a click target; StudyFragment receives the tap as a child click with the
    // item's position.
    helper.addOnClickListener(R.id.study_iv_topic);
  }
}
