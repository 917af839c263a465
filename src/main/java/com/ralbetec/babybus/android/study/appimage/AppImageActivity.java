/*
 * Hosts a single AppImageFragment in the study_fl_fragment container of the reused topic detail
 * layout, passing the launching intent's extras unchanged as the fragment's arguments. It also
 * hides the toolbar after the base class has handled it. commitAllowingStateLoss lets the fragment
 * be added even if the activity's state has already been saved.
 */
package com.ralbetec.babybus.android.study.appimage;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

public class AppImageActivity extends BaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_topic_detail;
    }

    @Override
    protected void addFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AppImageFragment fragment = new AppImageFragment();
        fragment.setArguments(getIntent().getExtras());
        transaction.add(R.id.study_fl_fragment, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void hideToolbar(Bundle savedInstanceState) {
        super.hideToolbar(savedInstanceState);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onReload() {

    }


}
