/*
 * Shows a full-screen splash ad, then forwards to the activity named in the "className" extra and
 * passes all extras on to it. All timing runs through splashHandler. Message 1 loads the ad once
 * the presenter reports the ad config, and message 0 forwards and finishes. Lifecycle methods and
 * presenter callbacks decide when message 0 fires: the resume deadline, load failures and
 * dismissal post it, while a shown ad cancels the pending one. shouldLoadAd tells a fresh start
 * apart from a return from the background.
 */
package com.ralbetec.babybus.android.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdPresenter;
import com.ralbetec.babybus.android.ad.mvp.AdView;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.StatusBarColorHelper;
import com.ralbetec.babybus.core.util.DeviceRomChecker;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.appconfig.LaunchAdvertImageBean;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.setting.SettingManager;

import java.util.List;

/**
 * 开屏广告
 */

public class AdSplashActivity extends BaseActivity implements AdView {


    /**
     * The ad is rendered into this container. The generated view binding sets it, and it is made
     * visible only when message 1 runs.
     */
    @BindView(R.id.splash_fl_ad_container)
    ViewGroup fl_ad_container;
    private AdPresenter presenter;
    /**
     * Set by getAdManagerInterfaceSuccess and null until then, so onPause and
     * scheduleSplashTimeout check it before pausing or resuming.
     */
    private AdManagerInterface adManager;
    private LaunchAdvertImageBean resourceConfig;

