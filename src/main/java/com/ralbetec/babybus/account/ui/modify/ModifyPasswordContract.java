/*
 * Pairs the password screen with its presenter: the view calls changePassword with phone, new
 * password and code, and the presenter answers through onPasswordModified.
 */
package com.ralbetec.babybus.account.ui.modify;

import com.ralbetec.babybus.account.base.AccountIPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

/**
 * Desc：修改密码界面
 */
public class ModifyPasswordContract {

    public interface Presenter extends AccountIPresenter<View2> {
        void changePassword(String phone, String newPassword, String verifyCode);
    }

    public interface View2 extends MvpView {
        void onPasswordModified();
    }
}
