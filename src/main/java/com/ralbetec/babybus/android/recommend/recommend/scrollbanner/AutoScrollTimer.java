/*
 * Runs banner auto-scrolling on one static CountDownTimer that all callers share. startAutoScroll
 * cancels any earlier timer and starts a new 3.5-second countdown that calls the listener once
 * when it ends. restartTimer runs that same countdown again from the start, and stopTimer cancels
 * it.
 */
package com.ralbetec.babybus.android.recommend.recommend.scrollbanner;

import android.os.CountDownTimer;

public class AutoScrollTimer {
    private static CountDownTimer timer;
    public static void startAutoScroll(final AutoScrollListener listener){
        if (timer != null) {
            timer.cancel();
        }
        // 3500 ms in total with 1000 ms ticks; ticks do nothing, so only the single onFinish per
        // start matters.
        timer = new CountDownTimer(3500, 1000) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                listener.onAutoScroll();
            }
        };
        timer.start();
    }
    public static void restartTimer(){
        if(timer != null){
            timer.cancel();
            timer.start();
        }
    }
    public static void stopTimer(){
        if(timer != null){
            timer.cancel();
        }
    }
    public interface AutoScrollListener{
        void onAutoScroll();
    }
}
