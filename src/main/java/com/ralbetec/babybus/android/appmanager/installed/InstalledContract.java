/*
 * Pairs the presenter that loads installed apps with the view that shows them.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import com.ralbetec.babybus.android.appmanager.AppManagerBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class InstalledContract {
    public interface Presenter extends IPresenter<InstalledView>{
        /**
         * Results arrive later through InstalledView.showApps.
         */
        void loadApps();
    }
    public interface InstalledView extends MvpView{
        /**
         * 显示已安装应用
         * @param apps
         */
        void showApps(List<AppManagerBean> apps);
    }
}
