/*
 * Counts playback time toward the nearest of the registered interrupt points and notifies an
 * InterruptListener when that point is reached. getNextInterrupt picks the point with the smallest
 * remaining time and starts a one-second timer that adds to elapsedTime and takes from remainTime.
 * release pushes elapsed time into the active points and stops the timer, so a later
 * getNextInterrupt recomputes from the points' own remaining times. Timer ticks are observed on
 * the Android main thread.
 */
package com.ralbetec.babybus.android.videocore.control;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.videocore.VideoLog;
import com.ralbetec.babybus.android.videocore.contract.InterruptListener;
import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videocore.contract.InterruptScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 事件调度器，管理所有的中断触发点
 */
public class InterruptSchedulerImpl implements InterruptScheduler {
    private final static String TAG = InterruptSchedulerImpl.class.getSimpleName();
    /**
     * Filled only through addInterrupts; duplicates are kept, and each entry is scanned and
     * updated separately.
     */
    private final List<InterruptPoint> interrupts = new ArrayList<>();
    private InterruptListener interruptListener;
    /**
     * 调度器需要知道当前是否有中断发生
     */
    private InterruptPoint pauseHandler;
    /**
     * 下一个中断点
     */
    private InterruptPoint nextInterrupt;
    /**
     * 计时
     */
    private Disposable subscription;
    /**
     * 中断所需时间
     */
    private int remainTime;
    /**
     * 播放时间
     */
    private int elapsedTime;

    @Override
    public void release() {
        // Only when a countdown was chosen does each active point receive elapsedTime, after which
        // the counters are cleared so the next call recomputes; the timer is disposed either way.
        if (nextInterrupt != null) {
            VideoLog.i(TAG, "-----releaseNetSpeedMonitor  elapsedTime = " + elapsedTime);
            for (InterruptPoint timer : interrupts) {
                if (timer.isActive()) {
                    timer.setElapsedTime(elapsedTime);
                }
            }
            nextInterrupt = null;
            elapsedTime = 0;
            remainTime = 0;
        }

        if (null != subscription) {
            subscription.dispose();
        }
    }

    @Override
    public void setPauseHandler(InterruptPoint handler) {
        this.pauseHandler = handler;
    }

    @Override
    public void addInterrupts(InterruptPoint... timers) {
        if (timers != null) {
            Collections.addAll(interrupts, timers);
        }
    }

    @Override
    public void setInterruptListener(InterruptListener listener) {
        interruptListener = listener;
    }

    @Override
    public InterruptPoint getNextInterrupt() {
        VideoLog.i(TAG, "------start " + nextInterrupt + ", elapsedTime=" + elapsedTime + ", remainTime=" + remainTime);
        InterruptPoint result;
        // A chosen point with time left is returned as it is, so repeated calls while counting do
        // not restart the timer.
        if (nextInterrupt != null && remainTime > 0) {
            result = nextInterrupt;
        } else {

            computeNextInterrupt();

            if (nextInterrupt == null) {
                result = null;
            } else {
                // The earlier timer is disposed first so that only one countdown runs at a time.
                if (subscription != null) {
                    subscription.dispose();
                }
                // interval emits its first tick after one second, then one tick per second.
                // Example: remainTime 3000 leaves 2000, 1000 and then 0, and on the third tick
                // elapsedTime is 3000.
                Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                subscription = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                VideoLog.i(TAG, "计时 onNext = " + aLong);
                                elapsedTime += 1000;
                                remainTime -= 1000;
                                if (remainTime <= 0) {
                                    // At zero, every point, active or not, gets the elapsed time,
                                    // the timer stops and elapsedTime resets; remainTime stays at
                                    // zero or below, so the next getNextInterrupt computes again.
                                    for (InterruptPoint timer : interrupts) {
                                        VideoLog.i(TAG, "onPause = " + elapsedTime);
                                        timer.setElapsedTime(elapsedTime);
                                    }
                                    if (subscription != null) {
                                        subscription.dispose();
                                    }
                                    elapsedTime = 0;
                                    // interruptListener must be set before a countdown can end.
                                    interruptListener.onInterrupt(nextInterrupt);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
            result = nextInterrupt;
        }
        return result;
    }

    /**
     * 没有中断点或不在中断期间时可以播放
     */
    @Override
    public boolean canPlay() {
        VideoLog.i(TAG, "-----canPlay-----");
        boolean result = false;
        // This check may start the countdown as a side effect.
        InterruptPoint timer = getNextInterrupt();
        if (timer == null ||//没有中断点
                timer.getRemainingTime() > 0) {// 不在一个中断期间
            result = true;
        }
        return result;
    }

    @Override
    public void pauseInterrupt() {
        // remainTime above zero means a countdown is pending; after it fires or after release the
        // pause is skipped.
        if (pauseHandler != null && remainTime > 0) {
            pauseHandler.pauseNow();//中断时，如果不允许播放，应先强制暂停
        }
    }

    private void computeNextInterrupt() {
        InterruptPoint nextInterrupt = null;
        // -1 marks that no point has been read yet; the first point is taken whatever its
        // remaining time.
        int minRemainTime = -1;
        for (InterruptPoint timer : interrupts) {
            VideoLog.i(TAG, "computeNextInterrupt =" + timer.getRemainingTime());
            //初始赋值
            if (minRemainTime == -1) {
                minRemainTime = timer.getRemainingTime();
                nextInterrupt = timer;
            } else {
                //如果存在中断过去，立即停止
                int rt = timer.getRemainingTime();
                // A later point with negative time is taken at once and the scan stops. Example:
                // 5000, 3000, 8000 picks the 3000 point; 5000, -200, 1000 picks -200 without
                // reading the third point.
                if (rt < 0) {
                    minRemainTime = rt;
                    nextInterrupt = timer;
                    break;
                }
                //计算最小的中断时间
                if (rt < minRemainTime) {
                    minRemainTime = rt;
                    nextInterrupt = timer;
                }
            }
        }
        // With an empty list remainTime becomes -1 and nextInterrupt null.
        this.remainTime = minRemainTime;
        this.nextInterrupt = nextInterrupt;
    }
}
