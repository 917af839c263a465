/*
 * Works out a time for the night sleep window from the SettingManager sleep settings on each
 * getRemainingTime call and caches it in remainingTime. pauseNow sends code 1 to the
 * PositionListener. setElapsedTime does nothing, and isActive always returns false.
 */
package com.ralbetec.babybus.android.videoplay.interrupt;

import android.text.format.DateFormat;

import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videoplay.interfaces.PositionListener;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.util.LogUtils;

import java.text.SimpleDateFormat;

/**
 * description :夜间睡眠
 */

public class NightSleepPolicy implements InterruptPoint {
    private PositionListener listener;
    /**
     * Returned unchanged if parsing throws; the 30-minute default holds only until a computation
     * succeeds.
     */
    private int remainingTime = 30 * 60 * 1000; //夜间睡眠真正的时间
    public NightSleepPolicy(PositionListener listener){
        this.listener=listener;
    }

    @Override
    public int getRemainingTime() {
        long nowTime;
        long endTime;
        long startTime;
        SettingManager mSettingManager = SettingManager.getInstance();
        if (!mSettingManager.isSleepDisabled() &&
                mSettingManager.isNightSleepEnabled()) {

            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                // The current time is round-tripped through HH:mm so that all three values sit on
                // the same parsed day.
                nowTime = simpleDateFormat.parse(DateFormat.format("HH:mm", System.currentTimeMillis()).toString()).getTime();
                startTime = simpleDateFormat.parse(mSettingManager.getNightSleepStart()).getTime();
                endTime = simpleDateFormat.parse(mSettingManager.getNightSleepEnd()).getTime();
                // Before end this gives the time since start, and after end the time until start.
                // With start 21:00 and end 07:00, 20:00 gives 3,600,000 and 06:00 gives
                // -54,000,000.
                if (nowTime < endTime)
                    remainingTime = (int) (nowTime - startTime);
                else
                    remainingTime = (int) (startTime - nowTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // If sleep is switched off globally or night sleep is off, the result is the largest
            // int.
            remainingTime = Integer.MAX_VALUE;
        }
        LogUtils.d("test", "NightSleep time: " + remainingTime);
        return remainingTime;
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
        LogUtils.d("test", "NightSleep interrupt: ");
        listener.onPositionChanged(1);
    }
}
