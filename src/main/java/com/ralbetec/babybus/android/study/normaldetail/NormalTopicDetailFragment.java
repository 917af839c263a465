/*
 * Loads one topic by id and shows at most one video card followed by one card per app. The topic
 * id and name come from the arguments that StudyFragment sets; the id drives the request and is
 * reused as the analysis position for every app. Taps are split by view id into download, app
 * details and video playback, and onDestroy releases the adapter's download listeners.
 */
package com.ralbetec.babybus.android.study.normaldetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情：视频卡片（章节进入播放）+ 应用卡片（下载按钮、点击进入应用详情）
 * 参数 bundle_key_study_topic_id / bundle_key_study_topic_name
 */
public class NormalTopicDetailFragment extends BaseFragment {

  /**
   * Used both as the page and as the analysis page of every app row, and as the analysis page when
   * opening app details.
   */
  private static final String PAGE = "宝宝学";

  private RecyclerView recyclerView;
  private NormalTopicDetailAdapter adapter;
  private final List<NormalTopicDetailBean> items = new ArrayList<>();
  private int topicId;
  private String topicName;

  @Override
  protected int getLayoutId() {
    return R.layout.study_fragment_normal_topic_detail;
  }

  @Override
  protected IPresenter initPresenter() {
    return null;
  }

  @Override
  protected boolean isLazyLoad() {
    return false;
  }

  @Override
  protected void initViews(View view, Bundle savedInstanceState) {
    // Missing arguments leave topicId at 0 and topicName null; the title then shows empty and the
    // request is made for topic 0.
    topicId = getArguments() == null ? 0 : getArguments().getInt("bundle_key_study_topic_id", 0);
    topicName = getArguments() == null ? null : getArguments().getString("bundle_key_study_topic_name");
    ((TextView) view.findViewById(R.id.study_tv_title)).setText(topicName);
    view.findViewById(R.id.study_iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
    recyclerView = view.findViewById(R.id.study_rv_detail);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new NormalTopicDetailAdapter(items);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
        // position indexes items because items is the adapter's data.
        NormalTopicDetailBean bean = items.get(position);
        if (v.getId() == R.id.study_btn_app_uninstall) {
          AppDownloadHelper.handleAppClick(getActivity(), bean, null);
        } else if (v.getId() == R.id.study_rl_app_root) {
          AppDetailParam param = new AppDetailParam();
          param.setAppKey(bean.getAppKey());
          param.setOwnAnalysisPage(PAGE);
          // The analysis position is the topic id as text, so topic 42 becomes the string 42.
          param.setOwnAnalysisPosition4Page(String.valueOf(topicId));
          AppNavigator.openAppDetail(param);
        } else if (v.getId() == R.id.study_iv_video_play) {
          // 封面播放按钮从第1集开始
          Bundle bundle = new Bundle();
          // Opens the player online for this topic with next-episode playback turned off; a tap on
          // any other registered child id falls through all three checks and does nothing.
          bundle.putString("page", "page_from_baby_study");
          bundle.putBoolean("is_off_line_page", false);
          bundle.putInt("topic_id", bean.getTopicId());
          bundle.putString("album_name", bean.getTopicName());
          bundle.putInt("no", 1);
          bundle.putBoolean("can_play_next", false);
          com.ralbetec.babybus.core.service.ARouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
        }
      }
    });
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void loadData() {
    // The request runs on io and the result is handled on the main thread; on success the content
    // view is shown before the rows are built.
    showLoadingView();
    new NormalDetailModel().loadTopicDetail(topicId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<NormalDetailServerBean>() {
          @Override
          public void onSuccess(ApiResponse<NormalDetailServerBean> response) {
            mStateView.showContent();
            showDetail(response.data);
          }

          @Override
          public void onError(NetworkError error) {
            showErrorView();
          }
        });
  }

  private void showDetail(NormalDetailServerBean data) {
    items.clear();
    // The video card is added only when there is at least one chapter, and it is always the first
    // row.
    if (data.getPageSignList() != null && !data.getPageSignList().isEmpty()) {
      NormalTopicDetailBean video = new NormalTopicDetailBean();
      video.setItemType(1);
      video.setTopicId(data.getTopicID());
      video.setTopicName(data.getName());
      video.setTopicImg(data.getTopicImg());
      video.setPageSignList(data.getPageSignList());
      items.add(video);
    }
    // App rows follow in server order; a null app list leaves only the video card, or no rows at
    // all.
    if (data.getAppList() != null) {
      for (NormalDetailServerBean.AppListBean app : data.getAppList()) {
        NormalTopicDetailBean bean = new NormalTopicDetailBean();
        bean.setItemType(2);
        bean.setAppKey(app.getAppKey());
        bean.setOppoAppKey(app.getOppoAppKey());
        bean.setAppName(app.getName());
        bean.setAppLogo(app.getLogo());
        bean.setAppDownloadUrl(app.getDownloadUrl());
        bean.setAppIsNew(app.getIsNew());
        bean.setAppInfo(app.getInfo());
        // A null age becomes an empty string, so this field is never null for an app row.
        bean.setAppAge(app.getAge() == null ? "" : app.getAge());
        bean.setAppKnowledge(app.getKnowledge());
        bean.setPage(PAGE);
        bean.setAppOwnAnalysisPage(PAGE);
        bean.setAppOwnAnalysisPosition4Page(String.valueOf(topicId));
        items.add(bean);
      }
    }
    // items was refilled in place and is handed back as the adapter's data.
    adapter.setNewData(items);
  }

  @Override
  public void onDestroy() {
    // adapter is null if the views were never created; otherwise its download listeners are
    // removed before the base teardown.
    if (adapter != null) {
      adapter.unregisterAll();
    }
    super.onDestroy();
  }
}
