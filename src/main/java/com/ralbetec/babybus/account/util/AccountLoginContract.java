/*
 * Declares callbacks that a login screen calls on its host for back navigation, third-device
 * verification and loading state.
 */
package com.ralbetec.babybus.account.util;

/**
 * 登录界面的操作回调
 */
public class AccountLoginContract {

    public interface Callback {
        void onBackPressedAction();

        /**
         * 第三台设备登录，需短信验证
         */
        void onThirdLoginClick();

        void setLoading(boolean loading);
    }
}
