/*
 * No-op base for RxJava Observers, so subclasses override only the callbacks they need;
 * onSubscribe drops the Disposable, so a subclass that must cancel has to keep it itself.
 */
package com.ralbetec.babybus.core.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * desc 只需覆写关心的回调的Observer
 */
public abstract class NetworkSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
