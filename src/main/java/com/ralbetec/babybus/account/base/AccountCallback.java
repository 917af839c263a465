/*
 * Adapts an RxJava Observer of AccountBaseResBean into simpler hooks. onStart runs at
 * subscription, and a success code runs onSuccess and then onResponse. A failure code or a thrown
 * error runs onError with a NetworkError, and onFinish runs after each outcome.
 */
package com.ralbetec.babybus.account.base;

import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 帐号接口回调：成功走 onSuccess、onResponse；服务器返回失败（ResultCode、ResultMessage）
 * 和网络异常走 onError；每次请求结束后回调 onFinish、onComplete
 */
public abstract class AccountCallback<T> implements Observer<AccountBaseResBean<T>> {

    /**
     * 网络异常时的错误码
     */
    public static final String NETWORK_ERROR_CODE = "-1";

    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(AccountBaseResBean<T> res) {
        if (res.isSuccess()) {
            onSuccess(res);
            onResponse(res);
        } else {
            // The server's own code and message become the NetworkError, so handlers can show the
            // server's text.
            onError(new NetworkError(res.getResultCode(), res.getResultMessage()));
        }
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        // Every thrown error maps to code -1 with an empty message, so handlers cannot tell them
        // apart; the cause is only logged.
        onError(new NetworkError(NETWORK_ERROR_CODE, ""));
        LogUtils.e("AccountCallback", String.valueOf(e));
        // RxJava sends no onComplete after onError, so it is called here to let subclasses close
        // their loading state in either case.
        onComplete();
        onFinish();
    }

    /**
     * 请求完成（出错时也会回调），子类在此关闭Loading
     */
    @Override
    public void onComplete() {
    }

    /**
     * 请求开始
     */
    public void onStart() {
    }

    public void onSuccess(AccountBaseResBean<T> res) {
    }

    public void onResponse(AccountBaseResBean<T> res) {
    }

    public void onError(NetworkError error) {
        LogUtils.e("AccountCallback", error.code + ":" + error.message);
    }

    /**
     * 请求结束，成功或失败都会回调
     */
    public void onFinish() {
    }

    /**
     * 请求取消
     */
    public void onCancel() {
    }
}
