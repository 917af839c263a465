/*
 * Mutable holder behind the AppDownloadInfo interface. The helper reads its keys, URL, flags and
 * analytics names, and writes back the synced state, progress, library state and speed texts. The
 * state starts at 0 and every flag at false, so a fresh bean reads as not downloaded and handled
 * by the download library, with no pre-download prompt and no detail-page jump.
 */
package com.ralbetec.babybus.core.service.apk;

import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.service.appdownload.AppDownloadInfo;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;

public class AppDownloadInfoBean implements AppDownloadInfo {

    /**
     * Used for library lookups, launching an installed app and as the analytics map key.
     * oppoAppKey overrides it only for install checks and market launches on the oppo channel.
     */
    private String appKey;//app在市场上识别字符
    private String oppoAppKey;//oppo包名
    private String appName;//app名称
    private String appLogo;//app图标
    private String appDownloadUrl;//app下载地址
    private String appSize;//app大小
    /**
     * Int code read by the helper: 0 not downloaded, 1 waiting, 2 started, 3 paused, 4 failed, 5
     * finished, 6 installed, and 7 installed with a newer version available.
     */
    private int appDownloadState = 0;//下载状态
    private int appDownloadProgress = 0;//下载进度，0到100
    /**
     * Set only by the library sync path, so a system download leaves it at its last value.
     */
    private String appDownloadSpeed;//下载大小-大小，1.8/10.8M
    private DownloadState appDownloadHttpState;//下载状态，见DownloadState
    private String appDownloadPerSecondSpeed;//每秒下载速度
    /**
     * A null or blank page turns off both analytics events. When a position is also set, a
     * position event is recorded instead of a page event.
     */
    private String appOwnAnalysisPage;//分析页面
    private String appOwnAnalysisPosition4Page;//页面内的点击位置
    private String page;//下载来源
    /**
     * When true, the helper prompts before a market launch and before a download on any network
     * other than the mobile-data types.
     */
    private boolean isDownloadCheck = false;//是否需要下载前提示
    /**
     * Switches the helper to the system downloader and to URL-based status queries. It also blocks
     * pausing a running download from a click.
     */
    private boolean isUseSystemDownload = false;//是否使用系统下载
    /**
     * Makes sync report the idle state, and sends non-market clicks in states 0 and 7 to the
     * detail page instead of downloading.
     */
    private boolean isUseTurnToAppDetail = false;//是否使用跳转到应用详情
    /**
     * Handed to AppNavigator.openAppDetail when detail navigation is on.
     */
    private AppDetailParam appDetailParam;

    @Override
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    @Override
    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    @Override
    public String getAppSize() {
        // Appends "B" to the stored size, so "10.8 M" reads "10.8 MB". A stored "0 " becomes "0
        // B", which makes the helper fall back to the manager's file length. No size stays null.
        return appSize == null || appSize.trim().isEmpty() ? appSize : appSize + "B";
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    @Override
    public int getAppDownloadState() {
        return appDownloadState;
    }

    @Override
    public void setAppDownloadState(int appDownloadState) {
        this.appDownloadState = appDownloadState;
    }

    @Override
    public int getAppDownloadProgress() {
        return appDownloadProgress;
    }

    @Override
    public void setAppDownloadProgress(int appDownloadProgress) {
        this.appDownloadProgress = appDownloadProgress;
    }

    @Override
    public String getAppDownloadSpeed() {
        return appDownloadSpeed;
    }

    @Override
    public void setAppDownloadSpeed(String appDownloadSpeed) {
        this.appDownloadSpeed = appDownloadSpeed;
    }

    @Override
    public DownloadState getAppDownloadHttpState() {
        return appDownloadHttpState;
    }

    @Override
    public void setAppDownloadHttpState(DownloadState appDownloadHttpState) {
        this.appDownloadHttpState = appDownloadHttpState;
    }

    public String getAppDownloadPerSecondSpeed() {
        return appDownloadPerSecondSpeed;
    }

    @Override
    public void setAppDownloadPerSecondSpeed(String appDownloadPerSecondSpeed) {
        this.appDownloadPerSecondSpeed = appDownloadPerSecondSpeed;
    }

    @Override
    public String getAppOwnAnalysisPage() {
        return appOwnAnalysisPage;
    }

    public void setAppOwnAnalysisPage(String appOwnAnalysisPage) {
        this.appOwnAnalysisPage = appOwnAnalysisPage;
    }

    @Override
    public String getAppOwnAnalysisPosition4Page() {
        return appOwnAnalysisPosition4Page;
    }

    public void setAppOwnAnalysisPosition4Page(String appOwnAnalysisPosition4Page) {
        this.appOwnAnalysisPosition4Page = appOwnAnalysisPosition4Page;
    }

    @Override
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public boolean isDownloadCheck() {
        return isDownloadCheck;
    }

    public void setDownloadCheck(boolean downloadCheck) {
        isDownloadCheck = downloadCheck;
    }

    @Override
    public boolean isUseSystemDownload() {
        return isUseSystemDownload;
    }

    public void setUseSystemDownload(boolean useSystemDownload) {
        isUseSystemDownload = useSystemDownload;
    }

    @Override
    public boolean isUseTurnToAppDetail() {
        return isUseTurnToAppDetail;
    }

    public void setUseTurnToAppDetail(boolean useTurnToAppDetail) {
        isUseTurnToAppDetail = useTurnToAppDetail;
    }

    @Override
    public AppDetailParam getAppDetailParam() {
        return appDetailParam;
    }

    public void setAppDetailParam(AppDetailParam appDetailParam) {
        this.appDetailParam = appDetailParam;
    }
}
