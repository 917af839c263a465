/*
 * Binds the topic detail list, which has two row kinds. A video row shows the cover image and a
 * nested, non-scrolling chapter list built by NormalPageSignAdapter; a "more" entry is appended
 * when there are at most three chapters. An app row shows a download view that is cached in the
 * item view's tag, plus new-flag styling, a logo and text. Tapping a chapter stops audio and opens
 * /videoplay/main with the topic's extras. Every download holder created is tracked, so the owner
 * can detach them all through unregisterAll.
 */
package com.ralbetec.babybus.android.study.normaldetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.apk.AppDownloadView;
import com.ralbetec.babybus.core.service.apk.Unregisterable;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 详情页面 各app的适配器
 *
 */
public class NormalTopicDetailAdapter
    extends BaseMultiItemQuickAdapter<NormalTopicDetailBean, BaseViewHolder> {

  /**
   * Each AppDownloadHolder is added once, when its item view is first bound, so this list grows
   * with the number of distinct app views, not with the number of binds.
   */
  private List<Unregisterable> downloadItems = new ArrayList<>();
  private RequestOptions logoOptions;
  /**
   * Overwritten on every app-row bind, so it refers only to the holder bound last.
   */
  private AppDownloadHolder appHolder;

  public NormalTopicDetailAdapter(List data) {
    super(data);
    // Type 1 inflates the video layout and type 2 the app layout; bindItem branches on the same
    // numbers and binds nothing for any other type.
    addItemType(1, R.layout.study_item_detail_video);
    addItemType(2, R.layout.study_item_detail_app);
    // Built once and reused for every app logo; both the placeholder and the error image are the
    // default logo.
    logoOptions = new RequestOptions().placeholder(R.drawable.common_app_logo_default)
        .error(R.drawable.common_app_logo_default);
  }

  @Override
  protected void convert(BaseViewHolder helper, NormalTopicDetailBean item) {
    bindItem(helper, item);

  }

  protected void bindItem(BaseViewHolder helper, final NormalTopicDetailBean bean) {
    if (bean.getItemType() == 1) {
      RecyclerView recyclerView = helper.findView(R.id.study_rv_video);
      helper.addOnClickListener(R.id.study_iv_video_play);
      Glide.with(mContext).load(bean.getTopicImg())
          .apply(new RequestOptions().placeholder(R.drawable.study_detail_video_default)
              .error(R.drawable.study_detail_video_default)).into(
          (ImageView) helper.findView(R.id.study_iv_video));
      // A copy, so the "more" entry is added per bind and never stored in the bean's own list.
      List<NormalDetailServerBean.PageSignListBean> pageSignListBeans =
          bean.getPageSignList() == null ? null : new ArrayList<>(bean.getPageSignList());
      //如果数量小于等于3条，则追加一条"更多"
      if (pageSignListBeans != null && pageSignListBeans.size() <= 3) {
        // Example: two chapters show three rows and three chapters show four, the last being
        // "more"; four or more chapters get no "more" entry. A null chapter list stays null and
        // gets no entry.
        NormalDetailServerBean.PageSignListBean moreBean =
            new NormalDetailServerBean.PageSignListBean();
        moreBean.setName(mContext.getString(R.string.study_more));
        moreBean.setNo(0);
        pageSignListBeans.add(moreBean);
      }
      recyclerView.setNestedScrollingEnabled(false);
      // The inner list never scrolls on its own and nested scrolling is off, so vertical drags are
      // left to the outer list.
      LinearLayoutManager manager =
          new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
              return false;
            }
          };
      recyclerView.setFocusableInTouchMode(false);
      recyclerView.requestFocus();
      // A new chapter adapter and layout manager are created on every bind of a video row.
      NormalPageSignAdapter normalPageSignAdapter =
          createPageSignAdapter(pageSignListBeans, bean.getTopicId(), bean.getTopicName());
      recyclerView.setLayoutManager(manager);
      recyclerView.setAdapter(normalPageSignAdapter);
    } else if (bean.getItemType() == 2) {
      ImageView newApp = helper.findView(R.id.study_iv_flag_new);
      ImageView space = helper.findView(R.id.study_iv_flag);
      //下载视图缓存在itemView的tag中
      if (helper.itemView.getTag() == null) {
        // Passes false for the isAD flag of AppDownloadView.
        appHolder = new AppDownloadHolder(helper.itemView, mContext, false);
        downloadItems.add(appHolder);
        helper.itemView.setTag(appHolder);
      } else {
        // Reusing the tagged holder keeps one holder per item view, so registrations do not pile
        // up in downloadItems as rows are recycled.
        appHolder = (AppDownloadHolder) helper.itemView.getTag();
      }
      appHolder.update(bean);
      if (bean.getAppIsNew() == 1) {
        newApp.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);
        RelativeLayout rootView = helper.findView(R.id.study_rl_app_root);
        // The padding is read first and restored after the background change, because setting a
        // background drawable can replace the view's padding with the drawable's own.
        int pddingBottom = rootView.getPaddingBottom();
        int pddingTop = rootView.getPaddingTop();
        int pddingRight = rootView.getPaddingRight();
        int pddingLeft = rootView.getPaddingLeft();
        rootView.setBackgroundResource(R.drawable.study_detail_item_app_bg_yellow);
        rootView.setPadding(pddingLeft, pddingTop, pddingRight, pddingBottom);
      } else {
        newApp.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
        RelativeLayout rootView = helper.findView(R.id.study_rl_app_root);
        rootView.setBackgroundResource(R.drawable.study_detail_item_app_bg_blue);
      }

      // Taps on the download button and on the whole row go to the adapter's
      // OnItemChildClickListener.
      helper.addOnClickListener(R.id.study_btn_app_uninstall);
      helper.addOnClickListener(R.id.study_rl_app_root);
      Glide.with(mContext).load(bean.getAppLogo()).apply(logoOptions).into(
          (ImageView) helper.findView(R.id.study_iv_logo));
      helper.setText2(R.id.study_tv_name, bean.getAppName());
      helper.setText2(R.id.study_tv_info, bean.getAppInfo());
      // An empty age shows the all-ages string instead; the knowledge text is set the same way in
      // both branches.
      if (bean.getAppAge().equals("")) {
        helper.setText2(R.id.study_tv_age, mContext.getString(R.string.study_app_all_age));
        helper.setText2(R.id.study_tv_Knowledge_point, bean.getAppKnowledge());
      } else {
        helper.setText2(R.id.study_tv_age, bean.getAppAge());
        helper.setText2(R.id.study_tv_Knowledge_point, bean.getAppKnowledge());
      }
    }
  }


  /**
   * 创建视频页面第几章adapter
   */
  private NormalPageSignAdapter createPageSignAdapter(final List<NormalDetailServerBean.PageSignListBean> pageSignListBeans, final int topicId, final String topicName) {
    // The adapter and the click listener share one list instance, so a click position indexes the
    // same rows that are shown, including any appended "more" entry.
    NormalPageSignAdapter adapter = new NormalPageSignAdapter(R.layout.study_item_detail_video_name, pageSignListBeans);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //stopAudio
        AudioStateUtil.stopAudio();
        NormalDetailServerBean.PageSignListBean bean = pageSignListBeans.get(position);
        if (view.getId() == R.id.study_tv_video_name) {
          // The 16 is only the bundle's initial capacity.
          Bundle bundle = new Bundle(16);
          bundle.putString("page", "page_from_baby_study");
          //是否是视频离线播放
          bundle.putBoolean("is_off_line_page", false);
          bundle.putInt("topic_id", topicId);
          bundle.putString("album_name",topicName);
          // The "more" entry passes 0 here.
          bundle.putInt("no", bean.getNo());
          bundle.putBoolean("can_play_next", false);
          ARouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
        }
      }
    });
    return adapter;
  }

  /**
   * 取消下载listener注册
   */
  public void unregisterAll() {
    // Calls unregister on each tracked holder; the list is not cleared, so a second call
    // unregisters them again.
    for (Unregisterable item : downloadItems) {
      item.unregister();
    }
  }

  /**
   * Binds AppDownloadView's behaviour to the app row's download button, study_btn_app_uninstall;
   * the text view id is given as 0.
   */
  class AppDownloadHolder extends AppDownloadView {
    public AppDownloadHolder(View rootView, Context context,boolean isAD) {
      super(rootView, context, isAD);
    }

    @Override public int getAppDownloadViewId() {
      return R.id.study_btn_app_uninstall;
    }

    @Override
    public int getDownloadInfoTextViewId() {
      return 0;
    }
  }

}
