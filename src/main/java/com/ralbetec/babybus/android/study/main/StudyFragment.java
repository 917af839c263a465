/*
 * Shows the topic list in a two-column grid and routes taps: a topic opens /study/normaldetail
 * with its id and name, and the download icon opens the app manager. Loading goes through the
 * presenter, with the loading overlay on the first load and without it on pull to refresh.
 * showStudyList is the presenter's callback, and it refills items and ends the refresh.
 */
package com.ralbetec.babybus.android.study.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝学Tab：学习App专题列表（App/IndexV250），点击专题进入专题详情，右上角进入我的应用
 */
@Route(path = "/study/main")
public class StudyFragment extends BaseFragment<StudyContract.Presenter, StudyContract.StudyView>
    implements StudyContract.StudyView {

  RecyclerView recyclerView;
  SmartRefreshLayout refreshLayout;
  TextView tv_left;
  TextView tv_title;
  ImageView tv_right_download;
  ImageView iv_play;
  RelativeLayout rl_content;
  RelativeLayout study_toolbar;

  /**
   * Also the adapter's data list, so the positions passed to the span lookup and the click
   * listener index it directly.
   */
  private final List<StudyBean> items = new ArrayList<>();
  private StudyAdapter adapter;

  @Override
  protected int getLayoutId() {
    return R.layout.study_fragment_main;
  }

  @Override
  protected StudyContract.Presenter createPresenter() {
    return new StudyPresenter();
  }

  @Override
  protected boolean isLazyLoad() {
    return false;
  }

  @Override
  protected void initViews(View view, Bundle savedInstanceState) {
    iv_play.setVisibility(View.GONE);
    final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
    adapter = new StudyAdapter(items);
    // The grid has a span count of 2, so returning 1 gives a type 2 topic half a row and returning
    // 2 gives every other type the whole row.
    adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
      @Override
      public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // 前两个大图专题占整行，其余专题两列
        return items.get(position).getItemType() == 2 ? 1 : 2;
      }
    });
    recyclerView.setLayoutManager(manager);
    recyclerView.addItemDecoration(new StudyGridItemDecoration());
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected void bindEventListener() {
    // Pull to refresh reloads without the overlay, and showStudyList stops the spinner when the
    // new list arrives.
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout layout) {
        mPresenter.loadStudyList(false);
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
        StudyBean bean = items.get(position);
        Bundle bundle = new Bundle();
        // These keys must match the ones NormalTopicDetailFragment reads from its arguments.
        bundle.putInt("bundle_key_study_topic_id", bean.getID());
        bundle.putString("bundle_key_study_topic_name", bean.getName());
        ARouterManager.getInstance().build("/study/normaldetail").with(bundle).navigation();
      }
    });
    tv_right_download.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppNavigator.openAppManager();
      }
    });
  }

  @Override
  public void loadData() {
    mPresenter.loadStudyList(true);
  }

  @Override
  public void showStudyList(List<StudyBean> beans) {
    // Refilled in place because the adapter holds this same list.
    items.clear();
    items.addAll(beans);
    adapter.setNewData(items);
    refreshLayout.finishRefresh();
  }
}
