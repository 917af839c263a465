/*
 * Pause interrupt point for audio playback. Every InterruptPoint call is forwarded unchanged to a
 * NetworkInterruptPolicy built in the constructor. When that policy fires, its listener passes the
 * mode number it reports straight to MusicService.handleSleepMode.
 */
package com.ralbetec.babybus.android.audio.interrupt;

import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videoplay.interfaces.PositionListener;
import com.ralbetec.babybus.android.videoplay.interrupt.NetworkInterruptPolicy;

/**
 * 暂停播放的中断点：网络策略（移动网络下暂停），交给播放服务的 handleSleepMode(3)
 */
public class PauseAction implements InterruptPoint {

    private final InterruptPoint policy;

    public PauseAction(final MusicService service) {
        // The PositionListener here carries a sleep-mode value rather than a position, and the
        // service receives whatever number the policy reports.
        policy = new NetworkInterruptPolicy(new PositionListener() {
            @Override
            public void onPositionChanged(int sleepMode) {
                service.handleSleepMode(sleepMode);
            }
        });
    }

    @Override
    public int getRemainingTime() {
        return policy.getRemainingTime();
    }

    @Override
    public void setElapsedTime(int elapsedTime) {
        policy.setElapsedTime(elapsedTime);
    }

    @Override
    public boolean isActive() {
        return policy.isActive();
    }

    @Override
    public void pauseNow() {
        policy.pauseNow();
    }
}
