/*
 * Presenter for the audio column screen. It holds an AudioModel instance and declares no methods
 * of its own.
 */
package com.ralbetec.babybus.android.recommend.audio;

import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.mvp.IView;
import com.ralbetec.babybus.core.service.audio.model.AudioModel;

public class AudioPresenter extends BasePresenter<IView> implements AudioContract.Presenter {
    private AudioModel audioModel = new AudioModel();

}
