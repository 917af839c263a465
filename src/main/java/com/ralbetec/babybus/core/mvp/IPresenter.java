package com.ralbetec.babybus.core.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * Presenter contract: a LifecycleObserver whose annotated methods the lifecycle library calls on
 * the matching events of the owner it is added to. attachView and detachView connect it to an
 * MvpView; BaseFragment adds the presenter as an observer and attaches itself as the view.
 */
public interface IPresenter<V extends MvpView> extends LifecycleObserver {

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  void onCreate(LifecycleOwner owner);

  /**
   * ON_ANY receives every event, in addition to the event-specific method.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
  void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event);

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  void onStart();

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  void onResume();

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  void onPause();

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  void onStop();

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void onDestroy(LifecycleOwner owner);

  /**
   * 绑定View
   *
   * @param mvpView View
   */
  void attachView(V mvpView);

  /**
   * 取消绑定View
   */
  void detachView();
}
