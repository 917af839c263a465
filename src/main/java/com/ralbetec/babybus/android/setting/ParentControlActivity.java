/*
 * Host page for ParentControlFragment: it wires the toolbar back button, adds the fragment into
 * setting_fl_fragment on a fresh start, and otherwise does nothing. It has no presenter and loads
 * no data.
 */
package com.ralbetec.babybus.android.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * 家长控制：承载 ParentControlFragment（观看时长、休眠时段、蓝光过滤、用眼距离）
 */
@Route(path = "/setting/parentcontrol")
public class ParentControlActivity extends BaseActivity {

  @Override
  protected IPresenter initPresenter() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.setting_activity_main;
  }

  @Override
  protected void initWidget(Bundle savedInstanceState) {
    TextView leftView = getToolbarLeftView();
    if (leftView != null) {
      leftView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
    // On recreation the fragment manager restores the fragment it already holds, so adding it
    // again would stack a second copy.
    if (savedInstanceState == null) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(R.id.setting_fl_fragment, new ParentControlFragment());
      // commitAllowingStateLoss does not throw if state was already saved, but that transaction
      // may then be lost on restore.
      ft.commitAllowingStateLoss();
    }
  }

  @Override
  public void loadData() {
  }
}
