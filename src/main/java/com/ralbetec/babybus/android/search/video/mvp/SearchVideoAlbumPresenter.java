/*
 * Drives the album search screen. It asks the model for one page and, if asked, shows a loading
 * view while waiting. On a response it switches the view to content or error, then passes the
 * result or the failure to the view's callbacks.
 */
package com.ralbetec.babybus.android.search.video.mvp;

import com.ralbetec.babybus.android.search.video.bean.SearchResultBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkSubscriber;

/**
 * 专辑搜索页调Model类取数据
 */

public class SearchVideoAlbumPresenter extends BasePresenter<SearchVideoAlbumContract.View> implements SearchVideoAlbumContract.Presenter {

    private SearchVideoAlbumModel searchVideoAlbumModel;

    public SearchVideoAlbumPresenter() {
        searchVideoAlbumModel = new SearchVideoAlbumModel();
    }

    @Override
    public void getSearchVideoAlbum(final boolean isShowLoading, String content, int pageIndex) {
        // With isShowLoading false, the view's loading, content and error states are all left
        // unchanged; only the success or error callback runs.
        if (isShowLoading) {
            getView().showLoadingView();
        }
        subscribe(searchVideoAlbumModel.getSearchVideoAlbum(content, pageIndex), new NetworkSubscriber<ApiResponse<SearchResultBean>>() {

            @Override
            public void onNext(ApiResponse<SearchResultBean> searchEntity) {
                if (isShowLoading) {
                    getView().showContentView();
                }
                // The content view is restored before this callback, so the callback runs with the
                // content state already visible.
                getView().getSearchVideoAlbumSuccess(searchEntity.data);
            }

            @Override
            public void onError(Throwable t) {
                if (isShowLoading) {
                    getView().showErrorView();
                }
                getView().getSearchVideoAlbumError();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
