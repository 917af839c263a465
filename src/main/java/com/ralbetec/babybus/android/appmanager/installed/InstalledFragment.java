/*
 * Shows the user's installed apps in a sortable RecyclerView and drives launching, uninstalling
 * and batch downloading for them. The list is filled through showApps or directly from
 * InstalledAppLoader, and updateList sorts it by the signed sortMode, binds the adapter and then
 * calls refreshDownloadStates. That method recomputes each bean's download state on an IO thread,
 * counts actionable and downloading apps, and updateActivityMode turns the counts into a mode for
 * the host AppManagerActivity. The public checkAndDownload either stops all downloads or, after
 * storage, network and confirmation checks, runs the download check over the list. Uninstalling
 * several checked apps is chained one package at a time through onActivityResult with request code
 * 10.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;

import com.ralbetec.babybus.android.appmanager.AppManagerActivity;
import com.ralbetec.babybus.android.appmanager.AppManagerBean;
import com.ralbetec.babybus.android.appmanager.DownloadBaseFragment;
import com.ralbetec.babybus.android.appmanager.R;
import com.ralbetec.babybus.android.appmanager.R2;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.util.PrefsHelper;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.apk.AppPackageUtils;
import com.ralbetec.babybus.core.service.apk.AppStateListener;
import com.ralbetec.babybus.core.service.util.SortChecker;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.widget.HintDialog;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckCallback;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialog;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class InstalledFragment extends DownloadBaseFragment implements View.OnClickListener, InstalledContract.InstalledView {

    /**
     * Root layout of the tab; its height at the moment the sort popup opens becomes the height of
     * the popup's content.
     */
    @BindView(R2.id.appmanager_ll_root)
    RelativeLayout rlRootview;
    /**
     * Sort bar that the sort popup drops down beneath.
     */
    @BindView(R2.id.appmanager_ll_sort_other)
    RelativeLayout rlSort;
    @BindView(R2.id.appmanager_iv_arraymode)
    ImageView iv_arraymode;//升序降序图标
    @BindView(R2.id.appmanager_tv_arraymode)
    TextView tv_arraymode;//升序降序标签
    @BindView(R2.id.appmanager_tv_check_sort)
    TextView tv_check_sort;//排序方式
    @BindView(R2.id.appmanager_rv_app)
    RecyclerView rvApp;
    @BindView(R2.id.appmanager_iv_sort_arrow)
    ImageView iv_sort_arrow;//排序图标

    @BindView(R2.id.appmanager_tv_uninstall)
    TextView tvUninstall;//卸载

    /**
     * Created on the first non-empty list in updateList; after that it is only notified, never
     * rebuilt.
     */
    private InstalledAdapter adapter;//全局适配器
    private PrefsHelper preferences;
    private PopupWindow sortPopup;//排序弹窗
    /**
     * Cleared and refilled but never reassigned, and the adapter is constructed with this list, so
     * the positions given to the item listeners index straight into it.
     */
    private List<AppManagerBean> appList = new ArrayList<>();

    /**
     * Ensures the page-display analysis event is sent only once per fragment instance, however
     * often loadData runs.
     */
    private boolean analysisReported = false;
    /**
     * Derived from the two counters in updateActivityMode; checkAndDownload reads it to choose
     * between stopping all downloads and starting new ones.
     */
    private boolean hasDownloading = false;
    private boolean hasActionable = false;
    /**
     * Reset to zero at the start of each refreshDownloadStates pass and recounted on the IO
     * thread.
     */
    private int actionableCount = 0;
    private int downloadingCount = 0;

    /**
     * True from the start of a state refresh until its onComplete; confirmAndDownload does nothing
     * while it is set, so downloads are never started on half-recounted states.
     */
    private boolean refreshing = false;

    /**
     * Values passed to AppManagerActivity.setInstalledAction; when apps are both actionable and
     * downloading, MODE_DOWNLOADING wins.
     */
    public static int MODE_NONE = 0;
    public static int MODE_UPDATABLE = 1;
    public static int MODE_DOWNLOADING = 2;

    /**
     * Starts at 0, so the first field chosen in the popup always applies; choosing the same field
     * again is ignored by changeSort.
     */
    private int lastSortViewId;//上一次排序的视图Id
    /**
     * Magnitude picks the field (1 size, 2 install date) and the sign picks the direction:
     * negative shows the up label, positive the down label.
     */
    private int sortMode;//排序标识

    /*待卸载的包名列表*/
    private List<String> uninstallPnames;
    /**
     * Package of the uninstall currently in progress; onActivityResult uses it to find and drop
     * that row and to pick the next package.
     */
    private String uninstallPname;

    /**
     * Subscription of the latest refreshDownloadStates pass; disposed before a new pass starts and
     * in onDestroy.
     */
    private Disposable loadDisposable;
    /**
     * Subscription of the latest runDownloadCheck pass, handled the same way as loadDisposable.
     */
    Disposable checkDisposable;

    /**
     * Set by onVisible and onInvisible; event-driven refreshes and host mode updates only happen
     * while it is true.
     */
    boolean visible = false;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void onPackageInstalled(String pname, String extraAction) {
        // The whole list is rebuilt on any install rather than patching one row, so sorting and
        // the tab count stay correct.
        loadInstalledApps();
    }

    @Override
    protected void onPackageRemoved(String packageName) {
        loadInstalledApps();
    }

    @Override
    protected void reload() {
        // Only redraws rows; it does not reload the list or recount download states.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected InstalledPresenter createPresenter() {
        return new InstalledPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appmanager_fragment_installed;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // download events.
        EventBus.getDefault().register(this);

        //初始化排序模式
        preferences = new PrefsHelper(AppContext.getContext(), "user_config_preferences");
        // The saved mode (onDestroy) is restored; the first time it is install date, ascending
        // (-2). updateSortUi shows the up arrow and label for -2.
        sortMode = preferences.getInt("sp_key_appmanager_installed_sort_mode", -2);
        // Must run after the views are bound, since it writes to the sort label and arrow views.
        updateSortUi(sortMode);

        //设置点击监听
        tvUninstall.setOnClickListener(this);
        tv_check_sort.setOnClickListener(this);
        tv_arraymode.setOnClickListener(this);
        iv_sort_arrow.setOnClickListener(this);
        iv_arraymode.setOnClickListener(this);
        // Created here, so uninstallSelected and onActivityResult rely on initView having run
        // first.
        uninstallPnames = new ArrayList<>();

    }

    /**
     * Sets the arrow and labels for a sortMode value; for example 1 shows the down arrow with the
     * size label. A value outside -2, -1, 1 and 2 leaves the views unchanged.
     */
    private void updateSortUi(int sortMode) {
        switch (sortMode) {
            case -1:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_up);
                tv_check_sort.setText(R.string.appmanager_rb_size);
                break;
            case 1:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_down);
                tv_check_sort.setText(R.string.appmanager_rb_size);
                break;
            case -2:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_up);
                tv_check_sort.setText(R.string.appmanager_rb_install_date);
                break;
            case 2:
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_down);
                tv_check_sort.setText(R.string.appmanager_rb_install_date);
                break;

        }
    }

    @Override
    public void loadData() {

        // Sent only on the first call, even though loadData may run again for the same fragment.
        if (!analysisReported) {
            AnalysisManager.getInstance().onEventLabel(mActivity, getString(R.string.appmanager_analyse_my_app_page), "my app-display", "已安装tab");
            analysisReported = true;
        }

        showLoadingView();
        // When the LitePal table of AppInfoBean rows is empty the presenter is asked to load apps;
        // otherwise the list is built locally by loadInstalledApps.
        if (DataSupport.findAll(AppInfoBean.class).size() == 0) {
            ((InstalledContract.Presenter) mPresenter).loadApps();
        } else {
            loadInstalledApps();
        }
    }

    @Override
    public void showApps(List<AppManagerBean> appBeanList) {
        // Refills the shared list in place instead of replacing it, keeping the adapter bound to
        // the same instance.
        appList.clear();
        appList.addAll(appBeanList);
        updateList();
    }

    /**
     * 加载已安装应用列表
     */
    private void loadInstalledApps() {
        // Runs synchronously on the calling thread; the elapsed milliseconds are logged under the
        // refreshUpdateBtn tag.
        long st = System.currentTimeMillis();
        appList.clear();
        appList.addAll(InstalledAppLoader.loadInstalledApps(mActivity));
        updateList();
        long ouse = System.currentTimeMillis() - st;
        Log.e("refreshUpdateBtn", "updateData=" + ouse);
    }

    private void updateList() {

        // With no apps the empty view replaces the list and the tab count is set to 0; the adapter
        // is left as it is.
        if (SortChecker.isEmpty(appList)) {
            showEmptyView(R.drawable.appmanager_iv_babybus_empty);
            refreshTabTitles(0, AppManagerActivity.TAB_INSTALLED);
        } else {

            // Each bean is given the current sortMode before Collections.sort applies the beans'
            // natural ordering.
            for (AppManagerBean a : appList) {
                a.setSortMode(sortMode);
            }
            Collections.sort(appList);

            if (SortChecker.isNull(adapter)) {
                adapter = new InstalledAdapter(R.layout.appmanager_item_installed, appList);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        //app操作监听
                        final AppManagerBean appBean = appList.get(position);
                        if (view.getId() == R.id.appmanager_btn_app_uninstall) {
                            // The listener's refresh callback sends the open-click event only when
                            // the bean's state is 6 at that moment.
                            AppDownloadHelper.handleAppClick(mActivity, appBean, new AppStateListener() {
                                @Override
                                public void setRefreshing(boolean refreshing) {

                                }

                                @Override
                                public void refresh() {
                                    if (appBean.getAppDownloadState() == 6) {
                                        AnalysisManager.getInstance().onEventLabel(mActivity, getString(R.string.appmanager_analyse_my_app_page), "open_click", appBean.getAppName());
                                    }
                                }
                            });

                            // Recounts states after the click so the host's mode follows whatever
                            // the click started or stopped.
                            refreshDownloadStates();
                        }

                    }
                });
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

                        // On a direct-download channel a tap launches the app; otherwise it opens
                        // the detail page with the app key and the bean's own analysis page and
                        // position.
                        if (AppChannelUtil.isDirectDownloadChannel()) {
                            final AppManagerBean bean = appList.get(i);
                            AnalysisManager.getInstance().onEventLabel(mActivity, getString(R.string.appmanager_analyse_details_display),
                                    "details_display", bean.getAppName());
                            AppDownloadHelper.launchApp(mActivity, bean);
                        } else {
                            //跳转详情页
                            AppManagerBean bean = appList.get(i);
                            AppDetailParam param = new AppDetailParam();
                            param.setAppKey(bean.getAppKey());
                            param.setOwnAnalysisPage(bean.getAppOwnAnalysisPage());
                            param.setOwnAnalysisPosition4Page(bean.getAppOwnAnalysisPosition4Page());
                            AppNavigator.openAppDetail(param);
                        }

                    }
                });
                LinearLayoutManager llm = new LinearLayoutManager(mActivity);
                rvApp.setLayoutManager(llm);
                rvApp.setAdapter(adapter);
            } else {
                // The adapter already holds appList, so after the list is refilled and sorted a
                // notify is enough.
                adapter.notifyDataSetChanged();
            }

            showContentView();
            // The tab title shows the number of installed apps after the list is applied.
            refreshTabTitles(appList.size(), AppManagerActivity.TAB_INSTALLED);

        }
        // Runs for an empty list too: the counts then come out as 0, and the host mode falls to
        // MODE_NONE when the tab is visible.
        refreshDownloadStates();
    }

    @Override
    public void onClick(View v) {
        // Handles the fragment's own views and the popup rows alike, because showSortPopup
        // registers this fragment on the popup views.
        int vid = v.getId();
        if (vid == R.id.appmanager_tv_uninstall) {
            //卸载
            uninstallSelected();

        } else if (vid == R.id.appmanager_tv_check_sort || vid == R.id.appmanager_iv_sort_arrow) {
            //排序方式
            showSortPopup();
        } else if (vid == R.id.appmanager_ll_install_date || vid == R.id.appmanager_ll_size) {
            //安装时间、大小排序
            changeSort(v.getId());
            // changeSort has already re-sorted the list, so the popup only needs closing.
            dismissSortPopup();
        } else if (vid == R.id.appmanager_tv_arraymode || vid == R.id.appmanager_iv_arraymode) {
            //升降排序切换
            toggleSortOrder();
            // toggleSortOrder only flips the sign and updates labels; resortList is what reorders
            // the rows.
            resortList();
        } else if (vid == R.id.appmanager_ll_root) {
            //屏蔽区域
            dismissSortPopup();

        }
    }

    /**
     * 显示排序弹窗
     */
    private void showSortPopup() {
        // A second tap on the sort control while the popup is open only closes it, so the control
        // acts as a toggle.
        if (dismissSortPopup()) {
            return;
        }
        LinearLayout popupView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.appmanager_popupwindow_installed,
                null);
        // The root height is read now, and the params are posted so they are applied after the
        // popup view has been attached.
        final FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                rlRootview.getHeight());
        popupView.post(new Runnable() {
            @Override
            public void run() {
                popupView.setLayoutParams(param);
            }
        });
        //popupwindow 设置宽高，获取焦点
        sortPopup = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setTouchable(true);
        sortPopup.setOutsideTouchable(true);
        //设置背景透明
        sortPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Drops the popup directly below the sort bar with no offset.
        sortPopup.showAsDropDown(rlSort, 0, 0);

        TextView tv_install = (TextView) popupView.findViewById(R.id.appmanager_tv_install_date);
        TextView tv_size = (TextView) popupView.findViewById(R.id.appmanager_tv_size);
        LinearLayout ll_install = (LinearLayout) popupView.findViewById(R.id.appmanager_ll_install_date);
        LinearLayout ll_size = (LinearLayout) popupView.findViewById(R.id.appmanager_ll_size);
        ImageView iv_install = (ImageView) popupView.findViewById(R.id.appmanager_iv_install_date);
        ImageView iv_size = (ImageView) popupView.findViewById(R.id.appmanager_iv_size);

        LinearLayout ll_root = (LinearLayout) popupView.findViewById(R.id.appmanager_ll_root);

        //设置点击监听
        ll_install.setOnClickListener(this);
        ll_size.setOnClickListener(this);
        ll_root.setOnClickListener(this);

        //默认排序标识
        switch (sortMode) {
            case -2:
            case 2:
                iv_size.setVisibility(View.INVISIBLE);
                tv_install.setTextColor(0xFF19B5FE);
                break;
            case -1:
            case 1:
                iv_install.setVisibility(View.INVISIBLE);
                tv_size.setTextColor(0xFF19B5FE);
                break;
        }

        // The arrow turns blue while the popup is open, and the dismiss listener below restores
        // the gray down arrow however the popup closes.
        iv_sort_arrow.setImageResource(R.drawable.appmanager_iv_sort_arrowup_blue);

        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                iv_sort_arrow.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
            }
        });
    }

    /**
     * 取消排序弹窗
     *
     * @return 是否取消
     */
    private boolean dismissSortPopup() {
        // Returns true only when a visible popup was actually closed, which is what lets
        // showSortPopup act as a toggle.
        boolean flag = false;
        if (SortChecker.isNotNull(sortPopup)) {
            if (sortPopup.isShowing()) {
                sortPopup.dismiss();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 卸载选中的应用
     */
    private void uninstallSelected() {
        // Drops any packages left over from an earlier batch before collecting the new one.
        if (!uninstallPnames.isEmpty()) {
            uninstallPnames.clear();
        }

        if (SortChecker.isNotEmpty(appList)) {
            for (int i = 0; i < appList.size(); i++) {
                // Checked rows are collected in current display order, which is the order they
                // will be uninstalled in.
                if (appList.get(i).isIs_check()) {
                    uninstallPnames.add(appList.get(i).getPname());
                }
            }
        }

        // Only the first package is started here; each following one is started from
        // onActivityResult. With nothing checked a toast asks the user to select apps.
        if (SortChecker.isNotEmpty(uninstallPnames)) {
            String pkg = uninstallPnames.get(0);
            startUninstall(pkg);
        } else {
            ToastUtil.showMessage(getActivity(), getString(R.string.appmanager_please_select_apk_uninstall));
        }

    }

    /**
     * Builds a package: URI for the system delete action and records the package before launching,
     * so the result handler knows which app was targeted.
     */
    private void startUninstall(String pkg) {
        StringBuilder packageURI = new StringBuilder(32);
        packageURI.append("package:").append(pkg);
        Intent deletePackageIntent = new Intent(
                Intent.ACTION_DELETE, Uri.parse(packageURI.toString()));

        deletePackageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        uninstallPname = pkg;
        // Request code 10 must match the check in onActivityResult, or the chain of uninstalls
        // stops.
        startActivityForResult(deletePackageIntent, 10);

    }

    /**
     * 切换排序方式
     *
     * @param id 排序id
     */
    private void changeSort(int id) {
        // Switching field keeps the current direction: with sortMode 2 (install date, down),
        // choosing size gives 1, and with -2 it gives -1.
        if (id != lastSortViewId) {
            if (id == R.id.appmanager_ll_install_date) {
                if (sortMode > 0) {
                    sortMode = 2;
                } else {
                    sortMode = -2;
                }
                tv_check_sort.setText(R.string.appmanager_rb_install_date);
            } else if (id == R.id.appmanager_ll_size) {
                if (sortMode > 0) {
                    sortMode = 1;
                } else {
                    sortMode = -1;
                }
                tv_check_sort.setText(R.string.appmanager_rb_size);
            }
            //根据当前排序方式显示图标（升序，降序）
            if (sortMode > 0) {
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_down);
            } else {
                iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
                tv_arraymode.setText(R.string.appmanager_sort_mode_up);
            }

            resortList();
            // Recorded only after a real change, so choosing the same field again does nothing.
            lastSortViewId = id;
        }
    }

    /**
     * 切换排序顺序
     */
    private void toggleSortOrder() {
        // Keeps the field and flips the direction, for example -1 (size, up) becomes 1 (size,
        // down).
        sortMode *= -1;
        //根据当前排序方式显示图标（升序，降序）
        if (sortMode > 0) {
            iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowdown_gray);
            tv_arraymode.setText(R.string.appmanager_sort_mode_down);
        } else {
            iv_arraymode.setImageResource(R.drawable.appmanager_iv_sort_arrowup_gray);
            tv_arraymode.setText(R.string.appmanager_sort_mode_up);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent e) {
        // Only APK download events that are not STARTED, and only while the tab is visible,
        // trigger a recount.
        if (e != null && e.downloadInfo != null) {
            if (e.downloadInfo.getType() == DownloadInfo.DownloadType.APK
                    && e.downloadInfo.getState() != DownloadState.STARTED) {
                if (visible) {
                    refreshDownloadStates();
                }
            }
        }
    }

    private void updateActivityMode() {
        // Downloading apps also count as actionable; for example 0 actionable and 1 downloading
        // give hasActionable and hasDownloading both true, so MODE_DOWNLOADING is sent.
        hasActionable = actionableCount > 0 || downloadingCount > 0;
        hasDownloading = downloadingCount > 0;
        if (hasActionable) {
            // The mode is only pushed to the host while this tab is visible.
            if (getActivity() instanceof AppManagerActivity && visible) {
                if (hasDownloading) {
                    ((AppManagerActivity) getActivity()).setInstalledAction(MODE_DOWNLOADING);
                } else {
                    ((AppManagerActivity) getActivity()).setInstalledAction(MODE_UPDATABLE);
                }
            }
        } else {
            if (getActivity() instanceof AppManagerActivity && visible) {
                ((AppManagerActivity) getActivity()).setInstalledAction(MODE_NONE);
            }
        }
    }

    private void refreshDownloadStates() {
        // Nothing is recounted when the host is not an AppManagerActivity.
        if (getActivity() instanceof AppManagerActivity) {
            // Disposing the earlier pass stops its onComplete from applying stale counts over the
            // new pass.
            if (loadDisposable != null) {
                if (!loadDisposable.isDisposed()) {
                    loadDisposable.dispose();
                }
            }
            refreshing = true;
            actionableCount = 0;
            downloadingCount = 0;
            // The state of every bean is recomputed off the main thread; the counters are filled
            // as each bean is processed.
            Observable.just(appList)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<AppManagerBean>, Boolean>() {
                        @Override
                        public Boolean apply(List<AppManagerBean> appBeen) throws Exception {
                            for (AppManagerBean a : appBeen) {
                                long st = System.currentTimeMillis();
                                AppDownloadHelper.refreshState(mActivity, a, null);
                                long ouse = System.currentTimeMillis() - st;
                                Log.e("refreshUpdateBtn", "refreshAppDownloadState use time =" + ouse);

                                // States 7, 3 and 4 count as actionable, and states 2 and 1 as
                                // downloading.
                                if (a.getAppDownloadState() == 7 ||
                                        a.getAppDownloadState() == 3
                                        || a.getAppDownloadState() == 4) {
                                    actionableCount++;
                                }
                                if (a.getAppDownloadState() == 2 ||
                                        a.getAppDownloadState() == 1) {
                                    downloadingCount++;
                                }
                            }
                            return true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            loadDisposable = d;
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            onLoaded(aBoolean);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // The host mode is applied only after every bean has been processed,
                            // and then the refreshing guard is lifted.
                            updateActivityMode();
                            refreshing = false;
                        }

                        void onLoaded(Boolean res) {

                        }
                    });
        }
    }

    public void checkAndDownload() {
        //检查网络存储和网络
        if (hasDownloading) {
            DownloadManager.getInstance().stopAll();
            refreshDownloadStates();
        } else {
            long externalAvailableBytes = StorageUtils.getExternalAvailableBytes();
            // Integer division in mebibytes; for example 210,000,000 free bytes gives 200, which
            // is at or below the limit and shows the storage dialog.
            long leftM = externalAvailableBytes / 1024 / 1024;
            if (leftM <= 200) {
                //提示空间不足
                HintDialog dialog = new HintDialog(mActivity, AppContext.getContext().getString(R.string.base_video_memory_dialog_title), new HintDialog.HintDialogListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            } else {
                //检查网络，提示网络
                if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
                    //没有网络
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                } else if (!NetworkUtil2.isWifi(mActivity)) {
                    //非wifi
                    ParentCheckDialog dialog = new ParentCheckDialog(mActivity, new ParentCheckCallback() {
                        @Override
                        public void onSuccess() {
                            confirmAndDownload();
                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    }, true, "请家长确认身份哦", "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>");
                    dialog.show();
                } else {
                    confirmAndDownload();
                }
            }
        }
    }

    private void confirmAndDownload() {
        // Silently ignored while a state refresh is running, because the states it would act on
        // may be mid-update.
        if (refreshing) {
            return;
        }
        // Some channels ask for an extra confirmation before any download check starts.
        if (AppChannelUtil.isNeedDownloadConfirm()) {
            ConfirmDialog dialog = new ConfirmDialog(mActivity, mActivity.getString(R.string.common_cancel),
                    mActivity.getString(R.string.common_confirm), mActivity.getString(R.string.common_download_check_download_apk_again), new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    runDownloadCheck();
                }

                @Override
                public void onCancel() {

                }
            }, true, true, false, false, 0.8f);
            dialog.show();
        } else {
            runDownloadCheck();
        }
    }

    private void runDownloadCheck() {
        // Any earlier check pass is disposed before a new one starts.
        if (checkDisposable != null) {
            if (!checkDisposable.isDisposed()) {
                checkDisposable.dispose();
            }
        }
        Observable.just(appList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<AppManagerBean>, Boolean>() {
                    @Override
                    public Boolean apply(List<AppManagerBean> appBeen) throws Exception {

                        // Only beans in state 7 or 3 are handled here; state 4, although counted
                        // as actionable, is not.
                        for (AppManagerBean a : appBeen) {
                            if (a.getAppDownloadState() == 7 ||
                                    a.getAppDownloadState() == 3) {
                                long st = System.currentTimeMillis();
                                AppDownloadHelper.handleAppClickWithCondition(mActivity, a, new AppStateListener() {
                                    @Override
                                    public void setRefreshing(boolean refreshing) {

                                    }

                                    @Override
                                    public void refresh() {

                                    }
                                }, null);
                                long ouse = System.currentTimeMillis() - st;
                                Log.e("appDownloadCustomCheck", "" + ouse);
                            }
                        }
                        return true;
                    }
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        checkDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onLoaded(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Recounts states once the check pass finishes, so the host mode reflects
                        // any downloads it started.
                        refreshDownloadStates();
                    }

                    void onLoaded(Boolean aBoolean) {

                    }
                });
    }

    /**
     * 重新排列列表
     */
    private void resortList() {
        // Re-sorts in place with the current sortMode, so the adapter only needs a notify.
        for (AppManagerBean a : appList) {
            a.setSortMode(sortMode);
        }
        Collections.sort(appList);
        if (SortChecker.isNotNull(adapter)) {
            adapter.notifyDataSetChanged();
        }
        try {
            // The list scrolls back to the top so the new first item is in view; any exception
            // from the scroll is caught and printed.
            rvApp.smoothScrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //在卸载的回调中处理列表的更新
        try {
            // Only results of uninstalls started by startUninstall are handled.
            if (requestCode == 10) {
                // The row is removed only if the package is really gone; a cancelled uninstall
                // leaves the list unchanged.
                if (isPackageRemoved(uninstallPname)) {
                    // Finds the row of the uninstalled package by name; -1 means it is not in the
                    // list.
                    int rmpos = -1;
                    for (int i = 0; i < appList.size(); i++) {
                        AppManagerBean bean = appList.get(i);
                        if (uninstallPname.equals(bean.getPname())) {
                            rmpos = i;
                            break;
                        }
                    }
                    if (SortChecker.isNotNull(adapter)) {
                        if (rmpos >= 0) {
                            appList.remove(rmpos);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (SortChecker.isEmpty(appList)) {
                        //所有app都被卸载
                        showEmptyView(R.drawable.appmanager_iv_babybus_empty);
                    } else {
                        showContentView();
                    }
                    //更新下载状态
                    refreshDownloadStates();
                }
                // The package leaves the pending list whether or not it was uninstalled, so a
                // cancelled one is skipped rather than retried. For example with [a, b] pending,
                // after a's result the list is [b] and b starts next.
                uninstallPnames.remove(uninstallPname);

                //递归删除
                if (SortChecker.isNotEmpty(uninstallPnames)) {
                    String pkg = uninstallPnames.get(0);
                    startUninstall(pkg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Becoming visible always recounts, since event-driven refreshes were skipped while
        // hidden.
        visible = true;
        refreshDownloadStates();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Stops event-driven refreshes and host mode updates until the tab is visible again.
        visible = false;
    }

    /**
     * 是否被卸载了
     */
    private boolean isPackageRemoved(String pname) {
        // A package counts as removed when it is missing from the list returned by
        // getRalbetecAppPackages; an empty list means every package counts as removed.
        List<String> installedPkgs = AppPackageUtils.getRalbetecAppPackages(mActivity);
        boolean removed = true;
        for (String spn : installedPkgs) {
            if (pname.equals(spn)) {
                removed = false;
            }
        }
        return removed;
    }

    @Override
    protected boolean isLazyLoad() {
        // Returns false so the base fragment does not treat this tab as lazily loaded.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //保存排序方式
        preferences.putInt("sp_key_appmanager_installed_sort_mode", sortMode);
        if (SortChecker.isNotNull(adapter)) {
            // Releases whatever the adapter has registered.
            adapter.unregisterAll();
        }
        // Disposes both pending subscriptions so their callbacks do not run against a destroyed
        // fragment.
        if (loadDisposable != null) {
            if (!loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }
        }
        if (checkDisposable != null) {
            if (!checkDisposable.isDisposed()) {
                checkDisposable.dispose();
            }
        }
        // Matches the register in initView.
        EventBus.getDefault().unregister(this);

    }
}
