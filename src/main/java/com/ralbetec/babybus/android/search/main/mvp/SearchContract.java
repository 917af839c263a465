package com.ralbetec.babybus.android.search.main.mvp;

import com.ralbetec.babybus.android.search.main.bean.SearchAssociatedWordBean;
import com.ralbetec.babybus.android.search.main.bean.SearchHotWordBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

/**
 * 搜索契约类
 *
 */
public class SearchContract {

    /**
     * view
     */
    public interface View extends MvpView {

        /**
         * 获取搜索热词成功
         */
        void getSearchWordSuccess(SearchHotWordBean hotWordBean);

        /**
         * 获取搜索热词失败
         */
        void getSearchWordError();

        /**
         * 获取搜索联想词成功
         */
        void getSearchAssociatedWordSuccess(List<SearchAssociatedWordBean> data);

        /**
         * 获取搜索联想词失败
         */
        void getSearchAssociatedWordError();
    }

    /**
     * presenter
     */
    public interface Presenter extends IPresenter<SearchContract.View> {

        /**
         * 获取搜索热词
         */
        void getSearchWord();

        /**
         * 获取搜索联想词
         *
         * @param name 关键字
         */
        void getSearchAssociatedWord(String name);
    }
}
