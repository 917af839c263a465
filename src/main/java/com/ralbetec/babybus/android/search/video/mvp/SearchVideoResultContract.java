/*
 * Same shape as the album contract but for video search. The presenter takes a loading flag,
 * search text and page number, and answers through the view's success or error callback.
 */
package com.ralbetec.babybus.android.search.video.mvp;

import com.ralbetec.babybus.android.search.video.bean.SearchResultBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

/**
 * 视频搜索页的数据
 */
public class SearchVideoResultContract {

    /**
     * 视频搜索页作用层
     */
    public interface View extends MvpView {
        void getSearchVideoResultSuccess(SearchResultBean bean2);

        void getSearchVideoResultError();
    }

    /**
     * 视频频搜索页出Presenter层
     */
    public interface Presenter extends IPresenter<SearchVideoResultContract.View> {

        void getSearchVideoResult(boolean isShowLoading, String searchContent, int page);

    }
}
