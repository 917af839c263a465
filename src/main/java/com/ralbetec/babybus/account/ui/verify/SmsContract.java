/*
 * Pairs the SMS verification screen's view, which needs only a login-success hook, with a
 * presenter that logs in by phone number and code.
 */
package com.ralbetec.babybus.account.ui.verify;

import com.ralbetec.babybus.account.base.AccountIPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public class SmsContract {
    public interface SmsView extends MvpView {
        void onLoginSuccess();
    }

    public interface Presenter extends AccountIPresenter<SmsView> {
        void login(String number, String code);
    }
}
