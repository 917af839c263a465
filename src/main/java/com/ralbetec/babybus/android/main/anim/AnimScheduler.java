/*
 * Runs one animation task at a time on a single CountDownTimer kept in static fields, so all
 * callers share it and each new schedule cancels the previous one. On finish the loop delay is
 * stored as the time left and the task runs; the timer never restarts itself, so the next round
 * needs a call to resumeSchedule or scheduleLater, which count down the stored time. pause keeps
 * that time, while reset marks it -1 so resuming does nothing until scheduleWithDelay runs again.
 */
package com.ralbetec.babybus.android.main.anim;

import android.os.CountDownTimer;

/**
 * 动画播放调度控制
 */
public class AnimScheduler {

    /* 一次任务 */
    public interface AnimTask {
        void run();
    }

    // 调度任务使用的定时器
    private static CountDownTimer timer;

    // 计时器上一次停留的值，-1 表示已重置
    private static long remainingMillis = -1;

    /**
     * 3秒后执行任务，之后的间隔为6秒
     *
     * @param task 要执行的任务
     */
    public static void schedule(AnimTask task) {
        scheduleWithDelay(task, 3000L, 6000L);
    }

    /**
     * 直接调度一个任务
     *
     * @param task       要执行的任务
     * @param startDelay 首次执行前的等待时间
     * @param loopDelay  执行后留给下一次调度的时间
     */
    public static void scheduleWithDelay(final AnimTask task, final long startDelay, final long loopDelay) {
        remainingMillis = startDelay;
        if (timer != null) {
            timer.cancel();
        }
        // Ticks only once a second, so a paused countdown keeps the last tick's value and can
        // resume with up to about a second more than was actually left.
        timer = new CountDownTimer(remainingMillis, 1000) {

            @Override
            public void onTick(long l) {
                remainingMillis = l;
            }

            @Override
            public void onFinish() {
                remainingMillis = loopDelay;
                task.run();
            }
        }.start();
    }

    /**
     * 按剩余时间继续调度，执行后留给下一次调度的时间为6秒
     *
     * @param task 要执行的任务
     * @see #resumeSchedule(AnimTask, long)
     */
    public static void scheduleLater(final AnimTask task) {
        resumeSchedule(task, 6000L);
    }

    /**
     * 恢复之前剩余的计时，已重置时不调度
     *
     * @param task     要执行的任务
     * @param interval 执行后留给下一次调度的时间
     */
    public static void resumeSchedule(final AnimTask task, final long interval) {
        if (timer != null) {
            timer.cancel();
        }
        if (remainingMillis != -1) {
            timer = new CountDownTimer(remainingMillis, 1000) {
                @Override
                public void onTick(long l) {
                    remainingMillis = l;
                }

                @Override
                public void onFinish() {
                    remainingMillis = interval;
                    task.run();
                }
            }.start();
        }
    }

    /**
     * 暂停计时，保留剩余时间
     */
    public static void pause() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 停止计时并清除剩余时间
     */
    public static void reset() {
        remainingMillis = -1;
        if (timer != null) {
            timer.cancel();
        }
    }
}
