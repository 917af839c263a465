/*
 * Shows the audio lock-screen page over the keyguard. onCreate sets window flags so the page shows
 * while locked and fills the screen under a transparent status bar. initWidget hides the toolbar
 * and adds the lock fragment to its container only on first creation, and onWindowFocusChanged
 * reapplies the immersive flags whenever focus returns. Back and menu keys are consumed, so the
 * page is left through the fragment's slide gesture, which finishes this activity.
 */
package com.ralbetec.babybus.android.lock;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * Function:  锁屏页面 Activity
 */

public class LockActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.audio_activity_lock;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //增加锁屏参数
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // These flags hide the navigation bar and lay content under both system bars;
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // API 19 and 20 have no setStatusBarColor, so the translucent flag is the only way to
            // see through the status bar there.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            // 其余系统状态栏透明
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This call replaces the visibility flags set above and drops the navigation-hiding
            // ones until onWindowFocusChanged sets them again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        //隐藏toolbar
        getToolbar().setVisibility(View.GONE);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy in the container.
        if (savedInstanceState != null) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        LockFragment lockFragment = new LockFragment();
        transaction.add(R.id.audio_fl_fragment, lockFragment);
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void loadData() {

    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }


    /**
     * 当窗口焦点发生改变的时候回调 一般在 onResume() 和 onPause() 回调时发生改变
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied on each gain of focus because the system clears the hide-navigation flags
            // after user interaction.
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 因为重写了onKeyDown这个方法，所以屏蔽了这些键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back falls through to menu, so both return true and stop the event here; every other key
        // goes to the base class.
        switch (event.getKeyCode()) {
            //屏蔽返回键
            case KeyEvent.KEYCODE_BACK:
                //屏蔽菜单键
            case KeyEvent.KEYCODE_MENU:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
