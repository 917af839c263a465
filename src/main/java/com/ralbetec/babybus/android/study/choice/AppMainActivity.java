/*
 * Full-screen host for AppMainFragment: it hides the base toolbar, adds the fragment into
 * study_fl_fragment, and has no presenter and nothing of its own to load.
 */
package com.ralbetec.babybus.android.study.choice;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * 分龄应用选择页，承载 AppMainFragment
 */
@Route(path = "/study/choice")
public class AppMainActivity extends BaseActivity {

  @Override
  protected IPresenter initPresenter() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.study_activity_normal_topic_detail;
  }

  @Override
  protected void initWidget(Bundle savedInstanceState) {
    getToolbar().setVisibility(View.GONE);
    // Adds only on a fresh start; after recreation the fragment manager restores the fragment it
    // already holds, so adding again would stack a second copy.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.study_fl_fragment, new AppMainFragment())
          .commitAllowingStateLoss();
    }
  }

  @Override
  public void loadData() {
  }
}
