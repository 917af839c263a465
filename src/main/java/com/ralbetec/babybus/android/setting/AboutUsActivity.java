/*
 * Fixed page that shows the app name and installed version. It has no presenter and loadData does
 * nothing, so all work is done once in initWidget from resources and the package manager.
 */
package com.ralbetec.babybus.android.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * 关于我们：应用名与版本号
 */
@Route(path = "/setting/about_us")
public class AboutUsActivity extends BaseActivity {

  @Override
  protected IPresenter initPresenter() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.setting_activity_about_us;
  }

  @Override
  protected void initWidget(Bundle savedInstanceState) {
    TextView titleView = getToolbarTitleView();
    // Toolbar views may be absent from the base layout, so each is null-checked before use.
    if (titleView != null) {
      titleView.setText(R.string.setting_about_us);
    }
    TextView leftView = getToolbarLeftView();
    if (leftView != null) {
      leftView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
    // Starts empty, so if the package lookup fails the version line is still shown, with a blank
    // version.
    String version = "";
    try {
      // Reads versionName for this app's own package; flag 0 asks for no extra package details.
      version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    ((TextView) findViewById(R.id.setting_tv_app_name)).setText(R.string.replaceable_string_app_name);
    ((TextView) findViewById(R.id.setting_tv_version)).setText(getString(R.string.setting_about_us_version, version));
  }

  @Override
  public void loadData() {
  }
}
