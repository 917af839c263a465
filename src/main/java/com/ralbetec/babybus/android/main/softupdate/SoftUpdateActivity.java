/*
 * Shows an in-app update prompt, downloads the new APK and installs it after a signature check.
 * Launch extras supply the update request URL, the size text and whether the update is mandatory,
 * and initWidget first clears any earlier download stored under this app's package name. Tapping
 * download asks the presenter for update info at that URL, and its result reaches showUpdateInfo,
 * which starts a download under the same package-name key. EventBus download events then move the
 * progress bar until the finished file is checked, installed and the app exits. A mandatory update
 * blocks both cancel buttons and needs two back presses to quit.
 */
package com.ralbetec.babybus.android.main.softupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.apk.ApkInstaller;
import com.ralbetec.babybus.core.service.apk.AppPackageUtils;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.DeviceRomChecker;
import com.ralbetec.babybus.core.util.NavigationBarColorHelper;
import com.ralbetec.babybus.core.util.StatusBarColorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashSet;

@Route(path = "/update/main")
public class SoftUpdateActivity extends BaseActivity implements SoftUpdateContract.SoftUpdateView {

    /**
     * This app's own package name, used as the download task key; cancelExistingDownload,
     * showUpdateInfo and the event filter all match on it.
     */
    private String packageName;
    DownloadManager downloadManager;
    DownloadInfo downloadInfo;
    /**
     * Read from the isMandatoryUpdate extra, default false. It sets the cancel text color, whether
     * cancel closes the screen, and how the back key behaves.
     */
    private boolean mandatory;

    private String downloadTitle;
    private String url;
    private String size;


