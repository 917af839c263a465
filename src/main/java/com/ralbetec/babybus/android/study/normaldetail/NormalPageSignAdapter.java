/*
 * Lists a topic's chapter names inside a video row of NormalTopicDetailAdapter. Each bind sets the
 * name, gives the first row the pressed background and routes taps on the name to the
 * OnItemChildClickListener that NormalTopicDetailAdapter installs.
 */
package com.ralbetec.babybus.android.study.normaldetail;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

public class NormalPageSignAdapter extends BaseQuickAdapter<NormalDetailServerBean.PageSignListBean, BaseViewHolder> {

  public NormalPageSignAdapter(int layoutResId, @Nullable List data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, NormalDetailServerBean.PageSignListBean item) {
    bindPageSign(helper,item);
  }

  protected void bindPageSign(BaseViewHolder holder, NormalDetailServerBean.PageSignListBean pageSignListBean) {
    TextView textView = holder.findView(R.id.study_tv_video_name);
    // Only the row at adapter position 0 gets the pressed background. Other rows get none, as in
    // their layout.
    if (holder.getAdapterPosition() == 0) {
      textView.setBackgroundResource(R.drawable.study_detail_item_video_name_press);
    } else {
      // Clearing the background is needed because holders are recycled: a holder that once showed
      // row 0 would otherwise keep the pressed drawable.
      textView.setBackgroundResource(0);
    }
    textView.setText(pageSignListBean.getName());
    holder.addOnClickListener(R.id.study_tv_video_name);
  }
}
