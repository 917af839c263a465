/*
 * Shows DownloadManager's APK tasks as a list, leaving out this app's own package. Each row has an
 * action button and a cancel icon, and the screen also has a delete-all action, an install-all bar
 * and a toggle that pauses or resumes every APK download. loadBeans rebuilds the shared beans
 * list, and refreshView then creates or notifies the adapter or shows the empty view.
 * refreshCounts recomputes the task count, the downloadingAll and hasPendingTasks flags, the bar's
 * visibility and the tab title. The flags, together with visible, drive updateParentTab, which
 * tells AppManagerActivity which action to show. The fragment and its row holders listen on
 * EventBus until onDestroy.
 */
package com.ralbetec.babybus.android.appmanager.downloading;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.appmanager.AppManagerActivity;
import com.ralbetec.babybus.android.appmanager.DownloadBaseFragment;
import com.ralbetec.babybus.android.appmanager.R;
import com.ralbetec.babybus.android.appmanager.R2;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.apk.ApkInstaller;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.apk.AppPackageUtils;
import com.ralbetec.babybus.core.service.apk.AppStateListener;
import com.ralbetec.babybus.core.service.util.SortChecker;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.widget.HintDialog;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialog;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingFragment extends DownloadBaseFragment{

    @BindView(R2.id.appmanager_rv_download_manager)
    RecyclerView recyclerView;
    @BindView(R2.id.appmanager_tv_all_install)
    TextView tvAllInstall;

    @BindView(R2.id.appmanager_rl_download_content)
    RelativeLayout appmanagerRlDownloadContent;

    /**
     * Values passed to setDownloadingAction: DEFAULT when no shown task is unfinished, PAUSED when
     * some are unfinished but none running, DOWNLOADING when downloadingAll is set.
     */
    public static int TAB_DEFAULT = 0;
    public static int TAB_PAUSED = 1;
    public static int TAB_DOWNLOADING = 2;
    public static int TAB_COMPLETED = 3;

    /**
     * Created the first time refreshView finds a non-empty list, then only notified.
     */
    private DownloadingAdapter downloadAdapter;
    /**
     * Set in initView; loadBeans and refreshCounts compare against it, so it must be set before
     * either runs.
     */
    private String packageName;

    /**
     * True when any shown task is STARTED or WAITING, or right after a resume-all; chooses between
     * TAB_DOWNLOADING and TAB_PAUSED.
     */
    private boolean downloadingAll = false;
    /**
     * True when at least one shown task is not FINISHED.
     */
    private boolean hasPendingTasks = false;

    /**
     * The adapter is built on this same list object, so it is always cleared and refilled in
     * place, never reassigned; otherwise the adapter would keep showing stale rows.
     */
    private List<DownloadingBean> beans = new ArrayList<>();

    /**
     * An install changes task states, so the list is rebuilt and the counts are redone.
     */
    @Override
    protected void onPackageInstalled(String packageName, String apkPath) {
        loadBeans();
        refreshView();
    }

    @Override
    protected void onPackageRemoved(String packageName) {

    }

    /**
     * Keeps the display event in loadData to one log per fragment instance.
     */
    private boolean tipShown = false;
    @Override
    protected void reload() {
        loadBeans();
        refreshView();
    }

    /**
     * On an empty list it sets the tab count to 0, recounts, shows the empty view and returns
     * before the adapter is touched.
     */
    private void refreshView() {
        if(SortChecker.isEmpty(beans)){
            refreshTabTitles(0, AppManagerActivity.TAB_DOWNLOADING);
            refreshCounts();
            showEmptyView(R.drawable.appmanager_iv_download_empty );             return;
        }

        // The adapter is attached on the first non-empty load; later loads only notify it, because
        // beans was refilled in place.
        if(SortChecker.isNull(downloadAdapter)){
            createAdapter();
            downloadAdapter = createAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(downloadAdapter);
        }else{
            downloadAdapter.notifyDataSetChanged();
        }
        refreshCounts();
        showContentView();
    }

    private DownloadingAdapter createAdapter() {
        DownloadingAdapter adapter = new DownloadingAdapter(R.layout.appmanager_item_downloading,beans);
        // The position indexes beans directly, which works because beans is the adapter's own data
        // list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final DownloadingBean bean = beans.get(position);

                // AppDownloadHelper decides what the tap does from the bean; the refresh callback
                // logs a setup-click event only when getAppDownloadState returns 5.
                if (view.getId() == R.id.appmanager_btn_app_uninstall) {

                        AppDownloadHelper.handleAppClick(mActivity, bean, new AppStateListener() {
                            @Override
                            public void refresh() {
                                //安装
                                if (bean.getAppDownloadState() == 5) {
                                    AnalysisManager.getInstance().onEventLabel(mActivity, getString(R.string.appmanager_analyse_my_app_page),
                                            "setup_click", bean.getAppName());
                                }
                            }

                            @Override
                            public void setRefreshing(boolean refreshing) {

                            }
                        });
                    // Recounting right after the tap keeps the flags and the parent tab in step
                    // with the task's new state.
                    refreshCounts();
                }
                else if(view.getId() == R.id.appmanager_iv_app_cancel){
                        confirmCancel(bean);
                }
            }
        });
        return adapter;
    }

    /**
     * On confirm, the task is looked up by app key, which is its package name, and removed; the
     * list is then rebuilt, so the row disappears or the empty view shows.
     */
    private void confirmCancel(final DownloadingBean bean) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                getString(R.string.appmanager_text_download_task_cancel_btn),
                getString(R.string.appmanager_text_download_task_delete_btn),
                getString(R.string.appmanager_text_download_task_delete),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        //确定
                        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(bean.getAppKey());
                        DownloadManager.getInstance().removeDownload(downloadInfo);
                        loadBeans();
                        refreshView();
                    }

                    @Override
                    public void onCancel() {
                        //取消
                    }
                },
                true,
                true,
                false,
                false,
                0.86f
                );
        dialog.show();
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appmanager_fragment_downloading;
    }

    @Override
    protected void initView(View view, Bundle bundleValues) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        packageName = mActivity.getPackageName();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void loadData() {
        // Logs the tab-display event only on the first load.
        if(!tipShown){
            AnalysisManager.getInstance().onEventLabel(mActivity, getString(R.string.appmanager_analyse_my_app_page), "my app-display", "正在下载tab");
            tipShown = true;
        }

        loadBeans();
        refreshView();
    }

    @OnClick(R2.id.appmanager_tv_delete)
    public void onTvDeleteClicked() {
        //点击删除时
        //弹出确认框
        ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                getString(R.string.appmanager_cancel),
                getString(R.string.appmanager_sure),
                getString(R.string.appmanager_text_download_delete_all),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        //确定
                        DownloadManager.getInstance().removeAllDownloads();
                        // The list is emptied directly instead of reloaded, so refreshView takes
                        // its empty branch and shows the empty view.
                        beans.clear();
                        refreshView();
                    }

                    @Override
                    public void onCancel() {
                        //取消
                    }
                },
                true,
                true,
                false,
                false,
                0.86f
        );
        dialog.show();
    }

    /**
     * Does nothing when there are no APK tasks or the click comes too fast. When downloadingAll is
     * set it stops every APK download and switches to the paused action; otherwise storage,
     * network and wifi are checked in that order before resuming.
     */
    public void toggleAllDownloads() {
        if(DownloadManager.getInstance().getDownloadList(DownloadInfo.DownloadType.APK).size() <= 0){
            return;
        }
        if(ClickGuard.isFastClick()){
            return;
        }
        if(downloadingAll){
            long time = System.currentTimeMillis();
            DownloadManager.getInstance().stopAllApkDownload();
            long timeUse = System.currentTimeMillis() - time;
            Log.e("stopAllApkDownload", "use time" + timeUse);
            downloadingAll = false;
            updateParentTab();
            // Rows are redrawn at once here; STARTED events are also handled by the row holders.
            if (downloadAdapter != null) {
                downloadAdapter.notifyDataSetChanged();
            }
        }
        else{

            // Integer division truncates: 209,715,200 free bytes give 200 MB and show the storage
            // dialog, so roughly 201 MB or more is needed to continue.
            long mbMemory = StorageUtils.getExternalAvailableBytes() / 1024L / 1024L;
            if (mbMemory <= 200L) {
                HintDialog hintDialog = new HintDialog(mActivity, AppContext.getContext().getString(R.string.base_video_memory_dialog_title), new HintDialog.HintDialogListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                hintDialog.show();
                return;
            }
            if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
                ToastUtil.show(mActivity, mActivity.getString(R.string.common_no_net));
                return;
            }
            if (!NetworkUtil2.isWifi(mActivity)) {
                // Off wifi, resuming waits for the parent check dialog's confirm; cancel, close
                // and dismiss leave the downloads as they are.
                ParentCheckDialog dialog = new ParentCheckDialog(mActivity,
                        new MobileDataDialogListener() {
                            @Override
                            public void onConfirm() {
                                //确认
                                resumeAllDownloads();
                            }

                            @Override
                            public void onCancel() {
                                //取消

                            }

                            @Override
                            public void onClose() {
                                //关闭弹窗

                            }

                            @Override
                            public void onDismiss() {

                            }
                        },true,"请家长确认身份哦","<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>");
                dialog.show();
                return;
            }

            resumeAllDownloads();
        }
    }

    /**
     * Walks the APK task list from the last entry to the first and starts the installer for each
     * FINISHED task; unlike loadBeans, it does not skip this app's own package.
     */
    @OnClick(R2.id.appmanager_tv_all_install)
    public void onTvInstallClicked() {

        AnalysisManager.getInstance().onEventLabel(mActivity, getString(R.string.appmanager_analyse_my_app_page),"one-key_setup_click","一键安装");
        List<DownloadInfo> list = DownloadManager.getInstance().getDownloadList(DownloadInfo.DownloadType.APK);
        for(int i = list.size() -1; i>=0; i--){
            DownloadInfo downloadInfo = list.get(i);
            if(downloadInfo.getState() == DownloadState.FINISHED){
                installApk(downloadInfo.getFileSavePath());
            }
        }
    }

    private void installApk(String filePath) {
        // A null path is skipped without any message; an invalid APK file shows a toast instead of
        // starting the installer.
        if(filePath!=null) {
            if (AppPackageUtils.isApkValid(filePath)) {
                ApkInstaller.installApk(mActivity, filePath);
            } else {
                ToastUtil.show(mActivity, getString(R.string.appmanager_apk_file_error));
            }
        }
    }

    /**
     * visible is set before updateParentTab because the activity is only updated while this tab is
     * visible.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        visible = true;
        updateParentTab();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        visible = false;
        updateParentTab();
    }

    boolean visible = false;
    /**
     * Does nothing unless the host is AppManagerActivity and the tab is visible; otherwise it maps
     * hasPendingTasks and downloadingAll onto the TAB_ constants.
     */
    private void updateParentTab() {
        if(hasPendingTasks){
            if(getActivity() instanceof AppManagerActivity && visible){
                if(downloadingAll){
                    ((AppManagerActivity)getActivity()).setDownloadingAction(TAB_DOWNLOADING);
                }else{
                    ((AppManagerActivity)getActivity()).setDownloadingAction(TAB_PAUSED);
                }

            }
        }else{

            if(getActivity() instanceof AppManagerActivity && visible){
                ((AppManagerActivity)getActivity()).setDownloadingAction(TAB_DEFAULT);
            }
        }

    }
    /**
     * STARTED events are ignored here because the running rows update themselves through their
     * holders; any other APK state change recounts the tasks and the tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        if(event == null || event.downloadInfo == null){
            return;
        }
        DownloadInfo downloadInfo = event.downloadInfo;
        if(downloadInfo.getType() != DownloadInfo.DownloadType.APK ){
            return;
        }
        //下载中的线程不在这里更新ui或者添加进列表
        if(downloadInfo.getState() == DownloadState.STARTED){
            return;
        }
        refreshCounts();
    }



    /**
     * When AppChannelUtil asks for a check, resuming waits for the confirm button; otherwise it
     * happens at once. Both paths set downloadingAll and redraw.
     */
    private void resumeAllDownloads(){
        if(AppChannelUtil.isNeedCheckDownload()){
            ConfirmDialog dialog = new ConfirmDialog(mActivity,
                    mActivity.getString(R.string.common_cancel),
                    mActivity.getString(R.string.common_confirm),
                    mActivity.getString(com.ralbetec.babybus.core.service.R.string.common_download_check_download_apk_again), new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    DownloadManager.getInstance().resumeAllApkDownload();
                    downloadingAll = true;
                    updateParentTab();
                    if (downloadAdapter != null) {
                        downloadAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCancel() {

                }
            }, true, true, false, false, 0.8f);
            dialog.show();
        }
        else{
            long time = System.currentTimeMillis();

            DownloadManager.getInstance().resumeAllApkDownload();
            long timeUse = System.currentTimeMillis() - time;
            Log.e("resumeAllApkDownload", "use time" + timeUse);
            downloadingAll = true;
            updateParentTab();
            if (downloadAdapter != null) {
                downloadAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Takes every row holder and then the fragment itself off the bus, so no event reaches views
     * that are already gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadAdapter != null) {
            downloadAdapter.unregisterAll();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds beans from every APK task except this app's own package. The name falls back to the
     * file name when the app name is empty, and the app key is the package name that the row
     * holders match events against.
     */
    private void loadBeans() {
        beans.clear();
        List<DownloadInfo> list = DownloadManager.getInstance().getDownloadList(DownloadInfo.DownloadType.APK);
        for(DownloadInfo info:list){
            //跳过本应用自身
            if (packageName.equals(info.getPackageName())) {
                continue;
            }

            DownloadingBean bean = new DownloadingBean();
            bean.setAppLogo(info.getIconPath());
            // Stored formatted, for example as "1.50 MB"; DownloadingBean.getAppSize then cuts off
            // the last character.
            bean.setAppSize(Formatter.formatFileSize(mActivity,info.getFileLength()));
            if(TextUtils.isEmpty(info.getAppName())){
                bean.setAppName(info.getFileName());
            }else{
                bean.setAppName(info.getAppName());
            }
            bean.setAppKey(info.getPackageName());
            bean.setAppDownloadUrl(info.getDownloadUrl());
            // The holder's refreshState maps this state to the status text.
            bean.setAppDownloadHttpState(info.getState());

            beans.add(bean);

        }
    }
    /**
     * count, pending and finished all skip this app's own task, so with every shown task
     * finished, finishedCount equals count.
     */
    private void refreshCounts() {
        // Example: three shown tasks, two FINISHED and one STOPPED, give pending 0 and finished 2
        // ≠ 3, so the action is PAUSED. With one WAITING task, pending is 1 and the action is
        // DOWNLOADING. An empty list gives 0 = 0, so the action is DEFAULT.
        List<DownloadInfo> list = DownloadManager.getInstance().getDownloadList(DownloadInfo.DownloadType.APK);
        int count = 0;
        int finishedCount = 0;
        int pendingCount = 0;
        for(DownloadInfo info:list){
            if (packageName.equals(info.getPackageName())) {
                continue;
            }
            count++;
            if(info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING){
                pendingCount++;
            }

            if(info.getState() == DownloadState.FINISHED){
                finishedCount++;
            }
        }
        if(pendingCount >0 ){
            downloadingAll = true;
            hasPendingTasks = true;
        }else {
            if(finishedCount == count){
                downloadingAll = false;
                hasPendingTasks = false;
            }else{
                hasPendingTasks = true;
                downloadingAll = false;
            }
        }
        updateParentTab();

        // The install-all bar appears only when at least one shown task has finished.
        if(finishedCount>0){
            appmanagerRlDownloadContent.setVisibility(View.VISIBLE);
        }else{
            appmanagerRlDownloadContent.setVisibility(View.GONE);
        }
        refreshTabTitles(count, AppManagerActivity.TAB_DOWNLOADING);
    }
}
