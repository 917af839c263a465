/*
 * Shows age-grouped albums: one tab per age range, and below it a single list with the selected
 * range's album headers and their apps. loadData fetches all ranges at once, toPages flattens each
 * range into header-then-apps rows, and showAgePages rebuilds the tabs and shows the default page.
 * After that, selecting a tab only swaps which prepared page fills items. items is the adapter's
 * own data list, so click positions index it directly, and onDestroy releases the adapter's
 * download listeners.
 */
package com.ralbetec.babybus.android.study.choice;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.android.study.choice.bean.AgeCategoryBean;
import com.ralbetec.babybus.android.study.choice.bean.AgePageBean;
import com.ralbetec.babybus.android.study.choice.bean.AppMainItemBean;
import com.ralbetec.babybus.android.study.choice.bean.AppMainServerBean;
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
 * 宝宝学（分龄版）：按年龄段分页，每页为应用专辑及其应用
 */
@Route(path = "/appmain/main")
public class AppMainFragment extends BaseFragment {

  private TabLayout tabLayout;
  private AppMainAdapter adapter;
  /**
   * All pages from the last successful load, indexed by tab position.
   */
  private final List<AgePageBean> pages = new ArrayList<>();
  /**
   * Shared with the adapter as its data; showPage refills this list in place instead of replacing
   * it.
   */
  private final List<AppMainItemBean> items = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.study_fragment_app_main;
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
    tabLayout = view.findViewById(R.id.study_tl_age);
    RecyclerView recyclerView = view.findViewById(R.id.study_rv_app_main);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new AppMainAdapter(items);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
        // position indexes items because items is the list the adapter shows.
        AppMainItemBean bean = items.get(position);
        // The download button hands the item to the download helper; the only other registered
        // child, the row root, opens app details with the album name as the in-page position.
        if (v.getId() == R.id.study_btn_app_uninstall) {
          AppDownloadHelper.handleAppClick(getActivity(), bean, null);
        } else {
          AppDetailParam param = new AppDetailParam();
          param.setAppKey(bean.getAppKey());
          param.setOwnAnalysisPage(bean.getPage());
          param.setOwnAnalysisPosition4Page(bean.getAppAlbumName());
          AppNavigator.openAppDetail(param);
        }
      }
    });
    recyclerView.setAdapter(adapter);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // A tab's position equals its index in pages because showAgePages adds the tabs in that
        // order.
        showPage(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
  }

  @Override
  public void loadData() {
    // The loading view stays until the request ends; success shows content before filling the
    // tabs, and failure switches to the error view.
    showLoadingView();
    // The request runs on the io scheduler and the result comes back on the main thread, where the
    // tabs and list are touched.
    new AppMainService().fetchAgeAlbums()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<List<AppMainServerBean>>() {
          @Override
          public void onSuccess(ApiResponse<List<AppMainServerBean>> response) {
            mStateView.showContent();
            showAgePages(toPages(response.data));
          }

          @Override
          public void onError(NetworkError error) {
            showErrorView();
          }
        });
  }

  /**
   * 每个年龄段一页：专辑标题行后跟专辑内的应用
   */
  private List<AgePageBean> toPages(List<AppMainServerBean> data) {
    // Builds one page per age range in server order and copies the range fields into a category
    // bean. A page's rows are each album's header followed by its apps, so an album with 3 apps
    // yields 4 rows; the apps get positions 0, 1 and 2, and only position 2 is marked last.
    List<AgePageBean> result = new ArrayList<>();
    for (AppMainServerBean age : data) {
      AgeCategoryBean category = new AgeCategoryBean();
      category.setAgeCategoryId(age.getAgeCategoryID());
      category.setAgeCategoryName(age.getAgeCategoryName());
      category.setAgeStart(age.getAgeStart());
      category.setAgeEnd(age.getAgeEnd());
      category.setAgeIsDefaultSelect(age.getIsDefaultSelect());
      category.setAgeAgeLevel(age.getAgeLevel());
      List<AppMainItemBean> list = new ArrayList<>();
      // A range with no album list still gets a page, just with no rows.
      if (age.getAlbumList() != null) {
        for (AppMainServerBean.AlbumListBean album : age.getAlbumList()) {
          AppMainItemBean header = new AppMainItemBean();
          header.setItemType(AppMainItemBean.TYPE_ALBUM_HEADER);
          header.setAppAlbumId(album.getAlbumID());
          header.setAppAlbumName(album.getAlbumName());
          header.setAppAlbumDescription(album.getAlbumDescription());
          header.setAppAlbumBg(album.getBgPic());
          list.add(header);
          List<AppMainServerBean.AlbumListBean.AlbumRefListBean> apps = album.getAlbumRefList();
          // A null app list leaves the album as a lone header row.
          for (int i = 0; apps != null && i < apps.size(); i++) {
            AppMainServerBean.AlbumListBean.AlbumRefListBean app = apps.get(i);
            AppMainItemBean item = new AppMainItemBean();
            item.setItemType(AppMainItemBean.TYPE_APP_OF_ALBUM);
            item.setAppAlbumId(album.getAlbumID());
            item.setAppAlbumName(album.getAlbumName());
            item.setAppPositionInAlbum(i);
            item.setAppPositionInAlbumLast(i == apps.size() - 1);
            item.setAppKey(app.getAppKey());
            item.setOppoAppKey(app.getOppoAppKey());
            item.setAppName(app.getAppName());
            item.setAppLogo(app.getLogo());
            item.setAppDownloadUrl(app.getTargetUrl());
            item.setAppSize(app.getSize());
            item.setAppInfo(app.getAppInfo());
            // Only isNew == 1 counts as new; any other value, such as 0 or 2, does not.
            item.setAppNewState(app.getIsNew() == 1);
            item.setAppOwnAnalysisPage(item.getPage());
            item.setAppOwnAnalysisPosition4Page(album.getAlbumName());
            list.add(item);
          }
        }
      }
      AgePageBean page = new AgePageBean();
      page.setAgeCategoryBean(category);
      page.setAppMainItemBeanList(list);
      result.add(page);
    }
    return result;
  }

  private void showAgePages(List<AgePageBean> data) {
    pages.clear();
    pages.addAll(data);
    tabLayout.removeAllTabs();
    // Defaults to the first tab, and the loop keeps the last range flagged as default, so flags 0,
    // 1, 1 select index 2.
    int selected = 0;
    for (int i = 0; i < pages.size(); i++) {
      AgeCategoryBean category = pages.get(i).getAgeCategoryBean();
      // Added unselected, so building the tabs fires no selection callback.
      tabLayout.addTab(tabLayout.newTab().setText(category.getAgeCategoryName()), false);
      if (category.getAgeIsDefaultSelect() == 1) {
        selected = i;
      }
    }
    // With no pages the tabs stay empty and the list keeps whatever rows it already held.
    if (!pages.isEmpty()) {
      tabLayout.getTabAt(selected).select();
      // If select() also reached onTabSelected, this second call only refills items from the same
      // page, so the list ends up the same.
      showPage(selected);
    }
  }

  private void showPage(int position) {
    // Ignores out-of-range positions, which covers a tab event arriving while pages is empty.
    if (position < 0 || position >= pages.size()) {
      return;
    }
    items.clear();
    items.addAll(pages.get(position).getAppMainItemBeanList());
    adapter.setNewData(items);
  }

  @Override
  public void onDestroy() {
    // adapter is null when the views were never created; when it exists, its listeners are removed
    // before the base teardown runs.
    if (adapter != null) {
      adapter.unregisterAll();
    }
    super.onDestroy();
  }
}
