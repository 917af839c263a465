/*
 * Pairs the personal info view with its presenter. The presenter loads, binds and unbinds the
 * third-party account and reports back through the view's show and hide methods, which
 * PersonInfoActivity implements to update the binding row and its button.
 */
package com.ralbetec.babybus.account.ui.info;

import com.ralbetec.babybus.account.bean.OpenLoginHmsReq;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.Map;

public class PersonInfoContract {
    public interface PersonInfoView extends MvpView {
        /**
         * 显示绑定的第三方帐号
         */
        void showThirdAccount(Map<String, String> data);

        /**
         * 隐藏第三方需要绑定的信息
         */
        void hideThirdBind();

        /**
         * 绑定成功
         */
        void showBindSuccess(String accessToken);

        /**
         * 解绑成功
         */
        void showUnbindSuccess();

    }

    public interface Presenter extends IPresenter<PersonInfoView> {
        void loadThirdAccount();

        void bindThirdAccount(OpenLoginHmsReq openLoginHmsReq);

        /**
         * 解绑
         */
        void unbind(int type);
    }
}
