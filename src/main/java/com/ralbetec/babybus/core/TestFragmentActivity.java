/*
 * Hosts a TestFragment in fl_content under a visible toolbar, with no presenter of its own. The
 * fragment runs its own state sequence, so the activity's loadData does nothing.
 */
package com.ralbetec.babybus.core;

import android.os.Bundle;

import com.ralbetec.babybus.core.mvp.BaseMvpActivity;
import com.ralbetec.babybus.core.mvp.BasePresenter;

public class TestFragmentActivity extends BaseMvpActivity {
    @Override
    public boolean isShowToolbar() {
        return true;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_test_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each call to initViews adds a new TestFragment instance to the container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, new TestFragment())
                .commit();
    }

    @Override
    public void loadData() {

    }
}
