/*
 * Pairs the update screen's view, which receives the fetched SoftUpdateBean, with the presenter
 * that requests it from a given URL.
 */
package com.ralbetec.babybus.android.main.softupdate;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public class SoftUpdateContract {
    public interface SoftUpdateView extends MvpView {

        void showUpdateInfo(SoftUpdateBean softUpdateBean);

    }

    public interface Presenter extends IPresenter<SoftUpdateView> {
        void requestUpdateInfo(String url);
    }

}
