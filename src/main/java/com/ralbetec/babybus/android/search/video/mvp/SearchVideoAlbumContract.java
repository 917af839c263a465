/*
 * Pairs the album search view callbacks with the presenter that loads them. The presenter takes a
 * loading flag, search text and page number, and reports back through the view's success or error
 * method.
 */
package com.ralbetec.babybus.android.search.video.mvp;

import com.ralbetec.babybus.android.search.video.bean.SearchResultBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

/**
 * 专辑搜索页的数据
 */

public class SearchVideoAlbumContract {

    /**
     * 专辑搜索页出作用层
     */
    public interface View extends MvpView {
        void getSearchVideoAlbumSuccess(SearchResultBean bean);

        void getSearchVideoAlbumError();
    }

    /**
     * 专辑搜索页出Presenter层
     */
    public interface Presenter extends IPresenter<SearchVideoAlbumContract.View> {

        void getSearchVideoAlbum(boolean isShowLoading, String searchContent, int page);

    }
}
