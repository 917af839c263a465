/*
 * Drives phone registration for the register screen. register shows a loading dialog, subscribes
 * to the account model's registerPhone call and handles the response in an AccountCallback. On a
 * successful result it stores the returned user through AccountManager, then tells the view. A
 * rejected result or a network error is shown as a toast, and network errors are also logged as an
 * analytics failure event.
 */
package com.ralbetec.babybus.account.ui.register;

import android.arch.lifecycle.LifecycleOwner;
import android.util.Log;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.base.AccountBasePresenter;
import com.ralbetec.babybus.account.base.AccountCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.req.LoginReq;
import com.ralbetec.babybus.account.util.ResourceHelper;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;
import com.ralbetec.babybus.core.service.util.ToastUtil;

/**
 * 注册逻辑
 *
 */
public class RegisterPresenter extends AccountBasePresenter<RegisterContract.RegisterView>
        implements RegisterContract.Presenter {
    @Override
    public void register(final String username, String pwd, String phoneCode) {
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(username);
        getView().showLoadingDialog("注册中...");
        subscribe(accountModel.registerPhone(username, pwd, phoneCode), new AccountCallback<UserBean>() {
            @Override
            public void onComplete() {
                // Hides the dialog opened before the request started.
                getView().hideLoadingDialog();
            }

            @Override
            public void onSuccess(AccountBaseResBean<UserBean> data) {
                // A server-side rejection arrives here with isSuccess false rather than in
                // onError, so its message is toasted from getResultMessage.
                if (data.isSuccess()) {
                    // The user is stored before onRegisterSuccess, so the view reacts only after
                    // the account state has been updated.
                    AccountManager.getInstance().updateUser(data.getData(), true);
                    getView().onRegisterSuccess();
                } else {
                    ToastUtil.show(AppContext.getContext(), data.getResultMessage());
                }
            }

            @Override
            public void onError(NetworkError error) {
                // Base error handling runs first. The failure is then labelled under one of two
                // analytics event ids, chosen by EnvironmentChecker.isEnabled, with the same
                // "fail_login" action and label.
                super.onError(error);
                if (EnvironmentChecker.isEnabled()) {
                    AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),
                            ResourceHelper.getString(R.string.account_analyse_login_click_daquan), "fail_login", "注册失败");
                } else {
                    AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),
                            ResourceHelper.getString(R.string.account_analyse_login_click), "fail_login", "注册失败");
                }
                // The toast shows error.message as given, with no fallback text.
                ToastUtil.show(AppContext.getContext(), error.message);
            }
        });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Lifecycle teardown is left to the base presenter. The log line only marks that it ran.
        super.onDestroy(owner);
        Log.e("LifecycleOwner Test ", "onDestroy");
    }
}
