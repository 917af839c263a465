/*
 * Mode control that acts only when switching to secondary. A secondary control reporting isPlaying
 * false is given a null view, which makes AudioPlayControl build its player. Switching to primary
 * does nothing.
 */
package com.ralbetec.babybus.android.videocore.player;

import android.view.View;

import com.ralbetec.babybus.android.videocore.contract.PlayerControl;
import com.ralbetec.babybus.android.videocore.control.BaseModeControl;

/**
 * 切换到次要模式时，若次要播放控制器尚未初始化则进行初始化（不绑定显示View）
 */
public class PlayerRecoveryControl extends BaseModeControl {
    @Override
    protected void onSwitchToPrimary() {
    }

    @Override
    protected void onSwitchToSecondary() {
        final PlayerControl secondary = getSecondary();
        if (secondary != null && !secondary.isPlaying()) {
            secondary.setDisplayView((View) null);
        }
    }
}
