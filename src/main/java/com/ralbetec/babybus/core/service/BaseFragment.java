/*
 * Gives fragments the same state views as BaseActivity: loading, error with a retry that reruns
 * loadData, and empty. All are drawn into mStateView through the StateViewHelper singleton.
 */
package com.ralbetec.babybus.core.service;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.stateview.RetryCallback;
import com.ralbetec.babybus.core.service.stateview.StateViewHelper;

public abstract class BaseFragment<P extends IPresenter<V>, V extends MvpView> extends com.ralbetec.babybus.core.mvp.BaseFragment<P, V> {

    @Override
    public void showLoadingView() {
        StateViewHelper.getInstance().showLoading(mStateView);
    }

    @Override
    public void showErrorView() {
        // The retry callback calls loadData again, so reloading and retrying share one code path.
        StateViewHelper.getInstance().showError(mStateView, new RetryCallback() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    @Override
    public void showErr(NetworkError error) {

    }

    /**
     * 显示空数据视图
     */
    public void showEmptyViewDefault(String message, boolean isShowImage) {
        StateViewHelper.getInstance().showEmpty(mStateView, message, isShowImage);
    }
}
