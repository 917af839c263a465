/*
 * Drives the four login flows of the login screen: each method builds or takes a request, hands an
 * accountModel call to subscribe together with an AccountCallback, and reacts inside that
 * callback. On a successful response it toasts the server message, stores the returned user
 * through AccountManager.updateUser(data, true) and calls the view's onLoginSuccess. On a network
 * error it toasts the error message, or a fixed no-network text when the message is empty. The
 * phone and password flows also log a "fail_login" analytics label, picking the event id string by
 * EnvironmentChecker.isDaquan(). Where the loading dialog is hidden differs per method.
 */
package com.ralbetec.babybus.account.ui.login;

import android.text.TextUtils;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.base.AccountBasePresenter;
import com.ralbetec.babybus.account.base.AccountCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.OpenLoginHmsReq;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.req.LoginReq;
import com.ralbetec.babybus.account.util.ResourceHelper;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;
import com.ralbetec.babybus.core.service.util.ToastUtil;

/**
 * Desc：登录界面Presenter
 */
public class LoginPresenter extends AccountBasePresenter<LoginContract.View>
        implements LoginContract.Presenter {

    @Override
    public void loginByPhone(String phone, String code) {
        // This flow closes the dialog in onResponse or onError, not in onComplete, which stays
        // empty.
        getView().showLoadingDialog("登录中");
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(phone);
        loginReq.setCaptchaNo(code);
        // Phone number and captcha travel in a LoginReq; loginByRequest sends a caller-built
        // request through the same accountModel.login call.
        subscribe(accountModel.login(loginReq), new AccountCallback<UserBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResponse(AccountBaseResBean<UserBean> res) {
                // The dialog is hidden before the success check, so a non-success response also
                // clears it; such a response shows no toast and keeps the view on the login
                // screen.
                getView().hideLoadingDialog();
                if (res.isSuccess()) {
                    ToastUtil.show(AppContext.getContext(), res.getResultMessage());
                    // Every login path here passes true, while the password screens pass false
                    // when they only patch the stored user.
                    AccountManager.getInstance().updateUser(res.getData(), true);
                    getView().onLoginSuccess();
                }
            }

            @Override
            public void onError(NetworkError error) {
                // The base handling runs first, and then this flow adds its own toast and
                // analytics.
                super.onError(error);
                getView().hideLoadingDialog();
                // A null or empty message falls back to the fixed no-network text, so a failure
                // always shows some toast.
                if (!TextUtils.isEmpty(error.message)) {
                    ToastUtil.show(AppContext.getContext(), error.message);
                } else {
                    ToastUtil.show(AppContext.getContext(), "网络未连接，请检查网络设置");
                }

                // Both branches log the same "fail_login" label and text; only the event id string
                // resource differs.
                if (EnvironmentChecker.isDaquan()) {
                    AnalysisManager
                            .getInstance()
                            .onEventLabel(AppContext.getContext(),
                                    ResourceHelper.getString(R.string.account_analyse_login_click_daquan),
                                    "fail_login",
                                    "登录失败");
                } else {
                    AnalysisManager
                            .getInstance()
                            .onEventLabel(AppContext.getContext(),
                                    ResourceHelper.getString(R.string.account_analyse_login_click),
                                    "fail_login",
                                    "登录失败");
                }
            }
        });
    }

    @Override
    public void loginByPassword(String accountKey, String inputPassword) {
        // Unlike loginByPhone, this flow closes the dialog in onComplete rather than in onResponse
        // or onError.
        getView().showLoadingDialog("登录中");

        // The third argument is passed as an empty string.
        subscribe(accountModel.loginByPhone(accountKey, inputPassword,""),
                new AccountCallback<UserBean>() {

                    @Override
                    public void onComplete() {
                        getView().hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(AccountBaseResBean<UserBean> res) {
                        // A non-success response does nothing here beyond what onComplete and
                        // onFinish do.
                        if (res.isSuccess()) {
                            ToastUtil.show(AppContext.getContext(), res.getResultMessage());
                            AccountManager.getInstance().updateUser(res.getData(), true);
                            getView().onLoginSuccess();
                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        super.onError(error);
                        if (!TextUtils.isEmpty(error.message)) {
                            ToastUtil.show(AppContext.getContext(), error.message);
                        } else {
                            ToastUtil.show(AppContext.getContext(), "网络未连接，请检查网络设置");
                        }

                        if (EnvironmentChecker.isDaquan()) {
                            AnalysisManager
                                    .getInstance()
                                    .onEventLabel(AppContext.getContext(),
                                            ResourceHelper.getString(R.string.account_analyse_login_click_daquan),
                                            "fail_login",
                                            "登录失败");
                        } else {
                            AnalysisManager
                                    .getInstance()
                                    .onEventLabel(AppContext.getContext(),
                                            ResourceHelper.getString(R.string.account_analyse_login_click),
                                            "fail_login",
                                            "登录失败");
                        }
                    }

                    // After the base onFinish, this lets the view react to the end of the attempt
                    // through onLoginFinish.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getView().onLoginFinish();
                    }
                });
    }

    @Override
    public void loginByRequest(LoginReq loginReq) {
        // Handling matches loginByPhone, except that failures here are not reported to analytics.
        getView().showLoadingDialog("登录中");
        subscribe(accountModel.login(loginReq), new AccountCallback<UserBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResponse(AccountBaseResBean<UserBean> res) {
                getView().hideLoadingDialog();

                if (res.isSuccess()) {
                    ToastUtil.show(AppContext.getContext(), res.getResultMessage());
                    AccountManager.getInstance().updateUser(res.getData(), true);
                    getView().onLoginSuccess();
                }

            }

            @Override
            public void onError(NetworkError error) {
                super.onError(error);
                getView().hideLoadingDialog();
                if (!TextUtils.isEmpty(error.message)) {
                    ToastUtil.show(AppContext.getContext(), error.message);
                } else {
                    ToastUtil.show(AppContext.getContext(), "网络未连接，请检查网络设置");
                }
            }


        });
    }

    @Override
    public void loginByOpenHms(OpenLoginHmsReq hmsReq) {
        // No loading dialog is opened in this method, yet the callbacks call hideLoadingDialog.
        subscribe(accountModel.loginHms(hmsReq), new AccountCallback<UserBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResponse(AccountBaseResBean<UserBean> res) {
                // Each view access in onResponse and onError is guarded, because the view can be
                // null by the time the response arrives.
                if (getView() != null) {
                    getView().hideLoadingDialog();
                }

                if (res.isSuccess()) {
                    ToastUtil.show(AppContext.getContext(), res.getResultMessage());
                    // The user is stored before the view check, so the login is kept even when no
                    // view is attached.
                    AccountManager.getInstance().updateUser(res.getData(), true);
                    if (getView() != null) {
                        getView().onLoginSuccess();
                    }
                }
            }

            @Override
            public void onError(NetworkError error) {
                super.onError(error);
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // An error whose code equals "Register" sends the view to onNeedRegister, and
                    // the error toast below is still shown.
                    if ("Register".equals(error.code)) {
                        getView().onNeedRegister();
                    }
                }

                if (!TextUtils.isEmpty(error.message)) {
                    ToastUtil.show(AppContext.getContext(), error.message);
                } else {
                    ToastUtil.show(AppContext.getContext(), "网络未连接，请检查网络设置");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getView().onLoginFinish();
            }
        });
    }
}
