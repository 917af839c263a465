/*
 * Combines the watch-time, night-sleep and day-sleep policies into one point whose remaining time
 * is the smallest of theirs. getRemainingTime also records which policy gave that minimum, and
 * pauseNow fires that one, so the service's handleSleepMode receives that policy's mode. Elapsed
 * time goes only to policies that report themselves active, while this combined point always
 * reports active.
 */
package com.ralbetec.babybus.android.audio.interrupt;

import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videoplay.interfaces.PositionListener;
import com.ralbetec.babybus.android.videoplay.interrupt.DaySleepPolicy;
import com.ralbetec.babybus.android.videoplay.interrupt.NightSleepPolicy;
import com.ralbetec.babybus.android.videoplay.interrupt.WatchTimePolicy;

/**
 * 停止播放的中断点：观看时长用完、夜间睡眠、白天睡眠（与视频共用同一套设置），
 * 取最先到的一个；到时交给播放服务的 handleSleepMode（0 观看时长，1 夜间，2 白天）
 */
public class StopAction implements InterruptPoint {

    private final InterruptPoint[] policies;
    /**
     * Set as a side effect of getRemainingTime and null until the first call, so pauseNow fires
     * whichever policy the last query picked.
     */
    private InterruptPoint nextPolicy;

    public StopAction(final MusicService service) {
        PositionListener listener = new PositionListener() {
            @Override
            public void onPositionChanged(int sleepMode) {
                service.handleSleepMode(sleepMode);
            }
        };
        policies = new InterruptPoint[]{new WatchTimePolicy(listener), new NightSleepPolicy(listener),
                new DaySleepPolicy(listener)};
    }

    @Override
    public int getRemainingTime() {
        int min = Integer.MAX_VALUE;
        // Defaults to the first policy so that pauseNow still has a target when every policy
        // reports Integer.MAX_VALUE, because the strict < never matches in that case.
        nextPolicy = policies[0];
        for (InterruptPoint policy : policies) {
            int remainingTime = policy.getRemainingTime();
            // On a tie the earlier policy in the array wins. For example, watch time 300 and night
            // sleep 300 selects watch time.
            if (remainingTime < min) {
                min = remainingTime;
                nextPolicy = policy;
            }
        }
        return min;
    }

    @Override
    public void setElapsedTime(int elapsedTime) {
        for (InterruptPoint policy : policies) {
            if (policy.isActive()) {
                policy.setElapsedTime(elapsedTime);
            }
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void pauseNow() {
        // If getRemainingTime has not run yet, nextPolicy is computed first so that the next line
        // never dereferences null.
        if (nextPolicy == null) {
            getRemainingTime();
        }
        nextPolicy.pauseNow();
    }
}
