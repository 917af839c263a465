/*
 * MVP contract for the login screens. One presenter offers phone-code, password, request-based and
 * Huawei login, and reports to a base View through success, finish and need-register callbacks.
 * PhoneLoginView adds failure and code-sent callbacks for the code-based screen.
 */
package com.ralbetec.babybus.account.ui.login;

import com.ralbetec.babybus.account.base.AccountIPresenter;
import com.ralbetec.babybus.account.bean.OpenLoginHmsReq;
import com.ralbetec.babybus.account.req.LoginReq;
import com.ralbetec.babybus.core.mvp.MvpView;

/**
 * Desc：登录界面
 */
public class LoginContract {

    public interface View extends MvpView {
        /**
         * 登录成功，用户已保存
         */
        void onLoginSuccess();

        /**
         * 一次登录请求结束（成功或失败）
         */
        void onLoginFinish();

        /**
         * 第三方帐号未注册，需要绑定手机号
         */
        void onNeedRegister();
    }

    /**
     * 手机号+验证码登录的界面
     */
    public interface PhoneLoginView extends View {
        /**
         * Defined only on the subtype, so a presenter holding the base View type must check for
         * PhoneLoginView before calling these.
         */
        void onLoginFailed();

        void onCodeSent();
    }

    /**
     * Built on AccountIPresenter, whereas PersonContract's presenter uses the core IPresenter.
     */
    public interface Presenter extends AccountIPresenter<View> {
        /**
         * 手机号+验证码登录
         */
        void loginByPhone(String phone, String code);

        /**
         * 手机号+密码登录
         */
        void loginByPassword(String phone, String password);

        /**
         * 手机号+验证码登录，可带第三方帐号绑定
         */
        void loginByRequest(LoginReq loginReq);

        /**
         * 华为帐号登录
         */
        void loginByOpenHms(OpenLoginHmsReq hmsReq);
    }
}
