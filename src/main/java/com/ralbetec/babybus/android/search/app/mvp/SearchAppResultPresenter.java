/*
 * Runs an app search through SearchAppResultModel and reports the result to the attached view. It
 * optionally switches between loading, content and error screens along the way. One model is built
 * in the constructor and reused for every request. The subscription is handed to
 * BasePresenter.subscribe.
 */
package com.ralbetec.babybus.android.search.app.mvp;

import com.ralbetec.babybus.android.search.app.bean.SearchAppResultBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkSubscriber;

import java.util.List;

public class SearchAppResultPresenter extends BasePresenter<SearchAppResultContract.View> implements SearchAppResultContract.Presenter {


    private SearchAppResultModel searchAppResultModel;

    public SearchAppResultPresenter() {
        searchAppResultModel = new SearchAppResultModel();
    }

    @Override
    public void getSearchAppResult(final boolean isShowLoading, String searchKey, int pageIndx) {

        // The same flag is checked again in onNext and onError, so quiet requests such as loading
        // more pages never touch the screen state.
        if (isShowLoading) {
            getView().showLoadingView();
        }
        subscribe(searchAppResultModel.getSearchResult(searchKey, pageIndx),
                new NetworkSubscriber<ApiResponse<List<SearchAppResultBean>>>() {
                    @Override
                    public void onNext(ApiResponse<List<SearchAppResultBean>> listApiResponse) {
                        if (isShowLoading) {
                            getView().showContentView();
                        }
                        // Passes only the data field of the response to the view.
                        getView().getSearchAppResultSuccess(listApiResponse.data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isShowLoading) {
                            getView().showErrorView();
                        }
                        // The error callback is made even when isShowLoading is false, so the view
                        // always learns that the request failed.
                        getView().getSearchAppResultError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
