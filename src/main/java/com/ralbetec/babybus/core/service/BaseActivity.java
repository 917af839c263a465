/*
 * Base activity that colors the system bars, styles the toolbar, reports resume and pause to
 * analytics, shows loading, error and empty state views, and manages an optional tinted overlay
 * window. The overlay is decided once in beforeSetContentView from the stored settings, and later
 * toggled by a local broadcast. openFilter adds the overlay to the WindowManager and closeFilter
 * removes it, so mBlueLightFilterView is non-null exactly while the overlay is attached. onDestroy
 * removes both the overlay and the receiver.
 */
package com.ralbetec.babybus.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.mvp.BaseMvpActivity;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.setting.SettingInfo;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.setting.SettingProvider;
import com.ralbetec.babybus.core.service.stateview.RetryCallback;
import com.ralbetec.babybus.core.service.stateview.StateViewHelper;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.util.ToolbarUtil;
import com.ralbetec.babybus.core.util.DeviceRomChecker;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NavigationBarColorHelper;
import com.ralbetec.babybus.core.util.StatusBarColorHelper;

/**
 * Activity基类
 */
public abstract class BaseActivity<P extends IPresenter<V>, V extends MvpView> extends BaseMvpActivity<P, V> {

    /**
     * Overlay view; null means no overlay is attached, and both openFilter and closeFilter rely on
     * this.
     */
    private View mBlueLightFilterView;
    /**
     * Real display height in pixels, measured on first overlay creation and reused after that; 0
     * means it has not been measured yet.
     */
    private int screenHeight;
    /**
     * Only broadcasts with this action reach BlueLightReceiver, and only when they are sent
     * through LocalBroadcastManager inside this app process.
     */
    private final IntentFilter mIntentFilter = new IntentFilter("com.ralbetec.android.action.SWITCH_BLUE_FILTER");
    private BroadcastReceiver mReceiver;
    /**
     * Cached before any overlay opens, because openFilter uses it to shift the overlay upward.
     */
    private int statusBarHeight;

