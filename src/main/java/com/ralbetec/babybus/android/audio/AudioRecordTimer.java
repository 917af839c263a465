/*
 * Saves the current playback progress to AudioLastRecordStore every two seconds while a timer is
 * running. startRecordTimer subscribes an RxJava interval and keeps the subscription in a
 * CompositeDisposable, and stopRecordTimer clears that container to end the ticks.
 */
package com.ralbetec.babybus.android.audio;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.core.service.record.AudioLastRecordStore;

import java.util.concurrent.TimeUnit;

public class AudioRecordTimer {
    private PlaybackInfoProvider service;
    /**
     * clear() rather than dispose() is used on this container, so it stays usable and a later
     * startRecordTimer can add a new subscription after a stop.
     */
    private CompositeDisposable disposables;

    public AudioRecordTimer(PlaybackInfoProvider service ){
        this.service = service;
        disposables = new CompositeDisposable();
    }

    public void startRecordTimer() {
        Observable.interval(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        saveRecord(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // The tick value is ignored; each tick reads progress from the constructor's
                    // provider and saves nothing while that provider is null.
                    public void saveRecord(Long aLong) {
                        if (service != null) {
                            AudioLastRecordStore.getInstance().saveProgress(service.getPlayProgress());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void stopRecordTimer() {
        disposables.clear();
    }


}
