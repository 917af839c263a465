/*
 * Adapts an RxJava observer into success and failure callbacks; the exception is wrapped with code
 * -1, and every terminal path ends with onAfter and then onFinish.
 */
package com.ralbetec.babybus.core.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * desc 接口回调：成功走 onSuccess，服务器返回失败走 onFail（默认转给 onError），
 * 网络异常走 onError；每次请求结束后依次回调 onAfter、onFinish
 */
public abstract class ApiObserver<T> implements Observer<ApiResponse<T>> {

    /**
     * 网络异常时的错误码
     */
    public static final String NETWORK_ERROR_CODE = "-1";

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is not kept, so this observer cannot cancel its own request.
        onStart();
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            onFail(new NetworkError(response.code, response.message));
        }
        onAfter();
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        // Calls the abstract NetworkError overload; the message is null when the throwable carries
        // none.
        onError(new NetworkError(NETWORK_ERROR_CODE, e.getMessage()));
        onAfter();
        onFinish();
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求开始
     */
    public void onStart() {
    }

    public abstract void onSuccess(ApiResponse<T> response);

    public abstract void onError(NetworkError error);

    /**
     * 服务器返回失败
     */
    public void onFail(NetworkError error) {
        onError(error);
    }

    public void onAfter() {
    }

    public void onFinish() {
    }
}
