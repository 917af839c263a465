/*
 * Tracks watch time against a watch limit; the total and the limit live in the SettingManager
 * singleton, not in the instance. getRemainingTime returns the limit minus the watched total,
 * setElapsedTime adds a played span to the stored total, and pauseNow sends code 0 to the
 * PositionListener. The static canInterrupt checks whether the clock is within ten minutes after
 * an enabled sleep start. If it is, it rewrites the watched total so that the remaining time
 * equals the rest of that window plus one minute, and returns false.
 */
package com.ralbetec.babybus.android.videoplay.interrupt;

import android.text.format.DateFormat;

import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videoplay.interfaces.PositionListener;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description :观看时间
 */

public class WatchTimePolicy implements InterruptPoint{
    private PositionListener listener;

    private int remainingTime = 30 * 60 * 1000;
    public WatchTimePolicy(PositionListener listener){
        this.listener=listener;
    }
    @Override
    public int getRemainingTime() {
        SettingManager mSettingManager=SettingManager.getInstance();
        // A limit of 0 turns the check off and yields Integer.MAX_VALUE.
        if (mSettingManager.getWatchLimit() == 0)
            remainingTime = Integer.MAX_VALUE;
        else
            remainingTime = mSettingManager.getWatchLimit() - mSettingManager.getWatchedTime();

        LogUtils.d("test", "WatchTime time: " + remainingTime + "_" + mSettingManager.getWatchedTime());
        return remainingTime;
    }

    @Override
    public void setElapsedTime(int time) {
        SettingManager mSettingManager = SettingManager.getInstance();
        int used = mSettingManager.getWatchedTime() + time;
        LogUtils.d("test", "player watch onPause = " + time + "-" + used + "_" + mSettingManager.getWatchedTime() + "_" + mSettingManager.getWatchLimit());
        // Watched time is stored clamped to the limit. The returned
        // remaining uses the unclamped sum and can go negative.
        if (used <= mSettingManager.getWatchLimit()) {
            mSettingManager.setWatchedTime(used);
        } else {
            // With a limit of 0, any positive span stores 0, so the total does not accumulate.
            mSettingManager.setWatchedTime(mSettingManager.getWatchLimit());
        }
        // Example with limit 1,800,000, stored total 1,700,000 and time 200,000: 1,800,000 is
        // stored and remainingTime becomes -100,000.
        remainingTime = mSettingManager.getWatchLimit() - used;

    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void pauseNow() {
        LogUtils.d("test", "watch interrupt: ");

        listener.onPositionChanged(0);

    }

    //判断当前是否处于睡眠开始后的10分钟内，是则重置消耗时间
    public static boolean canInterrupt(){
        SettingManager mSettingManager = SettingManager.getInstance();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            long nowTime = simpleDateFormat
                    .parse(DateFormat.format("HH:mm",
                            System.currentTimeMillis()).toString())
                    .getTime();
            // The night start is added before the day start, so night wins when both match. Only
            // the per-sleep enable flags are checked here, not isSleepDisabled.
            List<Date> startTimeList = new ArrayList<>();
            if (mSettingManager.isNightSleepEnabled()) {
                String nightSleepStartTime = mSettingManager.getNightSleepStart();
                // Mapping 24:00 to 00:00 keeps the start on the same parsed day as nowTime, since
                // lenient parsing would roll 24:00 over into the next day.
                if ("24:00".equals(nightSleepStartTime))
                    nightSleepStartTime = "00:00";
                startTimeList.add(simpleDateFormat.parse(nightSleepStartTime));
            }

            if (mSettingManager.isDaySleepEnabled()) {
                String daySleepStartTime = mSettingManager.getDaySleepStart();
                startTimeList.add(simpleDateFormat.parse(daySleepStartTime));
            }

            if (!startTimeList.isEmpty()) {
                long differTime;
                    differTime = nowTime - startTimeList.get(0).getTime();
                    LogUtils.d("test","isCanInterrupt: "+differTime);

                    // The next start is checked only while the current difference is outside the
                    // 10-minute window, so the first start within the window wins.
                    for (int j = 1; j < startTimeList.size(); j++) {
                        if (differTime < 0 || differTime > 10 * 60 * 1000)
                            differTime = nowTime - startTimeList.get(j).getTime();
                    }
                    LogUtils.d("test","isCanInterrupt2: "+differTime);

                    // The window is inclusive: exactly at start and exactly ten minutes after both
                    // count.
                    if (differTime >= 0 && differTime <= 10 * 60 * 1000) {

                        // Example with start 13:00 and now 13:04: differTime is 240,000, so now
                        // becomes 600,000 - 240,000 + 60,000 = 420,000. The watched total becomes
                        // limit - 420,000, and a nonzero limit then leaves 420,000 remaining.
                        long now = 10 * 60 * 1000 - differTime;
                        now += 60 * 1000;//间隔的10分钟加上当前时间的时间差
                        //重置已经消耗的时间
                        mSettingManager
                                .setWatchedTime(mSettingManager
                                        .getWatchLimit()
                                        - (int) now);
                        return false;
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no sleep is enabled, when no start lies within the ten minutes before now,
        // or when parsing fails.
        return true;
    }
}
