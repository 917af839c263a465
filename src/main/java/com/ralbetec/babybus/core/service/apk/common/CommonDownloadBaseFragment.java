/*
 * Keeps a subclass's app download list in step with package installs, removals and APK download
 * changes without refreshing on every event. Two listener objects are registered in onCreate and
 * removed in onDestroy; each callback only raises the shared isNeed2Notify flag. The next onResume
 * checks that flag, calls the subclass's notifyAppDownloadItem once and clears it. Several events
 * between two resumes therefore cause a single refresh, and events that arrive while the fragment
 * stays resumed wait for the following resume.
 */
package com.ralbetec.babybus.core.service.apk.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadService;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.service.BaseFragment;

public abstract class CommonDownloadBaseFragment<P extends IPresenter<V>, V extends MvpView> extends BaseFragment<P, V> {
    /**
     * Dirty flag shared by both listeners and onResume; it starts false, so the first resume does
     * not refresh unless an event has already arrived.
     */
    private boolean isNeed2Notify = false;

    /**
     * 包信息变化的监听器
     */
    private PackageChangeListener
            receiverInterfaces =
            new PackageChangeListener() {
                // Any install counts, including apps not in the list, because the callback never
                // looks at the package name.
                @Override
                public void onPackageInstalled(String appName, String packageName) {
                    isNeed2Notify = true;
                }

                @Override
                public void onPackageRemoved(String packageName) {
                    isNeed2Notify = true;
                }
            };

    /**
     * 下载的监听器
     */
    private DownloadService.DownloadListener
            downloadCountChangeListener =
            new DownloadService.DownloadListener() {
                // Download changes of other types are ignored, so only APK downloads mark the list
                // as stale.
                @Override
                public void onDownloadChanged(DownloadInfo.DownloadType downloadType) {
                    if (downloadType == DownloadInfo.DownloadType.APK) {
                        isNeed2Notify = true;
                    }
                }
            };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same field instance is later passed to removeListener, which matches by equals, so
        // these references must not be replaced between create and destroy.
        PackageChangeReceiver.addListener(receiverInterfaces);
        DownloadManager.getInstance().addListener(downloadCountChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here stops the static listener list in PackageChangeReceiver from holding
        // this fragment after it is destroyed.
        PackageChangeReceiver.removeListener(receiverInterfaces);
        DownloadManager.getInstance().removeListener(downloadCountChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isNeed2Notify) {
            notifyAppDownloadItem();
            // Cleared only after the refresh, so a later event sets it again and triggers another
            // refresh on the next resume.
            isNeed2Notify = false;
        }
    }

    // 抽象方法
    // 在列表中执行刷新
    protected abstract void notifyAppDownloadItem();

}
