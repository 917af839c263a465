/*
 * Declares the presenter contract for the audio column screen and adds nothing to IPresenter.
 */
package com.ralbetec.babybus.android.recommend.audio;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.IView;

public class AudioContract {

    interface Presenter extends IPresenter<IView> {

    }
}
