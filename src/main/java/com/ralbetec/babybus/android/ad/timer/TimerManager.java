/*
 * Keeps one timer per place id plus a list of RxJava subscriptions, so a single releaseAll can
 * stop everything. putTimer replaces an entry without stopping the old timer, so call removeTimer
 * first when the old one may still be running.
 */
package com.ralbetec.babybus.android.ad.timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 计时器管理：按广告位ID保存计时器，另保存请求超时计时的订阅
 */
public class TimerManager {

    private Map<Integer, TimerManagerInterface> timers = new HashMap<>();
    private List<Disposable> disposables = new ArrayList<>();

    public void setDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * 取消所有订阅
     */
    public void disposeAll() {
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        // Clearing after disposal means later setDisposable calls start a fresh list.
        disposables.clear();
    }

    public void putTimer(int placeId, TimerManagerInterface timer) {
        timers.put(placeId, timer);
    }

    public TimerManagerInterface getTimer(int placeId) {
        return timers.get(placeId);
    }

    /**
     * 停止并移除计时器
     */
    public void removeTimer(int placeId) {
        TimerManagerInterface timer = timers.remove(placeId);
        if (timer != null) {
            timer.stopTimer();
        }
    }

    /**
     * 停止所有计时器和订阅
     */
    public void releaseAll() {
        disposeAll();
        for (TimerManagerInterface timer : timers.values()) {
            timer.stopTimer();
        }
        // From here on getTimer returns null for every id until timers are put again.
        timers.clear();
    }
}
