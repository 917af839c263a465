/*
 * Holds the developer-mode switches and the three domain hosts as one object. DeveloperHelper
 * serializes it to a single JSON string in preferences and parses it back on every query.
 */
package com.ralbetec.babybus.android.developer.bean;

/**
 * Gson maps each field by its name, so renaming a field makes previously stored JSON load with
 * that field at its default (false or null). Every accessor only reads or writes its field, with
 * no checks.
 */
public class DeveloperBean {

    private boolean isDeveloper;// 是否是开发者模式
    private boolean isShowAdLog;// 广告日志是否显示(开发环境默认显示)
    private boolean isShowUmengLog;// 友盟日志是否显示
    private boolean isShowApiLog;// 接口输出日志是否显示(开发环境默认显示)
    private boolean isShowAppLog;// 应用日志是否显示(开发环境默认显示)
    private boolean isShowDebugAdData;// 特殊的广告配置
    /**
     * In release builds DeveloperHelper reports host replacement as on whatever this field holds.
     */
    private boolean isOpenedHostReplace; // 是否打开了域名替换
    /**
     * Holds the host string that was copied from one of DeveloperHelper's domain constants when it
     * was written. Changing those constants later does not update a saved value.
     */
    private String mediaDomainUrl; // 媒体域名
    private String configDomainUrl; // 配置域名
    private String appDomainUrl;// 应用域名

    public boolean isDeveloper() {
        return isDeveloper;
    }

    public void setDeveloper(boolean developer) {
        isDeveloper = developer;
    }

    public boolean isShowAdLog() {
        return isShowAdLog;
    }

    public void setShowAdLog(boolean showAdLog) {
        isShowAdLog = showAdLog;
    }

    public boolean isShowUmengLog() {
        return isShowUmengLog;
    }

    public void setShowUmengLog(boolean showUmengLog) {
        isShowUmengLog = showUmengLog;
    }

    public boolean isShowApiLog() {
        return isShowApiLog;
    }

    public void setShowApiLog(boolean showApiLog) {
        isShowApiLog = showApiLog;
    }

    public boolean isShowAppLog() {
        return isShowAppLog;
    }

    public void setShowAppLog(boolean showAppLog) {
        isShowAppLog = showAppLog;
    }

    public boolean isShowDebugAdData() {
        return isShowDebugAdData;
    }

    public void setShowDebugAdData(boolean showDebugAdData) {
        isShowDebugAdData = showDebugAdData;
    }

    public boolean isOpenedHostReplace() {
        return isOpenedHostReplace;
    }

    public void setOpenedHostReplace(boolean openedHostReplace) {
        isOpenedHostReplace = openedHostReplace;
    }

    public String getMediaDomainUrl() {
        return mediaDomainUrl;
    }

    public void setMediaDomainUrl(String mediaDomainUrl) {
        this.mediaDomainUrl = mediaDomainUrl;
    }

    public String getConfigDomainUrl() {
        return configDomainUrl;
    }

    public void setConfigDomainUrl(String configDomainUrl) {
        this.configDomainUrl = configDomainUrl;
    }

    public String getAppDomainUrl() {
        return appDomainUrl;
    }

    public void setAppDomainUrl(String appDomainUrl) {
        this.appDomainUrl = appDomainUrl;
    }
}