    @BindView(R.id.main_soft_update_downloading_root)
    LinearLayout mainSoftUpdateDownloadingRoot;
    @BindView(R.id.main_soft_update_point_root)
    LinearLayout mainSoftUpdatePointRoot;
    @BindView(R.id.main_soft_update_point_cancel)
    TextView main_soft_update_point_cancel;
    @BindView(R.id.main_soft_update_point_size)
    TextView mainSoftUpdatePointSize;
    @BindView(R.id.main_soft_update_progress)
    ProgressBar mainSoftUpdateProgress;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    protected SoftUpdateContract.Presenter createPresenter() {
        return new SoftUpdatePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_soft_update;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Title for the download task: the app name followed by the new-version text.
        downloadTitle = getString(R.string.replaceable_string_app_name) + getString(R.string.main_update_apk_new);
        packageName = getPackageName();
        // Must run after packageName is set, since the lookup uses it. Clearing any older task
        // here leaves only the download this screen starts under that key.
        cancelExistingDownload();
        // Extras are read before updatePointViews, which uses mandatory and size.
        readIntentExtras();
        updatePointViews();
        // Registered last and unregistered in onDestroy; no download events are received before
        // this point.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        StatusBarColorHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.common_black80));
        if (!DeviceRomChecker.isNavigationBarSupported()) {
            NavigationBarColorHelper.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.common_black80));
        }
    }

    /**
     * Cancel text uses common_gray_cc when mandatory and common_gray_66 otherwise. size is shown
     * as passed with "M" appended, so "12.5" reads as 12.5M; without a size the line is hidden.
     */
    private void updatePointViews() {
        main_soft_update_point_cancel.setTextColor(mandatory ? ContextCompat.getColor(mActivity, R.color.common_gray_cc)
                : ContextCompat.getColor(mActivity, R.color.common_gray_66));
        mainSoftUpdatePointSize.setText(getString(R.string.main_update_size_msg) + size + "M");
        mainSoftUpdatePointSize.setVisibility(android.text.TextUtils.isEmpty(size) ? View.GONE : View.VISIBLE);
    }

    /**
     * A missing url or size extra leaves the field null, and a null size hides the size line in
     * updatePointViews.
     */
    private void readIntentExtras() {
        url = getIntent().getStringExtra("url");
        size = getIntent().getStringExtra("size");
        mandatory = getIntent().getBooleanExtra("isMandatoryUpdate", false);
    }

    /**
     * Removes any task already stored for this package, so this screen starts with no task under
     * its key.
     */
    private void cancelExistingDownload() {
        downloadManager = DownloadManager.getInstance();
        DownloadInfo info = downloadManager.getDownloadInfo(packageName);
        if (info != null) {
            downloadManager.removeDownload(info);
        }
    }

    @Subscribe
    public void onEventMainThread(DownloadEvent downloadEvent) {
        // The field is overwritten by every event, including events for other tasks that the
        // checks below then skip.
        downloadInfo = downloadEvent.downloadInfo;
        if (downloadInfo != null && downloadInfo.getType() == DownloadInfo.DownloadType.APK) {
            if (packageName.equals(downloadInfo.getPackageName())) {
                long fileLength = downloadInfo.getFileLength();
                if (fileLength == 0) {
                    return;
                }

                int percent = (int) (downloadInfo.getProgress() * 100L / downloadInfo.getFileLength());
                mainSoftUpdateProgress.setProgress(percent);
                if (downloadInfo.getState() == DownloadState.FINISHED) {
                    installApk(SoftUpdateActivity.this, downloadInfo.getFileSavePath());
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showUpdateInfo(SoftUpdateBean dataBean) {
        if (!TextUtils.isEmpty(dataBean.getDownLoUrl())) {
            downloadManager.startDownload("", packageName, dataBean.getDownLoUrl(), downloadTitle, "自更新升级", "");
        } else {
            finish();
        }
    }


    /**
     * Installs only when the file passes AppPackageUtils.isApkValid and has the same signing
     * certificates as the running app; otherwise it shows an error toast. AppContext.exit() runs
     * in both cases, so the app leaves whether the installer was started or not.
     */
    private void installApk(Context context, String filePath) {
        if (AppPackageUtils.isApkValid(filePath) && hasSameSigner(context, filePath)) {
            ApkInstaller.installApk(context, filePath);
        } else {
            ToastUtil.show(context, getString(R.string.main_update_apk_error));
        }
        AppContext.exit();
    }

    /**
     * Reads signatures from the downloaded archive and from the installed package and compares
     * them as sets, so order and duplicates do not matter. An archive signed with {A} matches an
     * installed app signed with {A}, but {A, B} against {A} fails. A missing archive, an empty
     * signature array or a missing installed package returns false.
     */
    private boolean hasSameSigner(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void showErrorView() {
        finish();
    }

    @OnClick(R.id.main_soft_update_cancel)
    public void onMainSoftUpdateCancelClicked() {
        handleCancel();
    }

    /**
     * Shared by both cancel buttons. A mandatory update only shows a toast and keeps the screen
     * open; otherwise the screen closes.
     */
    private void handleCancel() {
        if (mandatory) {
            ToastUtil.show(mActivity, getString(R.string.main_update_toast_tip));
        } else {
            finish();
        }
    }

    @OnClick(R.id.main_soft_update_point_cancel)
    public void onMainSoftUpdatePointCancelClicked() {
        handleCancel();
    }

    @OnClick(R.id.main_soft_update_point_download)
    public void onMainSoftUpdatePointDownloadClicked() {
        // Switches from the prompt to the progress view before the request, so the progress bar is
        // already showing when download events arrive.
        mainSoftUpdateDownloadingRoot.setVisibility(View.VISIBLE);
        mainSoftUpdatePointRoot.setVisibility(View.GONE);
        ((SoftUpdateContract.Presenter) mPresenter).requestUpdateInfo(url);
    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isIntercepted = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mandatory) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtil.show(this, getString(R.string.main_double_click_exit));
                    exitTime = System.currentTimeMillis();
                } else {
                    EventBus.getDefault().unregister(this);
                    AppContext.exit();
                }
            }
            isIntercepted = true;
        } else {
            isIntercepted = super.onKeyDown(keyCode, event);
        }
        return isIntercepted;
    }
}
