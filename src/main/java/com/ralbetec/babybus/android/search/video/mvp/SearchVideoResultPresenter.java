/*
 * Loads one page of video search results through the model and reports to the view. It wraps the
 * call in loading, content and error views only when the caller asks for them.
 */
package com.ralbetec.babybus.android.search.video.mvp;

import com.ralbetec.babybus.android.search.video.bean.SearchResultBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkSubscriber;

/**
 * 视频搜索页调Model类取数据
 */

public class SearchVideoResultPresenter extends BasePresenter<SearchVideoResultContract.View> implements SearchVideoResultContract.Presenter {

    private SearchVideoResultModel searchResultModel;

    public SearchVideoResultPresenter() {
        searchResultModel = new SearchVideoResultModel();
    }

    @Override
    public void getSearchVideoResult(final boolean isShowLoading, String content, int pageIndex) {
        if (isShowLoading) {
            getView().showLoadingView();
        }
        // The subscriber's onComplete is empty, so all view updates happen in onNext or onError.
        subscribe(searchResultModel.getSearchResult(content, pageIndex), new NetworkSubscriber<ApiResponse<SearchResultBean>>() {

            @Override
            public void onNext(ApiResponse<SearchResultBean> searchEntity) {
                if (isShowLoading) {
                    getView().showContentView();
                }
                getView().getSearchVideoResultSuccess(searchEntity.data);
            }

            @Override
            public void onError(Throwable t) {
                // The error view is shown before the error callback, in the same order as
                // showContentView and the success callback above.
                if (isShowLoading) {
                    getView().showErrorView();
                }
                getView().getSearchVideoResultError();
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
