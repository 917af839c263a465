/*
 * Interrupt point that always reports zero remaining time, ignores elapsed time and is never
 * active; pauseNow logs and sends code 3 to the PositionListener.
 */
package com.ralbetec.babybus.android.videoplay.interrupt;

import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videoplay.interfaces.PositionListener;
import com.ralbetec.babybus.core.util.LogUtils;

/**
 * description :网络中断
 */

public class NetworkInterruptPolicy implements InterruptPoint {
    private PositionListener listener;
    /**
     * The listener is stored as given, and pauseNow calls it, so it must be non-null by then.
     */
    public NetworkInterruptPolicy(PositionListener listener){
        this.listener=listener;
    }

    @Override
    public int getRemainingTime() {
        return 0;
    }

    @Override
    public void setElapsedTime(int time) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void pauseNow() {
        LogUtils.d("test", "Network interrupt: ");
        listener.onPositionChanged(3);

    }
}
