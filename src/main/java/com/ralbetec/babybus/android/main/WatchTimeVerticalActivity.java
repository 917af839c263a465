/*
 * Runs a full-screen portrait screen that plays a rest audio clip while it is open and unlocks
 * when the unlock text is long-pressed. The intent extra "type" sets the behaviour. With type 1,
 * key presses are swallowed and unlocking only closes the screen. With type 0, back must be
 * pressed twice within two seconds to exit, and unlocking opens MainActivity. Every exit path
 * stops the audio, and onDestroy stops it too.
 */
package com.ralbetec.babybus.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.audio.player.RestAudioPlayer;
import com.ralbetec.babybus.android.audio.player.RestAudioPlayer.RestAudioType;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.DeviceRomChecker;
import com.ralbetec.babybus.core.util.NavigationBarColorHelper;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * 描述	      观看时间页面 竖屏
 */
@Route(path = "/main/watchTime")
public class WatchTimeVerticalActivity extends BaseActivity {

    @BindView(R.id.main_rl_video_player_watch_time)
    RelativeLayout rl_video_player_watch_time;
    @BindView(R.id.main_tv_video_player_watch_time_unlock)
    TextView tv_video_player_watch_time_unlock;

    /**
     * Starting at 0 means the first back press is always more than 2000 ms after it, so the first
     * press only shows the toast.
     */
    private long lastBackPressTime = 0;    //上次按下按钮的时间

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Set in beforeSetContentView so the full-screen window flag applies before the layout is
        // inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置导航栏背景颜色
        if(!DeviceRomChecker.isSpecialRom()) {
            //设置导航栏背景颜色
            NavigationBarColorHelper.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.common_black));
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        // The base class sets up a toolbar; this screen hides it.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_watch_time;
    }

    //页面类型：为 1 时禁用返回键，为 0 时解锁后进入首页
    private int type;
    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Any value other than 1 takes the type-0 path in onKeyDown, and only exactly 0 opens
        // MainActivity on unlock; when the extra is missing it defaults to 0.
        type = getIntent().getIntExtra("type", 0);
        RestAudioPlayer.play(mActivity, RestAudioType.WATCH_TIME_DEFAULT);
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the base teardown so audio does not keep playing after the screen
        // is gone.
        RestAudioPlayer.stop();
        super.onDestroy();
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true when the back press is handled here, reporting the event as consumed.
        boolean onKeyDown = true;
        // For type 1, every key returns false without calling super, so the activity's default
        // back handling never runs.
        if (1 == type) {
            //禁用返回键
            onKeyDown = false;
        } else {
            // Requiring repeat count 0 means holding back down counts as one press, not several.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                handleBackPress();
            } else {
                onKeyDown = super.onKeyDown(keyCode, event);
            }
        }

        return onKeyDown;
    }

    /**
     * 描述 ：处理返回键点击事件
     */
    private void handleBackPress() {
        // Worked example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
        // (gap 1500, not over 2000) exits; a press at 12500 instead (gap 2500) shows the toast
        // again and stores 12500.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            //提示语
            ToastUtil.show(WatchTimeVerticalActivity.this, getString(R.string.main_double_click_exit));
            //更新上一次back时间
            lastBackPressTime = System.currentTimeMillis();
        } else { //两次按下的时间间隔 < 配置间隔
            //退出
            AnalysisManager.getInstance().recordEvent(WatchTimeVerticalActivity.this, "c013", "unlock_fail", "退出应用");
            // The analytics event is recorded before the audio is stopped and the screen finishes.
            RestAudioPlayer.stop();
            finish();
        }
    }

    /**
     * Reached through the long-click listener set up in the view binding class.
     */
    @OnLongClick(R.id.main_tv_video_player_watch_time_unlock)
    boolean doUnLock() {
        // Resets the stored lock state to 0 whatever the type is.
        SettingManager.getInstance().setLockState(0);
        RestAudioPlayer.stop();
        // For type 1 the screen only closes, leaving whatever was beneath it.
        if (type == 0) {
            startActivity(new Intent(mActivity, MainActivity.class));
        }
        finish();

        // Returning false reports the long click as not consumed to the view system.
        return false;
    }


}