    @Override
    @CallSuper
    protected void beforeSetContentView() {
        super.beforeSetContentView();

        StatusBarColorHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg));

        // The navigation bar color is left unchanged on ROMs that DeviceRomChecker flags.
        if (!DeviceRomChecker.isSpecialRom()) {
            NavigationBarColorHelper.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg));
        }

        statusBarHeight = StatusBarColorHelper.getStatusBarHeight(mActivity);

        mReceiver = new BlueLightReceiver();
        // Registered before the overlay decision below, so a toggle broadcast reaches this
        // activity from here until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);

        boolean filterOpen = SettingManager.getInstance().isBlueLightFilterOn();
        SettingInfo settingInfo = SettingProvider.loadSettings(mActivity);
        // The overlay opens if the SettingManager flag is on or the stored settings have
        // blueFilter equal to 1; a null SettingInfo counts as off.
        if (filterOpen || (settingInfo != null && settingInfo.getBlueFilter() == 1)) {
            openFilter();
        } else {
            closeFilter();
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        mToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_title_bar_size)));
        mToolbar.setBackgroundResource(R.drawable.replaceable_drawable_toolbar_bg);
        // fitsSystemWindows is set only from API 20 up, so the toolbar is padded for the status
        // bar.
        if (Build.VERSION.SDK_INT > 19) {
            mToolbar.setFitsSystemWindows(true);
        }
        mToolbar.setVisibility(View.VISIBLE);
        ((TextView) getToolbarLeftView()).setTextColor(ContextCompat.getColor(this, R.color.replaceable_color_title));
        ((TextView) getToolbarLeftView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        ((TextView) getToolbarTitleView()).setTextColor(ContextCompat.getColor(this, R.color.replaceable_color_title));
        ((TextView) getToolbarTitleView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Whether the title is bold comes from a boolean resource, so resources decide the title
        // weight, not code.
        if (CoreApplication.getContext().getResources().getBoolean(R.bool.replaceable_bool_head_title_style_bold)) {
            ((TextView) getToolbarTitleView()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            ((TextView) getToolbarTitleView()).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        ((TextView) getToolbarRightView()).setTextColor(ContextCompat.getColor(this, R.color.replaceable_color_title));
        ((TextView) getToolbarRightView()).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        ToolbarUtil.applyStyle(mToolbar);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any toast shown through ToastUtil when this screen is paused.
        ToastUtil.cancel();
        AnalysisManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is a separate window added through WindowManager, so it must be removed here
        // along with the receiver.
        closeFilter();
        if (mReceiver != null) {
            try {
                // The field is nulled only after a successful unregister; on failure the exception
                // is logged and the field is kept.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
                mReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Measures the display once and builds the overlay view. An empty or unparsable color string
     * keeps the default color, so openFilter("") from the receiver gets the default.
     */
    private void initBlueLightFilterView(String hexColorValue) {
        if (screenHeight == 0) {
            Point point = new Point();
            // getRealSize includes the system bar areas, so the overlay can cover the full
            // physical height.
            getWindowManager().getDefaultDisplay().getRealSize(point);
            screenHeight = point.y;
        }

        if (mBlueLightFilterView == null) {
            mBlueLightFilterView = new View(this);
            int color = Color.parseColor("#3f8c5600");
            if (!TextUtils.isEmpty(hexColorValue)) {
                try {
                    color = Color.parseColor(hexColorValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mBlueLightFilterView.setBackgroundColor(color);
        }
    }

    /**
     * 打开过滤层
     */
    protected void openFilter() {
        LogUtils.d("zzzz", getClass().getSimpleName() + ": " + "openFilter");
        openFilter("#3f8c5600");
    }

    /**
     * 打开过滤层，可自定颜色
     */
    protected void openFilter(String hexColorValue) {
        LogUtils.d("zzzz", getClass().getSimpleName() + ": " + "openFilter");
        // Returns early if an overlay already exists, so repeated calls never add a second window
        // and never change the current color.
        if (mBlueLightFilterView != null) {
            return;
        }

        initBlueLightFilterView(hexColorValue);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int flagFullScreen = isFullScreen() ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        // The flags make the overlay not focusable and not touchable, so key and touch input pass
        // through to the activity beneath it.
        int wlp_flag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | flagFullScreen;
        final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight, WindowManager.LayoutParams.TYPE_APPLICATION, wlp_flag, PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.TOP;
        // Outside full screen, the overlay moves up by the status bar height: a statusBarHeight of
        // 72 gives y = -72. In full screen it starts at the top, with y = 0.
        windowParams.y = isFullScreen() ? 0 : -1 * statusBarHeight;
        windowManager.addView(mBlueLightFilterView, windowParams);
    }

    /**
     * 关闭过滤层
     */
    protected void closeFilter() {
        if (mBlueLightFilterView != null) {
            LogUtils.d("zzzz", getClass().getSimpleName() + ": " + "closeFilter");
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            // removeViewImmediate detaches the view at once, before the field is nulled, so a
            // later openFilter can add a fresh view.
            windowManager.removeViewImmediate(mBlueLightFilterView);
            mBlueLightFilterView = null;
        }
    }

    /**
     * 是否为全屏
     *
     * @return true:全屏
     */
    protected boolean isFullScreen() {
        // Subclasses return true to add FLAG_FULLSCREEN to the overlay and drop its status bar
        // offset.
        return false;
    }

    /**
     * Toggles the overlay from the blueFilter boolean extra. True opens it with the default color;
     * false or a missing extra closes it. A null intent is ignored.
     */
    private class BlueLightReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("zzzz", getClass().getSimpleName() + ": " + "onReceive " + context.getClass().getSimpleName());
            if (intent != null) {
                if (intent.getBooleanExtra("blueFilter", false)) {
                    openFilter("");
                } else {
                    closeFilter();
                }
            }
        }
    }

    @Override
    public void showLoadingView() {
        // Loading, error and empty states are all drawn into mStateView through the
        // StateViewHelper singleton.
        StateViewHelper.getInstance().showLoading(mStateView);
    }

    @Override
    public void showErrorView() {
        // Retry reruns loadData, so the subclass's loading code is also the retry path.
        StateViewHelper.getInstance().showError(mStateView, new RetryCallback() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    @Override
    public void showErr(NetworkError error) {

    }

    /**
     * 显示空数据视图
     */
    public void showEmptyViewDefault(String message, boolean isShowImage) {
        StateViewHelper.getInstance().showEmpty(mStateView, message, isShowImage);
    }
}
