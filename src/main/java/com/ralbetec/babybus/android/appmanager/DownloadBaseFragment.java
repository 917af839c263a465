/*
 * Serves as the base for the app manager pages. It registers a package install/remove listener and
 * a download listener in onCreate and removes both in onDestroy. Package events go straight to the
 * subclass's abstract hooks. An APK download change only marks the page stale, and reload runs the
 * next time the page becomes visible. refreshTabTitles passes badge counts up to the hosting
 * AppManagerActivity.
 */
package com.ralbetec.babybus.android.appmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadService;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.apk.common.PackageChangeListener;
import com.ralbetec.babybus.core.service.apk.common.PackageChangeReceiver;

public abstract class DownloadBaseFragment<P extends IPresenter<V>, V extends MvpView> extends BaseFragment<P, V> {
    /**
     * Set by the download listener and cleared by onVisible after it reloads.
     */
    private boolean needsRefresh = false;

    /**
     * 应用安装/卸载监听
     */
    private PackageChangeListener packageListener = new PackageChangeListener() {

        @Override
        public void onPackageInstalled(String pname, String version) {
            DownloadBaseFragment.this.onPackageInstalled(pname, version);
        }

        @Override
        public void onPackageRemoved(String pname) {
            DownloadBaseFragment.this.onPackageRemoved(pname);
        }
    };

    /**
     * 下载监听
     */
    private DownloadService.DownloadListener downloadListener = new DownloadService.DownloadListener() {

        @Override
        public void onDownloadChanged(DownloadInfo.DownloadType downloadType) {
            // Changes to any other download type are ignored and do not mark the page stale.
            if (downloadType == DownloadInfo.DownloadType.APK) {
                needsRefresh = true;
            }
        }
    };

    @Override
    protected void onVisible() {
        super.onVisible();

        // The flag is cleared only after reload, so several changes while hidden lead to a single
        // reload.
        if (needsRefresh) {
            reload();

            needsRefresh = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the removals in onDestroy, or the static registries would keep
        // this fragment alive.
        PackageChangeReceiver.addListener(packageListener);
        DownloadManager.getInstance().addDownloadListener(downloadListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PackageChangeReceiver.removeListener(packageListener);
        DownloadManager.getInstance().removeDownloadListener(downloadListener);
    }

    /**
     * 刷新fragment的数据
     */
    protected abstract void reload();

    /**
     * 应用卸载
     */
    protected abstract void onPackageRemoved(String pname);

    /**
     * 应用安装完成
     */
    protected abstract void onPackageInstalled(String pname, String version);

    /**
     * Does nothing when the fragment is detached, because getActivity is then null and fails
     * instanceof, or when it is hosted elsewhere.
     */
    protected void refreshTabTitles(int size, int tab) {
        if (getActivity() instanceof AppManagerActivity) {
            ((AppManagerActivity) getActivity()).refreshTabTitles(size, tab);
        }
    }
}
