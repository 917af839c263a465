/*
 * Hosts the recent-play screen. It sets the toolbar title when the base activity provides a title
 * view and places an AudioRecordFragment into record_fl_content. It uses no presenter, because
 * initPresenter returns null.
 */
package com.ralbetec.babybus.android.videorecord;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.chants.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * 最近播放
 */
@Route(path = "/videorecord/main")
public class VideoRecordActivity extends BaseActivity {

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_activity_main;
    }

    @Override
    protected void initWidget(Bundle bundle) {
        if (getToolbarTitleView() != null) {
            getToolbarTitleView().setText("最近播放");
        }
        // 重建时由FragmentManager恢复，只在首次创建时添加
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.record_fl_content, new AudioRecordFragment());
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, at the cost of that add not being kept in the saved state.
            transaction.commitAllowingStateLoss();
        }
    }
}
