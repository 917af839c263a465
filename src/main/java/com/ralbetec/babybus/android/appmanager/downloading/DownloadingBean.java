/*
 * A list-row bean on top of AppDownloadInfoBean that trims the size text and returns fixed literal
 * labels for the page getters.
 */
package com.ralbetec.babybus.android.appmanager.downloading;

import android.support.annotation.Keep;

import com.ralbetec.babybus.core.service.apk.AppDownloadInfoBean;

@Keep
public class DownloadingBean extends AppDownloadInfoBean {
    @Override
    public String getAppSize() {
        String size = super.getAppSize();
        // Drops the last character of the stored size; an empty or null size throws here.
        return size.substring(0,size.length() -1);
    }

    @Override
    public String getPage() {
        return "我的应用";
    }

    @Override
    public String getAppOwnAnalysisPage() {
        return "我的应用";
    }

    @Override
    public String getAppOwnAnalysisPosition4Page() {
        return "正在下载";
    }
}
