/*
 * Reads the first stored version record from LitePal, falling back to a new in-memory record that
 * this method does not save.
 */
package com.ralbetec.babybus.core.service.common;

import com.ralbetec.babybus.core.service.AppVersionBean;

import org.litepal.crud.DataSupport;

/**
 * 已记录的版本号（LitePal）
 */
public class AppVersionManager {

    /**
     * @return 已保存的版本记录；还没有时返回一条旧版本号为空的新记录
     */
    public static AppVersionBean getVersionInfo() {
        AppVersionBean bean = DataSupport.findFirst(AppVersionBean.class);
        if (bean == null) {
            bean = new AppVersionBean("");
        }
        return bean;
    }
}
