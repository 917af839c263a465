/*
 * Listens for connectivity-change broadcasts and reports them to a ConnectStateListener. It also
 * samples the device's total received bytes to report download speed to a PlayerListener. register
 * must run before releaseNetSpeedMonitor, because it stores the context used to unregister.
 * startNetSpeedMonitor runs one short sampling burst guarded by the monitoring flag, and only
 * stopNetSpeedMonitor clears that flag.
 */
package com.ralbetec.babybus.android.videocore.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.videocore.VideoLog;
import com.ralbetec.babybus.android.videocore.contract.ConnectStateListener;
import com.ralbetec.babybus.android.videocore.contract.NetworkMonitor;
import com.ralbetec.babybus.android.videocore.contract.PlayerListener;

import java.util.concurrent.TimeUnit;

/**
 * 网络状态 自定义网络监控
 */
public class NetControlImpl extends BroadcastReceiver implements NetworkMonitor {
    private final static String TAG = NetControlImpl.class.getSimpleName();
    private ConnectStateListener connectListener;
    private Disposable subscription;
    private PlayerListener speedListener;
    /**
     * 流量监控是否启用
     */
    private boolean monitoring = false;
    /**
     * Byte count from the previous sample; it is kept across bursts, so each burst's first
     * difference spans an unknown time and is dropped by skip(1).
     */
    private long lastRxBytes = 0;
    private Context context;

    @Override
    public void setOnConnectStateChangedListener(ConnectStateListener listener) {
        this.connectListener = listener;
    }

    @Override
    public void register(Context context, PlayerListener listener) {
        this.context = context;
        this.speedListener = listener;
        IntentFilter filter = new IntentFilter();
        // Action of the system connectivity broadcast; onReceive passes on each one without
        // reading the intent.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.connectListener != null) {
            this.connectListener.onConnectStateChanged();
        }
    }

    /**
     * 网速以KB计，除1024
     */
    @Override
    public void startNetSpeedMonitor() {
        VideoLog.i(TAG,"----startNetSpeedMonitor "+ monitoring);
        if (!monitoring) {
            monitoring = true;

            // Ten samples 500 ms apart with the first at once, so a burst lasts about 4.5 seconds
            // and delivers nine speeds after skip(1); sampling runs on the io scheduler and
            // results are delivered on the main thread.
            Observable.intervalRange(0, 10, 0, 500, TimeUnit.MILLISECONDS)
                    .map(new Function<Long, Double>() {
                        @Override
                        public Double apply(Long aLong) throws Exception {
                            long currentRxBytes = TrafficStats.getTotalRxBytes();
                            // KB received since the last sample; for example 256000 bytes gives
                            // 250.
                            double KBytes = (currentRxBytes - lastRxBytes) / 1024d;
                            lastRxBytes = currentRxBytes;
                            VideoLog.i(TAG, "网速 speed= " + KBytes);
                            return KBytes;
                        }
                    })
                    .skip(1)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Double>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            subscription = d;
                        }

                        @Override
                        public void onNext(Double value) {
                            if (speedListener != null) {
                                // Doubles the half-second amount into KB per second, so 250 is
                                // reported as 500.
                                speedListener.onNetSpeed(value * 2);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            VideoLog.i(TAG, "onError " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    @Override
    public void stopNetSpeedMonitor() {
        VideoLog.i(TAG,"stopNetSpeedMonitor "+ monitoring);
        if (monitoring) {
            if (subscription != null) {
                subscription.dispose();
            }
            // Cleared only here, so after a burst ends by itself, startNetSpeedMonitor does
            // nothing until this method runs.
            monitoring = false;
        }
    }

    @Override
    public void releaseNetSpeedMonitor() {
        VideoLog.i(TAG,"releaseNetSpeedMonitor ");
        stopNetSpeedMonitor();
        speedListener = null;
        try {
            // unregisterReceiver throws when the receiver is not registered, for example on a
            // second release; the catch also covers a null context when register never ran.
            context.unregisterReceiver(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
