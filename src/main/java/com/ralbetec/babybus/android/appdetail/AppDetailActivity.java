/*
 * Shows one app's detail page, reached through the ARouter path. initWidget reads the
 * AppDetailParam extra and wires the back and download-manager buttons; loadData asks the
 * presenter for the detail by appKey; showAppDetail fills the header, binds the download button
 * and swaps in AppDetailFragment. HeaderDownloadView keeps the header button in step with download
 * events from its creation until onDestroy unregisters it.
 */
package com.ralbetec.babybus.android.appdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.android.appdetail.mvp.AppDetailContract;
import com.ralbetec.babybus.android.appdetail.mvp.AppDetailPresenter;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.apk.AppDownloadView;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;

/**
 * 应用详情页：头部（图标、名称、大小、下载/打开按钮）+ AppDetailFragment（简介、截图、视频、推荐、广告）
 * 参数 app_detail_param（AppDetailParam），见 AppNavigator.openAppDetail
 */
@Route(path = "/appdetail/main")
public class AppDetailActivity extends BaseActivity<AppDetailContract.Presenter, AppDetailContract.AppDetailView>
    implements AppDetailContract.AppDetailView {

  public RelativeLayout rl_content;
  public ImageView iv_download_manager;
  private AppDetailParam appDetailParam;
  private AppDetailBean appDetailBean;
  private HeaderDownloadView downloadView;

  @Override
  protected AppDetailContract.Presenter initPresenter() {
    return new AppDetailPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.appdetail_activity_app_detail;
  }

  @Override
  protected void initWidget(Bundle savedInstanceState) {
    // If the extra is missing this stays null: loadData then requests nothing and showAppDetail
    // skips copying the page and position values.
    appDetailParam = (AppDetailParam) getIntent().getSerializableExtra("app_detail_param");
    TextView leftView = getToolbarLeftView();
    if (leftView != null) {
      leftView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
    rl_content = findViewById(R.id.rl_content);
    iv_download_manager = findViewById(R.id.iv_download_manager);
    // The download-manager button keeps its layout visibility unless the param asks for it.
    if (appDetailParam != null && appDetailParam.isShowDownloadManager()) {
      //下载管理入口（推荐应用下载时图标飞向这里）
      iv_download_manager.setVisibility(View.VISIBLE);
      iv_download_manager.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AppNavigator.openAppManager();
        }
      });
    }
  }

  @Override
  public void loadData() {
    if (appDetailParam != null) {
      mPresenter.loadAppDetail(appDetailParam.getAppKey());
    }
  }

  @Override
  public void showAppDetail(AppDetailBean bean) {
    appDetailBean = bean;
    if (appDetailParam != null) {
      // The caller's page and position values are copied onto the bean before it is handed to the
      // download helper and the fragment.
      bean.setAppOwnAnalysisPage(appDetailParam.getOwnAnalysisPage());
      bean.setAppOwnAnalysisPosition4Page(appDetailParam.getOwnAnalysisPosition4Page());
    }
    bean.setPage("应用详情");
    ((TextView) findViewById(R.id.appdetail_tv_name)).setText(bean.getAppName());
    ((TextView) findViewById(R.id.appdetail_tv_size)).setText(bean.getAppSize());
    Glide.with(this).load(bean.getAppLogo())
        .apply(new RequestOptions().placeholder(R.drawable.common_app_logo_default)
            .error(R.drawable.common_app_logo_default))
        .into((ImageView) findViewById(R.id.appdetail_iv_logo));
    View header = findViewById(R.id.appdetail_rl_header);
    // Created once and only updated on later calls, so repeated showAppDetail calls reuse one view
    // and onDestroy has only one to unregister.
    if (downloadView == null) {
      downloadView = new HeaderDownloadView(header);
    }
    downloadView.update(bean);
    findViewById(R.id.appdetail_btn_download).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener reads the field at click time, so it always uses the most recent bean.
        AppDownloadHelper.handleAppClick(AppDetailActivity.this, appDetailBean, null);
      }
    });
    // commitAllowingStateLoss lets the swap go through even if the data arrives after the
    // activity's state was saved, accepting that this transaction may be lost on restore.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.appdetail_fl_fragment, AppDetailFragment.newInstance(bean, appDetailParam))
        .commitAllowingStateLoss();
  }

  @Override
  public void showError(NetworkError networkError) {
    ToastUtil.showToast(this, networkError.message);
  }

  @Override
  protected void onDestroy() {
    if (downloadView != null) {
      // Runs before super.onDestroy; if no detail ever arrived, the view was never created and
      // there is nothing to unregister.
      downloadView.unregister();
    }
    super.onDestroy();
  }

  /**
   * 头部下载按钮，随下载事件刷新状态
   */
  private class HeaderDownloadView extends AppDownloadView {
    HeaderDownloadView(View rootView) {
      super(rootView, AppDetailActivity.this, true);
    }

    @Override
    public int getAppDownloadViewId() {
      return R.id.appdetail_btn_download;
    }

    @Override
    public int getDownloadInfoTextViewId() {
      // This is the same TextView that showAppDetail fills with the app size, so the size and the
      // download info share one view.
      return R.id.appdetail_tv_size;
    }
  }
}
