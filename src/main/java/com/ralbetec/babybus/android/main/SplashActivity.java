/*
 * Starts the config load in loadData and waits for the MainPlaceholder event that signals the
 * request has finished. It then opens the home screen once and finishes itself. Non-VIP users go
 * through AdSplashActivity, which receives MainActivity's class name as its next target. VIP users
 * open MainActivity directly.
 */
package com.ralbetec.babybus.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.android.main.mvp.SplashContract;
import com.ralbetec.babybus.android.main.mvp.SplashPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页：加载配置（SplashPresenter.loadConfig），配置请求结束（成功或失败）后进入首页
 */
@Route(path = "/main/splash")
public class SplashActivity extends BaseActivity<SplashContract.Presenter, SplashContract.SplashView>
        implements SplashContract.SplashView {

    // 由SplashActivity_ViewBinding绑定（BaseMvpActivity中ButterKnife.bind）
    ImageView iv_splash;
    ViewGroup fl_ad_container;
    TextView tv_skip;

    /**
     * Set on the first openMain call, so a repeated event cannot start the home screen twice.
     */
    private boolean mainOpened = false;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_splash;
    }

    @Override
    protected SplashContract.Presenter initPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // The ad container and skip button stay hidden on this page.
        fl_ad_container.setVisibility(View.GONE);
        tv_skip.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy; an event posted before registration would
        // not reach this page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData() {
        mPresenter.loadConfig();
    }

    /**
     * 配置请求结束（SplashPresenter.finishSplash）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPlaceholder(MainPlaceholder placeholder) {
        openMain();
    }

    private void openMain() {
        // Also skipped while the activity is finishing, so a late event does not launch the home
        // screen after the user has left.
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        // 非VIP经开屏广告页（广告位 5）进入首页，广告结束后跳转到 className
        if (!AccountManager.getInstance().isVip()) {
            startActivity(new Intent(this, AdSplashActivity.class).putExtra("className", MainActivity.class.getName()));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing removes the splash from the back stack, so back from the home screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
