/*
 * Submits a password change through accountModel.forgetPassword and reports the outcome to the
 * password screen. The result message is toasted for every response. On success the view gets
 * onPasswordModified, and when the response carries a non-empty login signature, the stored user
 * takes that signature through updateUser(user, false).
 */
package com.ralbetec.babybus.account.ui.modify;

import android.text.TextUtils;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.base.AccountBasePresenter;
import com.ralbetec.babybus.account.base.AccountCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.ManagePwdResBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.util.ToastUtil;

/**
 * Desc：修改密码Presenter
 */
public class ModifyPasswordPresenter extends AccountBasePresenter<ModifyPasswordContract.View2>
        implements ModifyPasswordContract.Presenter {

    @Override
    public void changePassword(String phone, String newPassword, String verifyCode) {
        getView().showLoadingDialog("密码修改中...");

        subscribe(accountModel.forgetPassword(phone, newPassword, verifyCode), new AccountCallback<ManagePwdResBean>() {
            @Override
            public void onComplete() {
                // The loading dialog opened above is closed in onComplete rather than in
                // onResponse or onError.
                getView().hideLoadingDialog();
            }

            @Override
            public void onResponse(AccountBaseResBean<ManagePwdResBean> res) {
                ToastUtil.show(AppContext.getContext(), res.getResultMessage());
                if (res.isSuccess()) {
                    // The view is notified before the signature is saved; the activity's
                    // onPasswordModified finishes the screen, and the stored user is still updated
                    // afterwards.
                    getView().onPasswordModified();
                    if (res.getData() != null && !TextUtils.isEmpty(res.getData().getLoginSignature())) {
                        // The current stored user is reused, and only its signature is replaced.
                        UserBean user = AccountManager.getInstance().getUser();
                        user.setLoginSignature(res.getData().getLoginSignature());
                        AccountManager.getInstance().updateUser(user, false);
                    }

                }
            }

            @Override
            public void onError(NetworkError error) {
                super.onError(error);
                // No fallback text is used here, unlike the login flows, so the toast shows
                // error.message as given.
                ToastUtil.show(AppContext.getContext(), error.message);
            }
        });
    }
}
