/*
 * Static helpers that route to the app detail and app manager screens through ARouterManager. Each
 * first checks that a network is available and shows the shared no-network toast instead of
 * navigating when it is not. openAppDetail also fills in the display flags of the AppDetailParam
 * and passes it along in a Bundle.
 */
package com.ralbetec.babybus.core.service.util.activity;

import android.os.Bundle;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.util.NetworkUtil2;

/**
 * 应用跳转Navigator
 */
public class AppNavigator {
    /**
     * 打开应用详情
     *
     * @param appDetailParam 参数
     */
    public static void openAppDetail(AppDetailParam appDetailParam) {
        // A null param or a click that ClickGuard flags as too fast returns silently, with no
        // toast.
        if (appDetailParam != null && !ClickGuard.isFastClick()) {
            if (!NetworkUtil2.isNetworkAvailable(CoreApplication.getContext())) {
                ToastUtil.show(CoreApplication.getContext(),
                        CoreApplication.getContext().getString(R.string.common_no_net));
            } else {
                // Only the ad flag depends on the environment; the download manager entry is
                // enabled on both branches.
                if (EnvironmentChecker.isAdEnabled()) {
                    appDetailParam.setShowAd(true);
                    appDetailParam.setShowDownloadManager(true);
                } else {
                    appDetailParam.setShowAd(false);
                    appDetailParam.setShowDownloadManager(true);
                }
                Bundle bundle = new Bundle();
                // The param travels as a Serializable under this key, so the receiving screen must
                // read the same key.
                bundle.putSerializable("app_detail_param", appDetailParam);
                ARouterManager.getInstance().build("/appdetail/main").with(bundle).navigation();
            }
        }
    }

    /**
     * 打开应用管理
     */
    public static void openAppManager() {
        // Unlike openAppDetail there is no fast-click check here, so each call with a network
        // navigates.
        if (!NetworkUtil2.isNetworkAvailable(CoreApplication.getContext())) {
            ToastUtil.show(AppContext.getContext(),
                    AppContext.getContext().getString(R.string.common_no_net));
        } else {
            ARouterManager.getInstance().build("/appmanager/main").navigation();
        }
    }
}
