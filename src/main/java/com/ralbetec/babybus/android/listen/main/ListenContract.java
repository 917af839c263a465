/*
 * Defines the view and presenter pair for the listen home page: the presenter's loadData fetches
 * the home items and passes them to the view through showData.
 */
package com.ralbetec.babybus.android.listen.main;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

/**
 * 功能：听听契约类
 */
public class ListenContract {

    interface ListenView extends MvpView {
        //显示听听首页数据
        void showData(List<ListenItem> listenItems);
    }

    interface Presenter extends IPresenter<ListenView> {
        //加载听听首页数据
        void loadData(boolean showLoading);
    }
}
