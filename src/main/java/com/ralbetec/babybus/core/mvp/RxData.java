/*
 * Ties an Observable subscription to a LifecycleOwner so that it is disposed when the owner is
 * destroyed. DataObservable registers itself on the owner's lifecycle, wraps each subscriber in a
 * DataObserver and subscribes the source through it. On ON_DESTROY it disposes that observer and
 * unregisters itself. DataObserver passes every signal through unchanged and keeps the upstream
 * Disposable so that it can cancel the source.
 */
package com.ralbetec.babybus.core.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public class RxData<T> {
  /**
   * A null owner is never in any state, so a DataObservable without an owner is never disposed by
   * this check.
   */
  private static boolean isInState(LifecycleOwner owner, @NonNull Lifecycle.State state) {
    return owner != null && owner.getLifecycle().getCurrentState() == state;
  }

  public static class DataObservable<T> extends Observable<T> implements LifecycleObserver {

    public DataObservable(Observable<T> source, LifecycleOwner owner) {
      this.source = source;
      this.lifecycleHolder = new LifecycleHolder();
      this.lifecycleHolder.owner = owner;
      if (owner != null) {
        owner.getLifecycle().addObserver(this);
      }
    }

    @Override protected void subscribeActual(Observer<? super T> observer) {
      this.observer = new DataObserver<T>(observer);
      source.subscribe(this.observer);
      // Subscribing after the owner is already DESTROYED disposes right after subscribe, since
      // ON_DESTROY will not fire again.
      if (RxData.isInState(lifecycleHolder.owner,
          Lifecycle.State.DESTROYED) && this.observer != null && !this.observer.isDisposed()) {
        this.observer.dispose();
      }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onLifecycleDestroy() {
      if (observer != null && !observer.isDisposed()) {
        observer.dispose();
      }
      if (lifecycleHolder.owner != null) {
        lifecycleHolder.owner.getLifecycle().removeObserver(this);
      }
    }

    private Observable<T> source;
    /**
     * Holds only the DataObserver of the latest subscription; each subscribeActual replaces it.
     */
    private DataObserver<T> observer;
    private LifecycleHolder lifecycleHolder;
  }

  public static class DataObserver<T> implements Disposable, Observer<T> {
    final Observer<? super T> downstream;

    final AtomicReference<Disposable> upstream = new AtomicReference<>();

    DataObserver(Observer<? super T> observer) {
      this.downstream = observer;
    }

    @Override public final void onSubscribe(Disposable d) {
      // setOnce stores the first Disposable for dispose(); downstream receives the same one, so it
      // can cancel the source directly too.
      if (EndConsumerHelper.setOnce(this.upstream, d, getClass())) {
      }
      downstream.onSubscribe(d);
    }

    @Override public void onNext(T t) {
      downstream.onNext(t);
    }

    @Override public void onError(Throwable e) {
      downstream.onError(e);
    }

    @Override public void onComplete() {
      downstream.onComplete();
    }

    @Override public final boolean isDisposed() {
      // True only once dispose() has swapped in the DISPOSED marker.
      return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override public final void dispose() {
      DisposableHelper.dispose(upstream);
    }
  }

  private static final class LifecycleHolder<T> {
    private LifecycleOwner owner;
  }
}
