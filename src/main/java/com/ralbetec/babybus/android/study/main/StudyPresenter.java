/*
 * Loads the study home list for StudyContract.StudyView and, once per presenter, caches the
 * installed-app info list. loadStudyList sets the cache key and subscribes to
 * StudyService.fetchStudyList with a cache mode and response type. It converts each server item
 * into a StudyBean tagged with a row type and hands the list to the view. The loading, content and
 * error views change only when showLoading is true. The first call also starts loadInstalledApps,
 * which stores its result in AppInfoCache on an io thread.
 */
package com.ralbetec.babybus.android.study.main;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoRepository;
import com.ralbetec.babybus.core.service.cache.AppInfoCache;

import java.util.ArrayList;
import java.util.List;

public class StudyPresenter extends BasePresenter<StudyContract.StudyView> implements StudyContract.Presenter {

  /**
   * One service per presenter; its Retrofit API proxy is built when the presenter is constructed.
   */
  private StudyService service = new StudyService();

  /**
   * Cleared on the first loadStudyList call, so the app-info list is fetched once per presenter
   * instance however often the study list is refreshed.
   */
  private boolean firstLoad = true;

  /**
   * @param showLoading 是否展示加载浮层
   */
  @Override
  public void loadStudyList(final boolean showLoading) {
    if (showLoading) {
      getView().showLoadingView();
    }
    // The key is set on the shared CacheController before subscribing and equals both the key
    // passed with CacheMode.SPECIALCACHE below and the request path.
    CacheController.getInstance().setCacheKey("App/IndexV250");
    subscribe(service.fetchStudyList(), new ApiObserver<List<StudyServerBean>>() {
      @Override
      public void onSuccess(ApiResponse<List<StudyServerBean>> result) {
        if (showLoading) {
          getView().showContentView();
        }
        getView().showStudyList(toStudyBeans(result.data));
      }

      @Override
      public void onError(NetworkError error) {
        // The error is always reported; the full error view appears only when this call showed the
        // loading view.
        getView().showErr(error);
        if (showLoading) {
          getView().showErrorView();
        }
      }

      @Override
      public void onFinish() {
      }
    }, CacheMode.SPECIALCACHE, "App/IndexV250", new TypeToken<ApiResponse<List<StudyServerBean>>>() {
    }.getType());

    // This runs right after the list request is subscribed, not after it completes, so both
    // requests can be in flight together.
    if (firstLoad) {
      firstLoad = false;
      loadInstalledApps();
    }
  }

  /**
   * Row type follows list position only: index 0 gets 0, index 1 gets 1 and every later item gets
   * 2. A list of four items yields 0, 1, 2, 2; an empty list yields an empty result.
   */
  private List<StudyBean> toStudyBeans(List<StudyServerBean> list) {
     List<StudyBean> studyBeans = new ArrayList<>();

    for (int x = 0; x < list.size(); x++) {
      StudyServerBean serverBean = list.get(x);
      StudyBean studyBean = new StudyBean();
      if (x == 0) {
        studyBean.setItemType(0);
      } else if (x == 1) {
        studyBean.setItemType(1);
      } else {
        studyBean.setItemType(2);
      }
      studyBean.setID(serverBean.getID());
      studyBean.setImg(serverBean.getImg());
      studyBean.setName(serverBean.getName());
      studyBean.setImgType(serverBean.getImgType());
      studyBean.setType(serverBean.getType());

      studyBeans.add(studyBean);
    }
    return studyBeans;
  }

  /**
   * 加载App信息列表并缓存<br/>
   */
  private void loadInstalledApps() {
    // Subscription and delivery both use the io scheduler, so saveList runs off the main thread.
    // Errors are dropped and the cache keeps whatever it held.
    new AppInfoRepository().getAppInfoList()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(new ApiObserver<List<AppInfoBean>>() {
          @Override
          public void onSuccess(ApiResponse<List<AppInfoBean>> result) {
            AppInfoCache.getInstance().saveList(result.data);
          }

          @Override
          public void onError(NetworkError error) {
          }

          @Override
          public void onFinish() {
          }
        });
  }

}
