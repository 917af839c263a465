/*
 * Works out how long until the daytime sleep window starts, from the SettingManager sleep
 * settings, and pauseNow sends code 2 to the PositionListener. getRemainingTime rereads the
 * settings on every call and caches the result in remainingTime. setElapsedTime does nothing, and
 * isActive always returns false.
 */
package com.ralbetec.babybus.android.videoplay.interrupt;

import android.text.format.DateFormat;

import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videoplay.interfaces.PositionListener;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.util.LogUtils;

import java.text.SimpleDateFormat;

/**
 * description : 白天睡眠
 */

public class DaySleepPolicy implements InterruptPoint {
    private PositionListener listener;
    /**
     * Last computed value in milliseconds; if parsing throws, the previous value is returned, and
     * the 30-minute default only until a computation succeeds.
     */
    private int remainingTime = 30 * 60 * 1000;

    public DaySleepPolicy(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getRemainingTime() {
        long nowTime;
        long endTime;
        long startTime;
        SettingManager mSettingManager = SettingManager.getInstance();
        if (!mSettingManager.isSleepDisabled()
                && mSettingManager.isDaySleepEnabled()) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                // Formatting the clock as HH:mm and parsing it back drops date and seconds, so
                // now, start and end all fall on the same parsed day and their differences are
                // time-of-day gaps.
                nowTime = simpleDateFormat.parse(DateFormat.format("HH:mm", System.currentTimeMillis()).toString()).getTime();
                startTime = simpleDateFormat.parse(mSettingManager.getDaySleepStart()).getTime();
                endTime = simpleDateFormat.parse(mSettingManager.getDaySleepEnd()).getTime();
                // Example with start 13:00 and end 15:00: at 12:30 this gives 1,800,000; at 14:00
                // it gives -3,600,000; at 16:00 the else branch gives 24h - 16h + 13h = 21h.
                if (nowTime < endTime) {
                    remainingTime = (int) (startTime - nowTime);
                } else {
                    remainingTime = (int) (24 * 60 * 60 * 1000L - nowTime + startTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // If sleep is switched off globally or day sleep is off, the result is the largest
            // int.
            remainingTime = Integer.MAX_VALUE;
        }
        LogUtils.d("test", "DaySleep time: " + remainingTime);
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
        LogUtils.d("test", "DaySleep interrupt: ");
        listener.onPositionChanged(2);
    }
}
