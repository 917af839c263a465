/*
 * Hosts NormalTopicDetailFragment, opened through the /study/normaldetail route. The toolbar is
 * hidden and no presenter is created. On a fresh start the intent's extras become the fragment's
 * arguments and the fragment is added to study_fl_fragment.
 */
package com.ralbetec.babybus.android.study.normaldetail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

@Route(path = "/study/normaldetail")
public class NormalTopicDetailActivity extends BaseActivity {

  @Override
  protected void initToolbar(Bundle savedInstanceState) {
    super.initToolbar(savedInstanceState);
    mToolbar.setVisibility(View.GONE);
  }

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
    // On recreation the fragment manager restores the fragment itself, so adding another here
    // would stack a duplicate.
    if (savedInstanceState != null) return;
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    NormalTopicDetailFragment fragment = new NormalTopicDetailFragment();
    Bundle bundle = getIntent().getExtras();
    fragment.setArguments(bundle);
    transaction.add(R.id.study_fl_fragment, fragment);
    // commitAllowingStateLoss lets the add go through even after state has been saved, though the
    // transaction is then not kept if that state is restored.
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void loadData() {

  }
}
