package com.ralbetec.babybus.android.audio;

import b.a.l;
import b.a.r;

import com.ralbetec.babybus.core.service.record.AudioLastRecordStore;

import java.util.concurrent.TimeUnit;

public class AudioRecordTimer {
    private PlaybackInfoProvider service;
    private b.a.b.a_2 disposables;

    public AudioRecordTimer(PlaybackInfoProvider service ){
        this.service = service;
        disposables = new b.a.b.a_2();
    }

    public void startRecordTimer() {
        l.interval(2, TimeUnit.SECONDS)
                .subscribeOn(b.a.i.a_2.b())
                .subscribe(new r<Long>() {

                    @Override
                    public void onSubscribe(b.a.b.b_2 d) {
                        disposables.a(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        saveRecord(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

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
        disposables.a();
    }


}
