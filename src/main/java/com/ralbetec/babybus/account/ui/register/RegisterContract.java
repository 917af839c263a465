/*
 * Declares the contract for registering with a phone number, password and verification code: a
 * presenter interface that receives the three values, and a view interface told when the account
 * has been registered and saved.
 */
package com.ralbetec.babybus.account.ui.register;

import com.ralbetec.babybus.account.base.AccountIPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

/**
 * Desc：手机号注册
 */
public class RegisterContract {

    /**
     * Extends MvpView, so any failure or progress reporting comes from that base interface rather
     * than from a method declared here.
     */
    public interface RegisterView extends MvpView {
        /**
         * 注册成功，用户已保存
         */
        void onRegisterSuccess();
    }

    /**
     * The presenter is typed on RegisterView through AccountIPresenter, so it can only attach
     * views that implement this contract.
     */
    public interface Presenter extends AccountIPresenter<RegisterView> {
        /**
         * 手机号+密码+验证码注册
         */
        void register(String phone, String password, String code);
    }
}
