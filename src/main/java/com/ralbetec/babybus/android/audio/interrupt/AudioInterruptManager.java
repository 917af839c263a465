/*
 * Runs a one-second tick on the main looper while counting. Each tick passes 1000 ms to every
 * active interrupt point and adds 1000 ms to a local timer total, which is handed to the timer
 * point only when counting stops. The first point found due interrupts, and list points are
 * checked before the timer point.
 */
package com.ralbetec.babybus.android.audio.interrupt;

import android.os.Handler;
import android.os.Looper;

import com.ralbetec.babybus.android.videocore.contract.InterruptListener;
import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 音频播放的打断管理：播放中每秒计时，走过的时间计入中断点（观看时长）和定时点，
 * 某个点到时（剩余时间 <= 0）时停止计时并通知 listener.onInterrupt
 */
public class AudioInterruptManager {

    private static final String TAG = "AudioInterruptManager";

    /**
     * 打断回调：onInterrupt 由中断点到时触发，handleSleepMode 为各打断模式
     * （0 观看时长/定时到，1 夜间睡眠，2 白天睡眠，3 网络变化）
     */
    public interface AudioInterruptListener extends InterruptListener {
        void handleSleepMode(int sleepMode);

        void onSleepTick();
    }

    private final List<InterruptPoint> interruptPoints = new ArrayList<>();
    private InterruptPoint timerPoint;
    private AudioInterruptListener listener;
    /**
     * Ticks run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean counting;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted before onTick, so a stopCount() inside onTick removes it and
            // the chain ends.
            handler.postDelayed(this, 1000);
            onTick();
        }
    };
    /**
     * 定时点本轮走过、还未计入的时间（毫秒）
     */
    private int timerElapsedTime;

    public void addInterruptPoints(InterruptPoint[] points) {
        if (points != null) {
            Collections.addAll(interruptPoints, points);
        }
    }

    public void setTimerPoint(InterruptPoint point) {
        timerPoint = point;
    }

    public void setListener(AudioInterruptListener listener) {
        this.listener = listener;
    }

    /**
     * 网络连接变化：交给网络策略（模式 3）
     */
    public void notifyConnectStateChanged() {
        if (listener != null) {
            listener.handleSleepMode(3);
        }
    }

    /**
     * 开始计时（已在计时则不变）
     */
    public void startCount() {
        // Guards against posting a second tick chain.
        if (counting) {
            return;
        }
        LogUtils.d(TAG, "startCount");
        counting = true;
        handler.postDelayed(tick, 1000);
    }

    private void onTick() {
        if (listener != null) {
            listener.onSleepTick();
        }
        InterruptPoint due = null;
        for (InterruptPoint point : interruptPoints) {
            // Inactive points get no time but are still checked for being due.
            if (point.isActive()) {
                point.setElapsedTime(1000);
            }
            if (due == null && point.getRemainingTime() <= 0) {
                due = point;
            }
        }
        timerElapsedTime += 1000;
        // The timer point's remaining time does not yet include timerElapsedTime, so it is
        // subtracted here: with 3000 ms remaining, the third tick makes 3000 - 3000 = 0 and fires.
        if (due == null && timerPoint != null && timerPoint.getRemainingTime() - timerElapsedTime <= 0) {
            due = timerPoint;
        }
        if (due != null) {
            LogUtils.d(TAG, "interrupt: " + due);
            // Stopping before the listener runs hands over the timer time and ends the tick chain,
            // so the listener may call startCount() again.
            stopCount();
            if (listener != null) {
                listener.onInterrupt(due);
            }
        }
    }

    /**
     * 停止计时，定时走过的时间计入定时点
     */
    public void stopCount() {
        if (timerPoint != null && timerElapsedTime > 0) {
            timerPoint.setElapsedTime(timerElapsedTime);
        }
        timerElapsedTime = 0;
        counting = false;
        handler.removeCallbacks(tick);
    }

    /**
     * 定时改变后重新计时：定时从头计，之后 startCount 按新的定时计算
     */
    public void resetCount() {
        // Clearing first leaves stopCount nothing to hand to the timer point, so this round's time
        // is dropped.
        clearCount();
        stopCount();
    }

    /**
     * 丢弃定时本轮走过的时间
     */
    public void clearCount() {
        timerElapsedTime = 0;
    }
}
