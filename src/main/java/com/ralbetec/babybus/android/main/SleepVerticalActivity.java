/*
 * Shows a full-screen sleep lock page without a toolbar. initWidget reads the type and sleep_time
 * extras to choose a rest sound and decide whether keys are passed on. A long press on the unlock
 * view clears the lock state, stops the sound and closes the page. onDestroy stops the sound
 * again, so playback ends however the page closes.
 */
package com.ralbetec.babybus.android.main;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.audio.player.RestAudioPlayer;
import com.ralbetec.babybus.android.audio.player.RestAudioPlayer.RestAudioType;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.util.DeviceRomChecker;
import com.ralbetec.babybus.core.util.NavigationBarColorHelper;

/**
 * 描述	      睡眠时间锁屏页面 竖屏（由音频服务在睡眠时段打开，extras：type、sleep_time）
 * <p>
 * sleep_time为1时播放晚间休息提示音，为2时播放午间休息提示音；长按解锁
 */
@Route(path = "/main/sleep")
public class SleepVerticalActivity extends BaseActivity {

    //页面类型：为 1 时禁用返回键
    private int type;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Set in beforeSetContentView so the window is already full screen when the layout is
        // applied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The navigation bar is coloured black, except on ROMs that DeviceRomChecker reports as
        // special.
        if (!DeviceRomChecker.isSpecialRom()) {
            NavigationBarColorHelper.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.common_black));
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_watch_time;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        // Values other than 1 or 2, including the default 0, play no sound.
        int sleepTime = getIntent().getIntExtra("sleep_time", 0);
        if (sleepTime == 1) {
            RestAudioPlayer.play(mActivity, RestAudioType.SLEEP_NIGHT);
        } else if (sleepTime == 2) {
            RestAudioPlayer.play(mActivity, RestAudioType.SLEEP_DAY);
        }
        findViewById(R.id.main_tv_video_player_watch_time_unlock).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The lock state is cleared to 0 before the page closes.
                SettingManager.getInstance().setLockState(0);
                RestAudioPlayer.stop();
                finish();
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For type 1 the key event never reaches super, so back does not close the page. Other
        // types get the default handling.
        if (1 == type) {
            //禁用返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops playback whether the page closes by unlock, by back or by the system.
        RestAudioPlayer.stop();
        super.onDestroy();
    }
}
