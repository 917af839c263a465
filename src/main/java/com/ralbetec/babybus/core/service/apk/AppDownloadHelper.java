/*
 * Keeps one app's download button in step with the real world, then turns a click on that button
 * into an action. syncDownloadState reads the download library, the system download query and the
 * installed-app cache, and writes a single int state into an AppDownloadInfo.
 * performDownloadAction later reads only that stored state, so the state must be synced before
 * each click. Depending on the state, a click launches the market, opens a detail page, pauses,
 * installs, launches the app or starts a download. A download passes through
 * checkNetworkAndDownload, then checkStorageAndDownload, then downloadNow, and a confirm,
 * mobile-data or low-storage dialog can halt that chain or continue it from its confirm callback.
 * getDownloadPath and getAgeText stand apart from this flow.
 */
package com.ralbetec.babybus.core.service.apk;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.babybus.aiolos.AiolosAnalytics;
import com.ralbetec.babybus.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.apk.download.DownloadStatusQuery;
import com.ralbetec.babybus.core.service.appdownload.AppDownloadInfo;
import com.ralbetec.babybus.core.service.appdownload.AppDownloadView;
import com.ralbetec.babybus.core.service.cache.AppInfoCache;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;
import com.ralbetec.babybus.core.service.widget.HintDialog;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialog;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialogListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppDownloadHelper {
    /**
     * Gate passed down the click and download chain. When it holds, checkNetworkAndDownload shows
     * the mobile-data dialog on network types "2", "3" and "4", and on other networks it lets the
     * channel's confirm setting prompt the user. When it fails, both of those prompts are skipped.
     */
    public interface BooleanCondition {
        boolean isSatisfied();
    }

    /**
     * 下载管理的按钮初始化
     */
    public static void bindAppDownloadView(final Context context, final AppDownloadInfo appDownloadInfo, AppDownloadView downloadView) {
        // A null info or context makes the call do nothing. A null view still gets the state
        // synced into appDownloadInfo, which is how refreshState can be used without a button.
        if (appDownloadInfo != null && context != null) {
            syncDownloadState(context, appDownloadInfo);
            if (downloadView != null) {
                downloadView.setShowData(appDownloadInfo);
            }
        }
    }

    /**
     * 同步下载状态并刷新下载按钮（按钮可为null，只同步状态）
     */
    public static void refreshState(Context context, AppDownloadInfo appDownloadInfo, AppDownloadView downloadView) {
        // refreshState, prepareDownload and handleAppDownload all do exactly what
        // bindAppDownloadView does.
        bindAppDownloadView(context, appDownloadInfo, downloadView);
    }

    /**
     * 点击前同步下载状态
     */
    public static void prepareDownload(Context context, AppDownloadInfo appDownloadInfo, AppDownloadView downloadView) {
        bindAppDownloadView(context, appDownloadInfo, downloadView);
    }

    /**
     * 点击前同步下载状态
     */
    public static void handleAppDownload(Context context, AppDownloadInfo appDownloadInfo, AppDownloadView downloadView) {
        bindAppDownloadView(context, appDownloadInfo, downloadView);
    }

    /**
     * 不论当前状态都开始（或继续）下载，经过网络、流量和存储检查
     */
    public static void startDownload(Context context, AppDownloadInfo mAdDownloadInfo) {
        // Passes no listener, so no refresh or refreshing callbacks fire.
        startDownload(context, mAdDownloadInfo, null);
    }

    /**
     * 不论当前状态都开始（或继续）下载，经过网络、流量和存储检查
     */
    public static void startDownload(Context context, AppDownloadInfo mAdDownloadInfo, AppStateListener appStateListener) {
        if (context == null || mAdDownloadInfo == null) {
            return;
        }
        // The listener is optional, and it is asked to refresh only when a network is present.
        if (NetworkUtil2.isNetworkAvailable(context) && appStateListener != null) {
            appStateListener.refresh();
        }
        // Skips the click switch entirely, so the stored state is ignored. The always-true
        // condition keeps the mobile-data dialog and the channel confirm prompt in force.
        checkNetworkAndDownload(context, mAdDownloadInfo, appStateListener, new BooleanCondition() {
            @Override
            public boolean isSatisfied() {
                return true;
            }
        });
    }

    /**
     * 同步下载状态
     */
    private static void syncDownloadState(final Context context, final AppDownloadInfo appDownloadInfo) {
        // Stays null for system downloads, so the library branches below are reached only for
        // library downloads.
        DownloadInfo downloadInfo = null;
        if (!appDownloadInfo.isUseSystemDownload()) {//自定义下载
            downloadInfo = DownloadManager.getInstance().getDownloadInfo(appDownloadInfo.getAppKey());
        }
        //oppo处理
        String appKey;
        // On the oppo channel a non-empty oppo key replaces the app key for the install lookup.
        // The download library is still queried by getAppKey.
        if (AppChannelUtil.isOppoChannel() && !TextUtils.isEmpty(appDownloadInfo.getOppoAppKey())) {
            appKey = appDownloadInfo.getOppoAppKey();
        } else {
            appKey = appDownloadInfo.getAppKey();
        }

        // An installed app counts as upgradable only if the cache holds its info and reports a
        // version newer than that info's version code.
        boolean isAppInstalled = AppInfoCache.getInstance().isAppInstalled(appKey);
        if (isAppInstalled) {//已经安装
            boolean isLocalInstalledApp = false;
            AppInfoBean localAppInfo = AppInfoCache.getInstance().getAppInfo(appKey);
            if (localAppInfo != null) {
                isLocalInstalledApp = AppInfoCache.getInstance().hasNewVersion(appKey, localAppInfo.getVersionCode());
            }
            // An upgradable install goes through the same sync as an uninstalled app, but with
            // isAppInstalled true, so any reset yields 7 instead of 0. An install with no newer
            // version goes straight to 6, and its download records are not consulted.
            if (isLocalInstalledApp) {
                if (appDownloadInfo.isUseTurnToAppDetail()) {//跳转应用详情
                    resetDownloadState(appDownloadInfo, true);
                } else if (appDownloadInfo.isUseSystemDownload()) {
                    syncSystemDownloadState(context, appDownloadInfo, true);
                } else if (downloadInfo != null) {//下载管理库的状态
                    syncManagerDownloadState(context, downloadInfo, appDownloadInfo, true);
                } else {//已安装
                    resetDownloadState(appDownloadInfo, true);
                }
            } else {
                appDownloadInfo.setAppDownloadState(6);
            }
        } else {//未安装
            if (appDownloadInfo.isUseTurnToAppDetail()) {//跳转应用详情
                resetDownloadState(appDownloadInfo, false);
            } else if (appDownloadInfo.isUseSystemDownload()) {
                syncSystemDownloadState(context, appDownloadInfo, false);
            } else if (downloadInfo != null) {//下载管理库的状态
                syncManagerDownloadState(context, downloadInfo, appDownloadInfo, false);
            } else {//未下载
                resetDownloadState(appDownloadInfo, false);
            }
        }
    }

    /**
     * Finds the system download by URL and maps its query status onto both the library
     * DownloadState and the int state: 1 becomes WAITING/1, 2 becomes STARTED/2, 4 becomes
     * STOPPED/3, 8 becomes FINISHED/5 and 16 becomes ERROR/4. Progress and the speed texts are not
     * touched on this path.
     */
    private static void syncSystemDownloadState(Context context, AppDownloadInfo appDownloadInfo, boolean isAppInstalled) {
        AdAppDownloadBean downloadBean = DownloadUtil.queryAdAppDownBean(context, appDownloadInfo.getAppDownloadUrl());
        if (downloadBean != null) {
            switch (DownloadStatusQuery.getInstance().queryStatus(downloadBean.getDownloadId())) {
                case 1:
                    appDownloadInfo.setAppDownloadHttpState(DownloadState.WAITING);
                    appDownloadInfo.setAppDownloadState(1);
                    break;
                case 2:
                    appDownloadInfo.setAppDownloadHttpState(DownloadState.STARTED);
                    appDownloadInfo.setAppDownloadState(2);
                    break;
                case 4:
                    appDownloadInfo.setAppDownloadHttpState(DownloadState.STOPPED);
                    appDownloadInfo.setAppDownloadState(3);
                    break;
                case 8:
                    appDownloadInfo.setAppDownloadHttpState(DownloadState.FINISHED);
                    appDownloadInfo.setAppDownloadState(5);
                    break;
                case 16:
                    appDownloadInfo.setAppDownloadHttpState(DownloadState.ERROR);
                    appDownloadInfo.setAppDownloadState(4);
                    break;
                // Any other status, like a missing record below, falls back to the idle state for
                // the given install flag.
                default:
                    resetDownloadState(appDownloadInfo, isAppInstalled);
                    break;
            }
        } else {
            resetDownloadState(appDownloadInfo, isAppInstalled);
        }
    }

    /**
     * Idle state is 7 when the app is installed and 0 otherwise. It clears the library state and
     * zeroes progress, but leaves the speed texts as they were.
     */
    private static void resetDownloadState(AppDownloadInfo mAdDownloadInfo, boolean isAppInstalled) {
        if (isAppInstalled) {
            mAdDownloadInfo.setAppDownloadState(7);
        } else {
            mAdDownloadInfo.setAppDownloadState(0);
        }
        mAdDownloadInfo.setAppDownloadHttpState(null);
        mAdDownloadInfo.setAppDownloadProgress(0);
    }

    private static void syncManagerDownloadState(Context context, DownloadInfo downloadInfo, AppDownloadInfo mAdDownloadInfo, boolean isAppInstalled) {
        if (context != null && downloadInfo != null && mAdDownloadInfo != null) {
            // Despite its name, this flag is true whenever the record has a positive file length.
            boolean isDownloadError = downloadInfo.getFileLength() > 0;
            boolean isDownloadState = (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.FINISHED || downloadInfo.getState() == DownloadState.STOPPED);
            // A started, finished or stopped record with a known length counts as gone when
            // neither its saved file nor the same path plus ".tmp" is on disk. The info is then
            // reset and the record removed, so the next download starts fresh.
            if (isDownloadState && isDownloadError && !FileUtils.isFileExists(downloadInfo.getFileSavePath()) && !FileUtils.isFileExists(downloadInfo.getFileSavePath() + ".tmp")) {
                resetDownloadState(mAdDownloadInfo, isAppInstalled);
                DownloadManager.getInstance().removeDownload(downloadInfo);
            } else {
                mAdDownloadInfo.setAppDownloadHttpState(downloadInfo.getState());
                // WAITING maps to 1, STARTED to 2, STOPPED to 3, ERROR to 4 and FINISHED to 5. Any
                // state not listed leaves the int state as it was, although the library state
                // above is still copied.
                switch (downloadInfo.getState()) {
                    case WAITING:
                        mAdDownloadInfo.setAppDownloadState(1);
                        break;
                    case STARTED:
                        mAdDownloadInfo.setAppDownloadState(2);
                        break;
                    case ERROR:
                        mAdDownloadInfo.setAppDownloadState(4);
                        break;
                    case STOPPED:
                        mAdDownloadInfo.setAppDownloadState(3);
                        break;
                    case FINISHED:
                        mAdDownloadInfo.setAppDownloadState(5);
                        break;
                }
                // Whole percent, with a zero length guarded. The multiply comes before the divide,
                // so 3 of 7 bytes gives 300 / 7 = 42 rather than 0.
                if (downloadInfo.getFileLength() > 0) {
                    mAdDownloadInfo.setAppDownloadProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength()));
                } else {
                    mAdDownloadInfo.setAppDownloadProgress(0);
                }
                StringBuffer downloadSpeed = new StringBuffer();
                downloadSpeed.append(Formatter.formatFileSize(context, downloadInfo.getProgress()));
                downloadSpeed.append("/");
                // The total after the slash is the declared size unless it is null, blank, "0 B"
                // or "0.00 B", in which case the library file length is formatted instead. The
                // result looks like "1.8 MB/10.8 MB".
                if (mAdDownloadInfo.getAppSize() == null || mAdDownloadInfo.getAppSize().trim().isEmpty() || "0 B".equals(mAdDownloadInfo.getAppSize()) || "0.00 B".equals(mAdDownloadInfo.getAppSize())) {
                    downloadSpeed.append(Formatter.formatFileSize(context, downloadInfo.getFileLength()));
                } else {
                    downloadSpeed.append(mAdDownloadInfo.getAppSize());
                }
                mAdDownloadInfo.setAppDownloadSpeed(downloadSpeed.toString());
                // The per-second text is formatted by StorageUtils rather than Formatter, with
                // "/s" appended.
                mAdDownloadInfo.setAppDownloadPerSecondSpeed(StorageUtils.formatSize(downloadInfo.getSpeed()) + "/s");
            }

        }
    }

    /**
     * 下载栏点击
     */
    public static void handleAppClick(final Context context, final AppDownloadInfo mAdDownloadInfo, final AppStateListener appStateListener) {
        // Unconditional click. The true condition keeps the mobile-data dialog and the channel
        // confirm prompt active.
        performDownloadAction(context, mAdDownloadInfo, appStateListener, new BooleanCondition() {
            @Override
            public boolean isSatisfied() {
                return true;
            }
        });
    }

    /**
     * 下载栏点击
     */
    public static void handleAppClickWithCondition(final Context context, final AppDownloadInfo mAdDownloadInfo, final AppStateListener appStateListener, final BooleanCondition booleanCondition) {
        // A null condition is replaced by an always-false one. That skips the mobile-data dialog
        // and the channel-driven confirm, while an explicit isDownloadCheck on the info still
        // prompts.
        if (booleanCondition != null) {
            performDownloadAction(context, mAdDownloadInfo, appStateListener, booleanCondition);
        } else {
            performDownloadAction(context, mAdDownloadInfo, appStateListener, new BooleanCondition() {
                @Override
                public boolean isSatisfied() {
                    return false;
                }
            });
        }
    }

    /**
     * 执行点击动作
     */
    private static void performDownloadAction(final Context context, final AppDownloadInfo mAdDownloadInfo, final AppStateListener appStateListener, final BooleanCondition booleanCondition) {
        if (context == null || mAdDownloadInfo == null) {
            return;
        }
        if (NetworkUtil2.isNetworkAvailable(context) && appStateListener != null) {
            appStateListener.refresh();
        }
        // Branches on the state left by the last sync. Nothing is re-synced here, so a stale state
        // picks a stale branch.
        switch (mAdDownloadInfo.getAppDownloadState()) {
            case 0://未下载
            case 7://已安装，有新版本
                String downloadAppKey = "";
                // The oppo key, when present on the oppo channel, is the package handed to the
                // market launch.
                if (AppChannelUtil.isOppoChannel() && !TextUtils.isEmpty(mAdDownloadInfo.getOppoAppKey())) {
                    downloadAppKey = mAdDownloadInfo.getOppoAppKey();
                } else {
                    downloadAppKey = mAdDownloadInfo.getAppKey();
                }
                // On a market channel, isDownloadCheck decides whether a confirm dialog comes
                // before the store is opened. On any other channel, both paths fall through to the
                // detail page or the download chain.
                if (mAdDownloadInfo.isDownloadCheck()) {
                    if (AppChannelUtil.isUseMarket()) {
                        final String key = downloadAppKey;
                        showConfirmDialog(context, mAdDownloadInfo, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                launchAppAndReport(context, mAdDownloadInfo, key, appStateListener, true);
                            }

                            @Override
                            public void onCancel() {
                                //取消
                            }
                        });
                        // Leaves the switch whether or not the dialog is later confirmed, so a
                        // market channel never reaches the local download from this click.
                        break;
                    }
                } else {
                    if (AppChannelUtil.isUseMarket()) {
                        launchAppAndReport(context, mAdDownloadInfo, downloadAppKey, appStateListener, true);
                        break;
                    }
                }
                if (mAdDownloadInfo.isUseTurnToAppDetail()) {//跳转应用详情
                    AppNavigator.openAppDetail(mAdDownloadInfo.getAppDetailParam());
                    break;
                } else {//使用下载库下载
                    checkNetworkAndDownload(context, mAdDownloadInfo, appStateListener, booleanCondition);
                    break;
                }
            case 1://等待中
            case 2://开始
                // A system download that is waiting or running cannot be paused from here, so the
                // click only shows a downloading toast. A library download is stopped by app key.
                if (mAdDownloadInfo.isUseSystemDownload()) {
                    String downloadingStr = context.getString(R.string.common_download_text_state_downloading);
                    ToastUtil.showToast(context, downloadingStr);
                } else {
                    DownloadManager.getInstance().stopDownload(mAdDownloadInfo.getAppKey());
                    break;
                }
                break;
            case 3://暂停
            case 4://失败
                // Paused and failed downloads re-enter the network check, and downloadNow then
                // resumes any existing library record instead of starting anew.
                checkNetworkAndDownload(context, mAdDownloadInfo, appStateListener, booleanCondition);
                break;
            case 5://完成
                // The finished file comes from the library record, or, for system downloads, from
                // the system record found by URL. If neither exists, the click does nothing.
                String filePath = null;
                DownloadInfo downloadInfo = null;
                if (!mAdDownloadInfo.isUseSystemDownload()) {
                    downloadInfo = DownloadManager.getInstance().getDownloadInfo(mAdDownloadInfo.getAppKey());
                    if (downloadInfo != null) {
                        filePath = downloadInfo.getFileSavePath();
                    }
                } else {
                    AdAppDownloadBean downloadBean = DownloadUtil.queryAdAppDownBean(context, mAdDownloadInfo.getAppDownloadUrl());
                    if (downloadBean != null) {
                        filePath = downloadBean.getPath();
                    }
                }
                if (filePath != null) {
                    // An invalid apk is not installed. Its library record is removed so the next
                    // sync resets the state, and an error toast is shown. A system download record
                    // is left as it is.
                    if (AppPackageUtils.isApkValid(filePath)) {
                        ApkInstaller.installApk(context, filePath);
                    } else {
                        if (downloadInfo != null) {
                            DownloadManager.getInstance().removeDownload(downloadInfo);
                        }
                        String downloadErrApkStr = context.getString(R.string.common_download_text_state_error_apk);
                        ToastUtil.showToast(context, downloadErrApkStr);
                    }
                }
                break;
            case 6://已安装
                // Launches by getAppKey, not by the oppo key used for the install check.
                ApkInstaller.launchApp(context, mAdDownloadInfo.getAppKey());
                break;
        }
    }

    /**
     * 启动App
     */
    public static void launchApp(Context context, AppDownloadInfo mAdDownloadInfo) {
        if (context == null || mAdDownloadInfo == null) {
            return;
        }
        // Uses the same oppo key choice as a click, but passes isUIPlatform false and no listener,
        // so only the analytics event follows a successful launch.
        String appKey = "";
        if (AppChannelUtil.isOppoChannel() && !TextUtils.isEmpty(mAdDownloadInfo.getOppoAppKey())) {
            appKey = mAdDownloadInfo.getOppoAppKey();
        } else {
            appKey = mAdDownloadInfo.getAppKey();
        }
        launchAppAndReport(context, mAdDownloadInfo, appKey, null, false);
    }

    /**
     * 启动App并且上报
     */
    private static void launchAppAndReport(Context context, AppDownloadInfo mAdDownloadInfo, String packageName, AppStateListener appStateListener, boolean isUIPlatform) {
        // A null or empty package name makes the call do nothing.
        if (context == null || mAdDownloadInfo == null || packageName == null || packageName.equals("")) {
            return;
        }
        boolean isLaunchOk = AppChannelUtil.openApp(context, packageName, isUIPlatform);
        //启动成功，埋点告诉后台
        if (isLaunchOk) {
            // Recorded only when the info names a page: as a position event if a position is also
            // set, and as a page event otherwise. The map is keyed by getAppKey even when
            // packageName is the oppo key.
            if (mAdDownloadInfo.getAppOwnAnalysisPage() != null && !mAdDownloadInfo.getAppOwnAnalysisPage().trim().isEmpty()) {
                Map<String, String> map = new HashMap<>();
                map.put(mAdDownloadInfo.getAppKey(), "跳转市场");
                if (mAdDownloadInfo.getAppOwnAnalysisPosition4Page() != null && !mAdDownloadInfo.getAppOwnAnalysisPosition4Page().trim().isEmpty()) {
                    AiolosAnalytics.getInstance().recordPositionEvent(mAdDownloadInfo.getAppOwnAnalysisPage(), mAdDownloadInfo.getAppOwnAnalysisPosition4Page(), map);
                } else {
                    AiolosAnalytics.getInstance().recordEvent(mAdDownloadInfo.getAppOwnAnalysisPage(), map);
                }
            }
            // Marks the listener as refreshing after a successful launch, whereas downloadNow sets
            // it to false.
            if (appStateListener != null) {
                appStateListener.setRefreshing(true);
            }
        }
    }

    /**
     * 检测网络和下载
     */
    private static void checkNetworkAndDownload(final Context context, final AppDownloadInfo mAdDownloadInfo, final AppStateListener appStateListener, final BooleanCondition booleanCondition) {
        // Read before availability is checked, and used only when a network exists.
        String activeNetworkType = NetworkUtil2.getNetworkType(context);
        if (!NetworkUtil2.isNetworkAvailable(context)) {//无网络
            String errMsg = context.getString(R.string.common_no_net);
            ToastUtil.showToast(context, errMsg);
        } else {
            // On types "2", "3" and "4", a true condition shows the mobile-data dialog, whose
            // confirm continues to the storage check. A false condition goes straight to that
            // check.
            if ("2".equals(activeNetworkType) || "3".equals(activeNetworkType) || "4".equals(activeNetworkType)) {
                if (booleanCondition.isSatisfied()) {
                    showMobileDataDialog(context, mAdDownloadInfo, appStateListener);
                } else {
                    checkStorageAndDownload(context, mAdDownloadInfo, appStateListener);
                }
            } else {
                // On other types, the confirm dialog appears when the info asks for a check, or
                // when the channel needs confirmation and the condition holds. Cancelling either
                // dialog ends the chain with nothing downloaded.
                if (mAdDownloadInfo.isDownloadCheck() || (AppChannelUtil.isNeedDownloadConfirm() && booleanCondition.isSatisfied())) {
                    showConfirmDialog(context, mAdDownloadInfo, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            checkStorageAndDownload(context, mAdDownloadInfo, appStateListener);
                        }

                        @Override
                        public void onCancel() {
                            //取消
                        }
                    });
                } else {
                    checkStorageAndDownload(context, mAdDownloadInfo, appStateListener);
                }
            }
        }
    }

    /**
     * 存储检测
     */
    private static void checkStorageAndDownload(Context context, AppDownloadInfo mAdDownloadInfo, AppStateListener appStateListener) {
        // Free external space in whole megabytes, rounded down. At 200 or less the download is
        // refused; for example, 209,715,200 bytes gives exactly 200 and is refused.
        long availableSpaceMb = StorageUtils.getExternalAvailableBytes() / 1024 / 1024;
        if (availableSpaceMb <= 200) {//内存不足200M
            showLowMemoryDialog(context);
        } else {//开始下载
            downloadNow(context, mAdDownloadInfo, appStateListener);
        }
    }

    /**
     * 开始下载
     */
    private static void downloadNow(Context context, AppDownloadInfo mAdDownloadInfo, AppStateListener appStateListener) {
        // Queried by app key even for system downloads. A record found here is resumed only when
        // the library downloader is in use.
        DownloadInfo appDownloadInfo = DownloadManager.getInstance().getDownloadInfo(mAdDownloadInfo.getAppKey());
        // Starts fresh when there is no library record or the system downloader is chosen, and
        // reports a local-download event first.
        if (appDownloadInfo == null || mAdDownloadInfo.isUseSystemDownload()) {
            if (appStateListener != null) {
                appStateListener.setRefreshing(false);
            }
            if (mAdDownloadInfo.getAppOwnAnalysisPage() != null && !mAdDownloadInfo.getAppOwnAnalysisPage().trim().isEmpty()) {
                Map<String, String> map = new HashMap<>();
                map.put(mAdDownloadInfo.getAppKey(), "本地下载");
                if (mAdDownloadInfo.getAppOwnAnalysisPosition4Page() != null && !mAdDownloadInfo.getAppOwnAnalysisPosition4Page().trim().isEmpty()) {
                    AiolosAnalytics.getInstance().recordPositionEvent(mAdDownloadInfo.getAppOwnAnalysisPage(), mAdDownloadInfo.getAppOwnAnalysisPosition4Page(), map);
                } else {
                    AiolosAnalytics.getInstance().recordEvent(mAdDownloadInfo.getAppOwnAnalysisPage(), map);
                }
            }
            if (mAdDownloadInfo.isUseSystemDownload()) {
                // Queued with a notification and with the system's own download confirmation
                // turned off.
                SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
                systemDownloadBean.setName(mAdDownloadInfo.getAppName());
                systemDownloadBean.setDesc(context.getString(R.string.common_download_text_state_downloading));
                systemDownloadBean.setDownloadConfirm(false);
                systemDownloadBean.setUrl(mAdDownloadInfo.getAppDownloadUrl());
                systemDownloadBean.setShowNotification(true);
                DownloadUtil.startDownload(context, systemDownloadBean, null);
            } else {
                DownloadManager.getInstance().startDownload(mAdDownloadInfo.getAppLogo(), mAdDownloadInfo.getAppKey(), mAdDownloadInfo.getAppDownloadUrl(), mAdDownloadInfo.getAppName(), mAdDownloadInfo.getPage(), "");
            }
        } else {
            // Resuming records no analytics event and does not touch the listener.
            DownloadManager.getInstance().resumeDownload(appDownloadInfo);
        }
    }

    /**
     * 内存不足弹框
     */
    private static void showLowMemoryDialog(Context context) {
        // Both callbacks are empty, so closing the dialog never retries the download.
        HintDialog hintDialog = new HintDialog(context, context.getString(R.string.base_video_memory_dialog_title), false, false, new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        hintDialog.show();
    }

    /**
     * 流量提醒弹框
     */
    private static void showMobileDataDialog(final Context context, final AppDownloadInfo mAdDownloadInfo, final AppStateListener appStateListener) {
        // Only onConfirm continues the chain. The cancel and age callbacks do nothing, so the
        // download is simply dropped.
        MobileDataDialogListener listener = new MobileDataDialogListener() {
            @Override
            public void onConfirm() {//确定
                checkStorageAndDownload(context, mAdDownloadInfo, appStateListener);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onAgeCorrectCancel() {
            }

            @Override
            public void onAgeCorrectConfirm() {
            }
        };
        String title = "请家长确认身份哦";
        String content = "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>";
        ParentCheckDialog dialog = new ParentCheckDialog(context, listener, true, title, content);
        dialog.show();
    }

    /**
     * 下载确认提窗
     */
    private static void showConfirmDialog(Context context, AppDownloadInfo mAdDownloadInfo, ConfirmDialogListener confirmDialogListener) {
        // The same message is used both for the market-launch prompt and for the download prompt.
        ConfirmDialog confirmDialog = new ConfirmDialog(context,
                context.getString(R.string.common_cancel),
                context.getString(R.string.common_confirm),
                context.getString(R.string.common_download_check_download_apk_again),
                confirmDialogListener,
                true,
                true,
                false,
                false,
                0.8f);
        confirmDialog.show();
    }

    /**
     * 获取存储下载路径
     */
    public static String getDownloadPath() {
        // Makes sure the app_download folder, including any parent folders, exists under the files
        // directory before its path is returned.
        String downloadPath = StorageUtils.getFilesDirPath() + "/app_download";
        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtils.d("test", "getStorageDownloadPath=" + downloadPath);
        return downloadPath;
    }

    /**
     * 适龄匹配
     */
    public static String getAgeText(int suitableAge) {
        // Resolves the text through the application context, so no caller context is needed. Only
        // 0, 1, 3, 4 and 5 have their own texts; any other value, including 2, gives the
        // unknown-age text.
        String ageStr = "";
        switch (suitableAge) {
            case 0:
                ageStr = AppContext.getContext().getString(R.string.common_age_all);
                break;
            case 1:
                ageStr = AppContext.getContext().getString(R.string.common_age_1);
                break;
            case 3:
                ageStr = AppContext.getContext().getString(R.string.common_age_3);
                break;
            case 4:
                ageStr = AppContext.getContext().getString(R.string.common_age_4);
                break;
            case 5:
                ageStr = AppContext.getContext().getString(R.string.common_age_5);
                break;
            default:
                ageStr = AppContext.getContext().getString(R.string.common_age_unknown);
                break;
        }
        return ageStr;
    }
}
