/*
 * Loads an app's detail for the contract view. It shows a loading state, then subscribes to the
 * Observable from AppDetailApi through the base class. When the response arrives, it switches the
 * view to content or to an error state.
 */
package com.ralbetec.babybus.android.appdetail.mvp;

import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;

/**
 * Desc:查看产品详情Presenter
 */

public class AppDetailPresenter extends BasePresenter<AppDetailContract.AppDetailView> implements AppDetailContract.Presenter {

    private AppDetailApi api;

    public AppDetailPresenter() {
        api = new AppDetailApi();
    }

    /**
     * 加载产品详情
     *
     * @param appId
     */
    @Override
    public void loadAppDetail(String appId) {
        getView().showLoadingView();
        subscribe(api.fetchAppDetail(appId),
                new ApiObserver<AppDetailBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ApiResponse<AppDetailBean> response) {
                        getView().showContentView();
                        getView().showAppDetail(response.getData());
                    }

                    @Override
                    public void onError(NetworkError networkError) {
                        // The constant is compared first, so a null code falls through to the else
                        // branch. Code "-1" keeps the content view and hands the error to
                        // showError for its own failure page, while any other code shows the
                        // generic error view.
                        if ("-1".equals(networkError.code)) {
                            getView().showContentView();
                            getView().showError(networkError);
                        } else {
                            getView().showErrorView();
                        }
                    }
                });
    }

}
