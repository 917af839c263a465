/*
 * Lifecycle observer contract for distance detection: once registered with a LifecycleOwner, the
 * annotations route resume, pause and destroy to their methods. The ON_ANY method also receives
 * every event, including those three.
 */
package com.ralbetec.babybus.android.videoplay.distance;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * 距离检测管理接口，随播放页生命周期
 */
public interface IDistanceManager extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onLifecycleChanged(LifecycleOwner source, Lifecycle.Event event);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void release();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();
}
