/*
 * Logs a user in with a phone number and an SMS code. login shows a loading dialog and calls the
 * account model's loginByPhone. It delays the response by 100 ms and hands it to an
 * AccountCallback. On success the callback stores the user and notifies the view. On error it
 * toasts a message and records an analytics failure event.
 */
package com.ralbetec.babybus.account.ui.verify;

import android.text.TextUtils;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.base.AccountBasePresenter;
import com.ralbetec.babybus.account.base.AccountCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.util.ResourceHelper;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;
import com.ralbetec.babybus.core.service.util.ToastUtil;

import java.util.concurrent.TimeUnit;

public class SmsPresenter extends AccountBasePresenter<SmsContract.SmsView> implements SmsContract.Presenter {


    @Override
    public void login(String phone, String code) {
        //登录
        getView().showLoadingDialog("登录中");
        // An empty string is passed as the second argument alongside the code. delay holds the
        // emitted response back 100 milliseconds before the callback sees it.
        subscribe(accountModel.loginByPhone(phone, "", code).delay(100, TimeUnit.MILLISECONDS),
                new AccountCallback<UserBean>() {
            @Override
            public void onComplete() {
                getView().hideLoadingDialog();
            }

            @Override
            public void onSuccess(AccountBaseResBean<UserBean> data) {
                // A response whose isSuccess is false gets no toast and no view call in this
                // method.
                if (data.isSuccess()) {
                    ToastUtil.show(AppContext.getContext(), data.getResultMessage());
                    AccountManager.getInstance().updateUser(data.getData(), true);
                    getView().onLoginSuccess();
                }
            }

            @Override
            public void onError(NetworkError error) {
                super.onError(error);
                // TextUtils.isEmpty covers both null and "", so the toast falls back to a fixed
                // no-network text and never shows blank.
                if (!TextUtils.isEmpty(error.message)) {
                    ToastUtil.show(AppContext.getContext(), error.message);
                } else {
                    ToastUtil.show(AppContext.getContext(), "网络未连接，请检查网络设置");
                }
                // The same two analytics ids as registration are used, chosen by
                // EnvironmentChecker.isEnabled, with a login-failure label.
                if (EnvironmentChecker.isEnabled()) {
                    AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),
                            ResourceHelper.getString(R.string.account_analyse_login_click_daquan), "fail_login", "登录失败");
                } else {
                    AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),
                            ResourceHelper.getString(R.string.account_analyse_login_click), "fail_login", "登录失败");
                }
            }

            @Override
            public void onCancel() {
                // Only delegates to the base callback.
                super.onCancel();
            }
        });
    }
}
