/*
 * Pairs the view and presenter interfaces for the app detail screen. The presenter receives
 * loadAppDetail with an id and reports back either the loaded bean through showAppDetail or a
 * failure through showError.
 */
package com.ralbetec.babybus.android.appdetail.mvp;

import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.network.NetworkError;

/**
 * Desc:查看产品详情契约
 */

public class AppDetailContract {

    public interface AppDetailView extends MvpView {
        /**
         * 加载数据成功
         *
         * @param appDetailBean
         */
        void showAppDetail(AppDetailBean appDetailBean);

        /**
         * Code=-1,显示自定义的加载数据失败的页面
         *
         * @param networkError
         */
        void showError(NetworkError networkError);
    }

    /**
     * Bound to AppDetailView through IPresenter, so an implementation drives exactly that view
     * type.
     */
    public interface Presenter extends IPresenter<AppDetailView> {
        /**
         * 加载应用信息
         *
         * @param appId 应用Id
         */
        void loadAppDetail(String appId);
    }
}
