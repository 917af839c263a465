/*
 * Carries the download address of a new app version, read via getDownLoUrl.
 */
package com.ralbetec.babybus.android.main.softupdate;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 升级信息：新版本apk的下载地址
 */
public class SoftUpdateBean extends BaseBean {
    private String DownLoUrl;

    public String getDownLoUrl() {
        return DownLoUrl;
    }
}
