/*
 * Pairs a column view that receives a ColumnBean list with a presenter, bound to that view through
 * IPresenter, whose loadColumns starts the fetch.
 */
package com.ralbetec.babybus.android.recommend.column;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class ColumnContract {
    public interface ColumnView<T> extends MvpView {
        void showColumns(List<ColumnBean> data);
    }

    public  interface Presenter<T> extends IPresenter<ColumnView<T>> {
        void loadColumns(boolean showloading);
    }

}
