/*
 * Presenter base that holds a nullable view reference and collects the Disposable of every
 * subscription in one CompositeDisposable. subscribe applies the shared RxCacheTransformers
 * transformer, with the cache transformer applied first in the cached variant. It records the
 * Disposable when the subscription begins and then delivers events to the observer. onDestroy from
 * the lifecycle disposes them all, so pending observers get no further events, and detaches the
 * view, so later code sees getView() as null.
 */
package com.ralbetec.babybus.core.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;
import com.ralbetec.babybus.core.network.interceptor.RxCacheTransformers;

import java.lang.reflect.Type;

/**
 * Presenter基类：持有View，管理请求的订阅，页面销毁时解除View并取消未完成的请求
 */
public class BasePresenter<V extends MvpView> implements IPresenter<V> {

    private V mView;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * 获取绑定的View，未绑定或已解除时为null
     */
    public V getView() {
        return mView;
    }

    /**
     * 是否已绑定View
     */
    public boolean isAttachView() {
        return mView != null;
    }

    @Override
    public void attachView(V mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    /**
     * 在io线程请求、主线程回调，订阅随页面销毁而取消
     */
    protected <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.compose(RxCacheTransformers.<T>transformer())
                .doOnSubscribe(addDisposable())
                .subscribe(observer);
    }

    /**
     * 同subscribe(Observable, Observer)，并按cacheMode使用cacheKey对应的缓存
     *
     * @param type 缓存数据的类型，即ApiResponse&lt;T&gt;的完整类型
     */
    protected <T> void subscribe(Observable<ApiResponse<T>> observable, ApiObserver<T> observer,
                                 CacheMode cacheMode, String cacheKey, Type type) {
        observable.compose(RxCacheTransformers.<ApiResponse<T>>transformerForKey(cacheMode, cacheKey, type))
                .compose(RxCacheTransformers.<ApiResponse<T>>transformer())
                .doOnSubscribe(addDisposable())
                .subscribe(observer);
    }

    private Consumer<Disposable> addDisposable() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                mDisposables.add(disposable);
            }
        };
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    /**
     * 页面销毁：取消未完成的请求并解除View
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        // clear disposes the current entries but keeps the container usable, so subscriptions made
        // afterwards are still tracked.
        mDisposables.clear();
        detachView();
    }
}
