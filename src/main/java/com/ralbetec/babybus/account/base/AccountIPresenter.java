package com.ralbetec.babybus.account.base;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

/**
 * 帐号模块Presenter：都可发送短信验证码
 */
public interface AccountIPresenter<V extends MvpView> extends IPresenter<V> {

    /**
     * 发送短信验证码
     */
    void sendCode(String phone);
}
