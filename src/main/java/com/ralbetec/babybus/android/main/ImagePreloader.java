/*
 * Preloads an image from a URL through Glide without displaying it, only logging when loading
 * starts, fails or finishes. preload wraps the work in an RxJava Observable that emits one value
 * on the Android main thread, and onNext hands that value to loadImage. loadImage then starts a
 * Glide request on the application context into an anonymous Target that holds no view and only
 * logs. The Target's size callback answers at once with Glide's original-size marker, so the
 * request goes ahead without waiting for a measured view.
 */
package com.ralbetec.babybus.android.main;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.util.LogUtils;

/**
 * 描述	      预加载图片
 */

public class ImagePreloader {
    /**
     * Returns right away; the Glide request starts later, when the main-thread scheduler delivers
     * the single emitted value.
     */
    public static void preload(String url) {
        // just(true) emits exactly one value and then completes, so loadImage runs once per call;
        // observeOn the main thread matters because Glide's into() has to be called on the main
        // thread.
        Observable
                .just(true)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // aBoolean is always true here, since it is the single value passed to
                        // just().
                        loadImage(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void loadImage(Boolean portrait) {
                        // Uses the application context, so the request follows the application's
                        // lifecycle rather than any activity's.
                        Glide.with(CoreApplication.getContext())
                                .load(url)
                                .into(new Target() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onStop() {

                                    }

                                    @Override
                                    public void onDestroy() {

                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        LogUtils.log("test", "onLoadStarted " + url);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        LogUtils.log("test", "onLoadFailed " + url);
                                    }

                                    @Override
                                    public void onResourceReady(Object resource, Transition transition) {
                                        // With load(url) Glide's default resource type is
                                        // Drawable, which makes this cast hold; showDrawable only
                                        // writes a log line.
                                        showDrawable((Drawable) resource, transition);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }

                                    @Override
                                    public void getSize(SizeReadyCallback cb) {
                                        // Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL,
                                        // so the image is decoded at its source size, and
                                        // answering synchronously lets the load start straight
                                        // away.
                                        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                    }

                                    @Override
                                    public void removeCallback(SizeReadyCallback cb) {

                                    }

                                    @Override
                                    public void setRequest(Request request) {

                                    }

                                    @Override
                                    public Request getRequest() {
                                        // setRequest stores nothing, so null is what Glide
                                        // receives when it asks this target for its current
                                        // request.
                                        return null;
                                    }

                                    public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                                        LogUtils.log("test", "onResourceReady " + url);
                                    }
                                });
                    }
                });
    }
}
