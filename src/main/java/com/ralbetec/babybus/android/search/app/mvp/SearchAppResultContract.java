/*
 * Pairs the view callbacks for a paged app search with the presenter call that triggers them.
 */
package com.ralbetec.babybus.android.search.app.mvp;

import com.ralbetec.babybus.android.search.app.bean.SearchAppResultBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class SearchAppResultContract {
    public interface View extends MvpView {
        void getSearchAppResultSuccess(List<SearchAppResultBean> appList);

        void getSearchAppResultError();

    }

    public interface Presenter extends IPresenter<View> {

        /**
         * isShowLoading decides whether the loading, content and error views are toggled around
         * the request.
         */
        void getSearchAppResult(final boolean isShowLoading, String searchKey, final int pageIndex);
    }
}
