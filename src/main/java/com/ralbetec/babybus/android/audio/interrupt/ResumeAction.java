/*
 * Inert interrupt point that ignores elapsed time and pause requests, is never active, and reports
 * Integer.MAX_VALUE remaining, so a smallest-remaining comparison never selects it.
 */
package com.ralbetec.babybus.android.audio.interrupt;

import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;

/**
 * 恢复播放的点：不计时，也不打断
 */
public class ResumeAction implements InterruptPoint {

    public ResumeAction(MusicService service) {
    }

    @Override
    public int getRemainingTime() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void setElapsedTime(int elapsedTime) {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void pauseNow() {
    }
}
