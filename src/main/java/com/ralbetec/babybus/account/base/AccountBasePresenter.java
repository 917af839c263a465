/*
 * Base presenter for the account screens. It owns the AccountRemote that subclasses reuse and
 * sends SMS captcha requests, reporting any failure as a toast.
 */
package com.ralbetec.babybus.account.base;

import android.text.TextUtils;

import com.ralbetec.babybus.account.remote.AccountRemote;
import com.ralbetec.babybus.account.req.LoginReq;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.util.ToastUtil;

/**
 * 帐号模块Presenter基类：持有帐号接口，发送短信验证码
 */
public class AccountBasePresenter<V extends MvpView> extends BasePresenter<V> implements AccountIPresenter<V> {

    protected AccountRemote accountModel = new AccountRemote();

    /**
     * 发送短信验证码，失败时提示原因；倒计时由界面在点击时开始
     */
    @Override
    public void sendCode(String phone) {
        LoginReq req = new LoginReq();
        req.setPhone(phone);
        // Only failures are handled here; on success the callback's default hooks do nothing
        // further.
        subscribe(accountModel.sendSmsCaptcha(req), new AccountCallback() {
            @Override
            public void onError(NetworkError error) {
                super.onError(error);
                // A server failure carries ResultMessage, so that text is shown. A transport
                // failure arrives with an empty message and shows the fixed network notice
                // instead.
                if (!TextUtils.isEmpty(error.message)) {
                    ToastUtil.show(AppContext.getContext(), error.message);
                } else {
                    ToastUtil.show(AppContext.getContext(), "网络未连接，请检查网络设置");
                }
            }
        });
    }
}
