/*
 * Loads the column list for its view. loadColumns clears the cached column-list entry, requests
 * columns for platform type 2 and passes the request to BasePresenter.subscribe with a response
 * observer. On success the list goes to showColumns. On error it shows the error and posts a
 * RecommendRefreshEvent on the default EventBus. A view must be attached before the call, because
 * every branch calls getView() with no check.
 */
package com.ralbetec.babybus.android.recommend.column;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.recommend.recommend.RecommendRefreshEvent;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColumnPresenter extends BasePresenter<ColumnContract.ColumnView<List<ColumnBean>>> implements ColumnContract.Presenter<List<ColumnBean>> {

    private ColumnListApi api;

    public ColumnPresenter() {
        api = new ColumnListApi();
    }

    @Override
    public void loadColumns(final boolean showLoading) {
        // showLoading only switches between the loading, content and error states; showColumns and
        // showErr run in either case.
        if(showLoading){
            getView().showLoadingView();
        }
        //去掉缓存
        CacheController.getInstance().clearCache("Index/GetColumnList/2");
        // The 2 is sent as the platformType form field and is also the last segment of the cache
        // key.
        io.reactivex.Observable<ApiResponse<List<ColumnBean>>> observable = api.fetchColumns(2);
        subscribe(observable, new ApiObserver<List<ColumnBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ApiResponse<List<ColumnBean>> response) {
                if(showLoading){
                    getView().showContentView();
                }
                // response.data goes to the view unchanged; nothing here checks it for null or
                // empty.
                getView().showColumns(response.data);
            }

            @Override
            public void onError(NetworkError error) {
                if(showLoading){
                    getView().showErrorView();
                }
                getView().showErr(error);
                // The refresh event is posted only on this error path, not on success.
                EventBus.getDefault().post(new RecommendRefreshEvent());
            }
        }, CacheMode.FIRSTCACHE, "Index/GetColumnList/2", new TypeToken<ApiResponse<List<ColumnBean>>>() {
        }.getType());
    }
}
