/*
 * Pairs the splash screen's view interface, which adds nothing to MvpView, with a presenter that
 * loads config.
 */
package com.ralbetec.babybus.android.main.mvp;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public class SplashContract {
    public interface SplashView extends MvpView {

    }
    public interface Presenter extends IPresenter<SplashView> {
        void loadConfig();
    }

}
