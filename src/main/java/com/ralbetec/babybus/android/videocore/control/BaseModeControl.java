/*
 * Tracks which of two players is current, with mode 1 for primary and 2 for secondary. initModes
 * stores both players and makes the primary current. The final switch methods set the mode, call a
 * subclass hook, then move the current player, so callers see the new player only after the hook
 * returns.
 */
package com.ralbetec.babybus.android.videocore.control;

import com.ralbetec.babybus.android.videocore.VideoLog;
import com.ralbetec.babybus.android.videocore.contract.PlayModeControl;
import com.ralbetec.babybus.android.videocore.contract.PlayerControl;

/**
 * 模式切换
 * 主播放器模式 mode = 1
 */
public abstract class BaseModeControl implements PlayModeControl {
    private static final String TAG = BaseModeControl.class.getSimpleName();
    private PlayerControl primaryControl;
    private PlayerControl secondaryControl;
    private PlayerControl currentControl;
    /**
     * Starts at 1, so a fresh instance reports primary mode even before initModes runs.
     */
    private int mode = 1;

    @Override
    public void initModes(PlayerControl primary, PlayerControl secondary) {
        VideoLog.i(TAG,"----initModeControl");
        this.primaryControl = primary;
        this.secondaryControl = secondary;
        this.currentControl = this.primaryControl;
    }

    @Override
    public final void switchToSecondary() {
        if (this.secondaryControl != null) {
            mode = 2;
            // Runs after mode is already 2 but before currentControl moves, so getCurrent inside
            // the hook still returns the previous player.
            onSwitchToSecondary();
            this.currentControl = this.secondaryControl;
        }
    }

    protected void onSwitchToSecondary() {

    }

    @Override
    public final void switchToPrimary() {
        if (this.primaryControl != null) {
            this.mode = 1;
            onSwitchToPrimary();
            this.currentControl = this.primaryControl;
        }
    }

    protected void onSwitchToPrimary() {

    }

    @Override
    public PlayerControl getPrimary() {
        return this.primaryControl;
    }

    @Override
    public PlayerControl getSecondary() {
        return this.secondaryControl;
    }

    @Override
    public PlayerControl getCurrent() {
        return this.currentControl;
    }

    @Override
    public boolean isPrimaryMode() {
        return this.mode == 1;
    }

    /**
     * Same test as isPrimaryMode, so mode 1 counts as both primary and default.
     */
    @Override
    public boolean isDefaultMode() {
        return this.mode == 1;
    }
}
