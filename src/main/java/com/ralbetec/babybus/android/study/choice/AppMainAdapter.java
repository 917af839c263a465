/*
 * Binds the two row types of one flat list: album header rows show a name and background image,
 * and app rows show name, info, logo and a download view. Each app row's download view is created
 * once per row view, kept on that view's tag and in downloadViews, and refreshed with the current
 * item on every bind. unregisterAll is for the owning screen to call when it goes away. Taps on
 * the download button and on the row root are forwarded through the child-click listener.
 */
package com.ralbetec.babybus.android.study.choice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.android.study.choice.bean.AppMainItemBean;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.apk.AppDownloadView;
import com.ralbetec.babybus.core.service.apk.Unregisterable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分龄页列表：专辑标题行 + 专辑内的应用行（带下载按钮）
 */
public class AppMainAdapter extends BaseMultiItemQuickAdapter<AppMainItemBean, BaseViewHolder> {

  /**
   * Every download view this adapter has created, so unregisterAll can reach all of them; it grows
   * with the number of row views made, not with the number of items.
   */
  private final List<Unregisterable> downloadViews = new ArrayList<>();
  private final RequestOptions logoOptions = new RequestOptions()
      .placeholder(R.drawable.common_app_logo_default).error(R.drawable.common_app_logo_default);

  public AppMainAdapter(List<AppMainItemBean> data) {
    super(data);
    addItemType(AppMainItemBean.TYPE_ALBUM_HEADER, R.layout.study_item_detail_type_header);
    addItemType(AppMainItemBean.TYPE_APP_OF_ALBUM, R.layout.study_item_detail_app_type);
  }

  @Override
  protected void convert(BaseViewHolder helper, AppMainItemBean item) {
    if (item.getItemType() == AppMainItemBean.TYPE_ALBUM_HEADER) {
      helper.setText2(R.id.study_tv_type_title, item.getAppAlbumName());
      Glide.with(mContext).load(item.getAppAlbumBg()).into((ImageView) helper.findView(R.id.study_iv_type_img));
    } else {
      //下载视图缓存在itemView的tag中
      DownloadHolder holder = (DownloadHolder) helper.itemView.getTag();
      // A recycled row view already carries its holder, so only a new view creates and registers
      // one.
      if (holder == null) {
        holder = new DownloadHolder(helper.itemView, mContext);
        downloadViews.add(holder);
        helper.itemView.setTag(holder);
      }
      holder.update(item);
      helper.setText2(R.id.study_tv_app_name, item.getAppName());
      helper.setText2(R.id.study_tv_app_info, item.getAppInfo());
      Glide.with(mContext).load(item.getAppLogo()).apply(logoOptions)
          .into((ImageView) helper.findView(R.id.study_iv_app_logo));
      helper.addOnClickListener(R.id.study_btn_app_uninstall);
      helper.addOnClickListener(R.id.study_common_item);
    }
  }

  /**
   * 取消下载listener注册
   */
  public void unregisterAll() {
    for (Unregisterable item : downloadViews) {
      item.unregister();
    }
  }

  /**
   * Points the shared download view logic at this row layout's button and info text ids; the true
   * flag is passed through unchanged to AppDownloadView.
   */
  static class DownloadHolder extends AppDownloadView {
    DownloadHolder(View rootView, Context context) {
      super(rootView, context, true);
    }

    @Override
    public int getAppDownloadViewId() {
      return R.id.study_btn_app_uninstall;
    }

    @Override
    public int getDownloadInfoTextViewId() {
      return R.id.study_tv_app_download_info;
    }
  }
}