    /**
     * True on first start and after onNewIntent, and cleared in onPause. onResume fetches the ad
     * config only while it is true, and it also selects the longer or shorter deadline.
     */
    private boolean shouldLoadAd = true;
    private Handler splashHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 跳转到 extras 中指定的页面
                case 0:
                    // Drops every other pending 0 or 1 message. A second trigger, such as a
                    // deadline arriving after dismissal, then cannot forward twice or load the ad
                    // after leaving.
                    splashHandler.removeCallbacksAndMessages(null);
                    Bundle bundle = getIntent().getExtras();
                    String className = bundle.getString("className");
                    Activity activity = null;
                    try {
                        // The named class is instantiated only to take its Class for the Intent.
                        // Any reflection failure leaves activity null, and the splash just
                        // finishes without starting anything.
                        activity = (Activity) Class.forName(className).newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (activity != null) {
                        Intent intent = new Intent(context, activity.getClass());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    // Finishes in every case, whether or not a target activity was started.
                    finish();
                    break;
                // 加载开屏广告
                case 1:
                    fl_ad_container.setVisibility(View.VISIBLE);
                    AppConfigBean config = AppConfigManager.getInstance().getAppConfig();
                    // When no resource config is available, resourceConfig keeps its earlier
                    // value, so a later run of message 1 can reuse it.
                    if (config != null && AppConfigManager.getInstance().hasResourceConfig()) {
                        resourceConfig = config.getResourceConfig();
                    }
                    String bgImagePath = "";
                    String buttonPath = "";
                    if (resourceConfig != null && resourceConfig.getLaunchAdvertBgImage_1440() != null && !resourceConfig.getLaunchAdvertBgImage_1440().isEmpty()) {
                        // Picks a random background. With 3 backgrounds and Math.random()
                        // returning 0.7, 0.7 × 3 = 2.1 truncates to index 2. The button image at
                        // the same index is used only if that list is long enough; otherwise
                        // buttonPath stays empty.
                        int i = (int) (Math.random() * resourceConfig.getLaunchAdvertBgImage_1440().size());
                        bgImagePath = resourceConfig.getLaunchAdvertBgImage_1440().get(i).getUrl();
                        if (resourceConfig.getLaunchAdvertButtonImage_2x() != null && i < resourceConfig.getLaunchAdvertButtonImage_2x().size()) {
                            buttonPath = resourceConfig.getLaunchAdvertButtonImage_2x().get(i).getUrl();
                        }
                    }
                    AdParamBean.Builder builder = new AdParamBean.Builder();
                    builder
                            .setAppName(getResources().getString(R.string.replaceable_string_app_name))
                            .setPlaceId(5)
                            .setAdContainerView(fl_ad_container)
                            .setCount(1)
                            .setBackgroundResource(bgImagePath)
                            .setButtonResource(buttonPath);
                    // A load failure is only logged. The deadline already posted by
                    // scheduleSplashTimeout still forwards.
                    try {
                        presenter.loadSplashAd(builder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        ;
    };


    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_splash;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns null, so the base class holds no presenter. AdPresenter is created separately in
        // onResume.
        return null;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // The status bar is tinted only when tinting is enabled and the ROM is not flagged as
        // special. Otherwise it is white.
        if (SettingManager.getInstance().isStatusBarTintEnabled() && !DeviceRomChecker.isSpecialRom()) {
            StatusBarColorHelper.setStatusBarColor(this, Color.parseColor("#3f8c5600"));
        } else {
            StatusBarColorHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.common_white));
        }
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleBarView.setVisibility(View.GONE);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent makes the next onResume fetch the ad config again and wait for the
        // longer deadline.
        shouldLoadAd = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldLoadAd) {
            // The presenter reports back through the AdView callbacks below, starting with
            // getAdConfigSuccess or getAdConfigFailed.
            presenter = new AdPresenter(this, this);
            try {
                presenter.getAllAdConfig();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every resume, so a return from the background also gets a forward deadline even
        // though no new ad is loaded.
        scheduleSplashTimeout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("BbAd", "onPause");
        // Marks any later resume as a return from the background. Pending messages are dropped so
        // nothing forwards while paused.
        shouldLoadAd = false;
        splashHandler.removeCallbacksAndMessages(null);
        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // presenter is null if onResume never ran while shouldLoadAd was set.
        if (presenter != null) {
            presenter.detachView();
        }
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void loadData() {

    }

    /**
     * On a return from the background, the paused ad manager is resumed together with the shorter
     * deadline.
     */
    public void scheduleSplashTimeout() {
        // 首次进入等待 5 秒后跳转，从后台恢复时等待 2 秒
        if (shouldLoadAd) {
            splashHandler.sendEmptyMessageDelayed(0, 5000);
        } else {
            splashHandler.sendEmptyMessageDelayed(0, 2000);
            if (adManager != null) {
                adManager.resume();
            }
        }
    }

    // 禁用返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the base activity's
        // default key handling is skipped.
        return false;
    }

    @Override
    public void getAdConfigSuccess() {
        LogUtils.d("BbAd", "getAdConfigSuccess");
        // Only posts message 1; the ad itself is loaded when the handler runs it.
        splashHandler.sendEmptyMessage(1);
    }

    @Override
    public void getAdConfigFailed(String msg) {
        LogUtils.d("BbAd", "getAdConfigFailed: " + msg);
        // Config failure, manager failure and ad failure all forward after 2000 ms. Whichever
        // message 0 runs first clears the remaining ones, including the 5000 ms deadline.
        splashHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void getAdManagerInterfaceSuccess(int placeId, AdManagerInterface adManager) {
        LogUtils.d("BbAd", "getAdManagerInterfaceSuccess: " + adManager.getClass());
        this.adManager = adManager;
    }

    @Override
    public void getAdManagerInterfaceFailed(int placeId, String msg) {
        LogUtils.d("BbAd", "getAdManagerInterfaceFailed: " + placeId + "-" + msg);
        splashHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onAdShow(int placeId, AdParamBean adParamBean) {

    }

    @Override
    public void onAdLoad(List<AdBean> adBeanList) {
        LogUtils.d("BbAd", "onAdLoad");
    }

    @Override
    public void onAdShow(int placeId) {
        LogUtils.d("BbAd", "onAdShow");
        // Once the ad is on screen the pending deadline is removed, so the splash waits for
        // onAdDismiss or onAdFailed to forward.
        if (splashHandler.hasMessages(0)) {
            splashHandler.removeMessages(0);
        }
    }

    @Override
    public void onAdDismiss(int placeId) {
        LogUtils.d("BbAd", "onAdDismiss");
        // Forwards at once after the ad closes.
        splashHandler.sendEmptyMessage(0);
    }

    @Override
    public void onAdFailed(int placeId) {
        LogUtils.d("BbAd", "onAdFailed");
        splashHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onAdTimeOut(int placeId) {

    }

    @Override
    public void onAdClick(int placeId, int adPlaceId) {
        LogUtils.d("BbAd", "onAdClick: " + placeId);
    }

    @Override
    public void onAdAnalyse(int eventCode, String eventType, int adType, String adId, String adType2) {
        LogUtils.d("BbAd", "onAdAnalyse: " + eventType);
        // Every analysis callback records the same skip-button event, whatever eventType holds.
        AnalysisManager.getInstance().onEventLabel(context, "G003", "splash_skip", "开屏广告跳过按钮点击");
    }

    @Override
    public void onAdInit(int placeId, TimerManagerInterface timerManagerInterface) {

    }

    @Override
    public void onAdAnalyse(String placeId, int adType, String errorLogInfo, Throwable exception) {
        LogUtils.d("BbAd", "onAdAnalyse: " + placeId + "-" + errorLogInfo);
    }

    // 开屏广告不受各网络类型的广告开关限制
    @Override
    public boolean isAuthorizedNetwork() {
        return true;
    }

    @Override
    public void onAccountClick() {

    }

    @Override
    public void onAccountDetachView() {

    }
}
