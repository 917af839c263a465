/*
 * Serializable holder for the parameters needed to open the app detail screen, passed by
 * AppNavigator.openAppDetail inside a Bundle under the key "app_detail_param". Callers fill the
 * key and analytics fields. openAppDetail overwrites both display flags before navigating, so any
 * values a caller sets for them are replaced.
 */
package com.ralbetec.babybus.core.service.util.activity;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 打开应用详情界面所需要的参数
 */
@Keep
public class AppDetailParam implements Serializable {
    private String appKey;//应用的key
    private String ownAnalysisPage;//统计页面
    private String ownAnalysisPosition4Page;//统计页面中的位置
    /**
     * Stays -1 unless a caller sets it.
     */
    private int selfMediaId = -1;
    /**
     * Set by openAppDetail: true when EnvironmentChecker.isAdEnabled() returns true, otherwise
     * false.
     */
    private boolean isShowAd;//是否显示应用详情的广告
    /**
     * openAppDetail sets this to true on both of its branches.
     */
    private boolean isShowDownloadManager;//是否显示下载管理的入口

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOwnAnalysisPage() {
        return ownAnalysisPage;
    }

    public void setOwnAnalysisPage(String ownAnalysisPage) {
        this.ownAnalysisPage = ownAnalysisPage;
    }

    public String getOwnAnalysisPosition4Page() {
        return ownAnalysisPosition4Page;
    }

    public void setOwnAnalysisPosition4Page(String ownAnalysisPosition4Page) {
        this.ownAnalysisPosition4Page = ownAnalysisPosition4Page;
    }

    public int getSelfMediaId() {
        return selfMediaId;
    }

    public void setSelfMediaId(int selfMediaId) {
        this.selfMediaId = selfMediaId;
    }

    public boolean isShowAd() {
        return isShowAd;
    }

    public void setShowAd(boolean showAd) {
        isShowAd = showAd;
    }

    public boolean isShowDownloadManager() {
        return isShowDownloadManager;
    }

    public void setShowDownloadManager(boolean showDownloadManager) {
        isShowDownloadManager = showDownloadManager;
    }
}
