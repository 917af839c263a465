/*
 * Request body wrapping a single app id, posted by the dynamic branch of the detail call.
 */
package com.ralbetec.babybus.android.appdetail.mvp;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * Desc:产品详情Body
 */

public class AppDetailBody extends BaseBean {

    /**
     * AppID : {appId}
     */

    private String AppID;

    public AppDetailBody(String appID) {
        AppID = appID;
    }
}
