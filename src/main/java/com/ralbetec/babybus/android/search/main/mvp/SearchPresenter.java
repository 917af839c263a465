/*
 * Connects the search view to SearchModel: each method subscribes to one request through the base
 * presenter and reports the result to the attached view. The hot-word request drives the loading,
 * content and error screens, while the suggested-word request reports only success or failure and
 * changes no screen state.
 */
package com.ralbetec.babybus.android.search.main.mvp;

import com.ralbetec.babybus.android.search.main.bean.SearchAssociatedWordBean;
import com.ralbetec.babybus.android.search.main.bean.SearchHotWordBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkSubscriber;

import java.util.List;

/**
 * 搜索Presenter
 *
 */
public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    private SearchModel searchModel = new SearchModel();

    @Override
    public void getSearchWord() {
        // The loading view goes up before subscribing so it covers the wait; onNext switches to
        // content before handing the data over.
        getView().showLoadingView();
        subscribe(searchModel.getSearchWord(), new NetworkSubscriber<ApiResponse<SearchHotWordBean>>() {
            @Override
            public void onNext(ApiResponse<SearchHotWordBean> response) {
                getView().showContentView();
                // response.data is handed to the view as it is, without a null check.
                getView().getSearchWordSuccess(response.data);
            }

            @Override
            public void onError(Throwable e) {
                // Only the error screen is shown, and the throwable is not passed on to the view.
                getView().showErrorView();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void getSearchAssociatedWord(String word) {
        // No loading or content view is shown here, so a suggestion request leaves the current
        // screen as it is.
        subscribe(searchModel.getSearchAssociatedWord(word), new NetworkSubscriber<ApiResponse<List<SearchAssociatedWordBean>>>() {
            @Override
            public void onNext(ApiResponse<List<SearchAssociatedWordBean>> associatedWordBean) {
                getView().getSearchAssociatedWordSuccess(associatedWordBean.data);
            }

            @Override
            public void onError(Throwable e) {
                // Failures reach the view as a callback with no details about the error.
                getView().getSearchAssociatedWordError();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
