/*
 * A screen that only hosts RecentFragment, passing on its own intent extras as the fragment's
 * arguments. It has no presenter or toolbar of its own: the fragment supplies both and does all
 * loading.
 */
package com.ralbetec.babybus.android.listen.recent;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * 最新专区
 */
@Route(path = "/audio/recent")
public class RecentActivity extends BaseActivity {

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recent_activity_main;
    }

    @Override
    protected void initWidget(Bundle bundle) {
        // On recreation the FragmentManager restores the fragment it already added, so adding it
        // again only when there is no saved state avoids stacking a second copy in the container.
        if (bundle == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            RecentFragment fragment = new RecentFragment();
            fragment.setArguments(getIntent().getExtras());
            transaction.add(R.id.recent_fl, fragment);
            // commitAllowingStateLoss does not throw if the activity's state was already saved, at
            // the cost of this add being lost in that case.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }
}
