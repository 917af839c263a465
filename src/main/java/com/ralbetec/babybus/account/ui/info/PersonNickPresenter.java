/*
 * Sends a nickname change to the server through AccountRemote. On success it writes the new nick
 * into the UserBean cached by AccountManager before telling the view, and on failure it closes the
 * loading dialog and toasts the error message.
 */
package com.ralbetec.babybus.account.ui.info;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.base.AccountCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.remote.AccountRemote;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.util.ToastUtil;

public class PersonNickPresenter extends BasePresenter<PersonContract.NickView> implements PersonContract.Presenter {

    protected AccountRemote accountRepository = new AccountRemote();

    @Override
    public void modifyNick(final String nick) {
        // The dialog opened here is closed in both onSuccess and onError.
        getView().showLoadingDialog("修改中");
        subscribe(accountRepository.changeNickName(nick), new AccountCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AccountBaseResBean entity) {
                ToastUtil.showToast(AppContext.getContext(), "修改成功");
                UserBean userBean = AccountManager.getInstance().getUser();
                // The nick argument, not a field of the server response, is what gets written into
                // the cached user.
                userBean.setNickName(nick);
                AccountManager.getInstance().updateUser(userBean, false);
                // The success toast and the cache update run even with no view attached; only the
                // calls on the view are guarded.
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().onNickUpdated();
                }
            }

            @Override
            public void onError(NetworkError e) {
                // The base error handling runs first, then the dialog closes and the error's
                // message is toasted.
                super.onError(e);
                if (getView() != null) {
                    getView().hideLoadingDialog();
                }
                ToastUtil.showToast(AppContext.getContext(), e.message);
            }
        });
    }

}
