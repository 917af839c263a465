/*
 * Hosts the bottom-tab home screen. initWidget builds one tab per column, taken from the app
 * config when it is valid and from the four default codes otherwise. Each column's routed Fragment
 * is added hidden in a single transaction, and then the first one is shown. selectTab switches the
 * visible fragment and passes visibility hints. The post-splash tasks run once, triggered by
 * loadData when splashFinished is already set or by a MainPlaceholder event; splashTasksDone stops
 * them from running twice. Back shows an exit recommendation or needs a second press within two
 * seconds.
 */
package com.ralbetec.babybus.android.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.main.exitrecomm.ExitRecommManager;
import com.ralbetec.babybus.android.main.util.AppReporter;
import com.ralbetec.babybus.android.main.util.DownloadAutoStarter;
import com.ralbetec.babybus.base.dialog.update.UpdateManager;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigBean;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigManager;
import com.ralbetec.babybus.core.service.appconfig.tablescreen.TableScreenManager;
import com.ralbetec.babybus.core.service.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部栏目由app配置的ColumnConfig决定，每个栏目对应一个Fragment路由；
 * 启动页结束（splashFinished / MainPlaceholder）后弹出升级、插屏配置弹窗并恢复未完成的下载
 */
@Route(path = "/main/main")
public class MainActivity extends BaseActivity {

    /**
     * 启动页的配置请求是否已结束（成功或失败）
     */
    public static boolean splashFinished = false;

    /**
     * 配置无效时使用的默认栏目
     */
    private static final String[] DEFAULT_COLUMNS = {"BabySee", "BabyStudy", "BabyListen", "OffLine"};

    private LinearLayout ll_tab;

    /**
     * fragments and tabs are parallel lists: index i in each belongs to the same column, because
     * both are appended together, and only for columns that resolve to a Fragment.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * -1 means no tab is selected yet. This lets the first selectTab(0) run and skips hiding a
     * previous fragment.
     */
    private int currentTab = -1;
    /**
     * Guards onSplashFinished so its dialogs and tasks run once per activity instance, even if
     * both loadData and the event trigger it.
     */
    private boolean splashTasksDone = false;
    /**
     * The time of the last back press that showed the exit toast. 0 means there was none, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_main;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        // The toolbar is hidden; this screen shows only its tab bar.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        ll_tab = findViewById(R.id.main_ll_tab);
        // Registered here and unregistered in onDestroy. A non-sticky MainPlaceholder posted
        // before registration is not received, which is why loadData also checks splashFinished.
        EventBus.getDefault().register(this);
        List<String> codes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (ColumnConfigManager.getInstance().isColumnConfigValid()) {
            for (ColumnConfigBean bean : AppConfigManager.getInstance().getAppConfig().getColumnConfig()) {
                codes.add(bean.getColumnActionCode());
                names.add(bean.getColumnName());
            }
        } else {
            // Default columns use the code itself as the tab name.
            for (String code : DEFAULT_COLUMNS) {
                codes.add(code);
                names.add(code);
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < codes.size(); i++) {
            String path = getColumnPath(codes.get(i));
            // 栏目没有页面（未知code或模块未集成）时不显示该栏目
            Object page = path == null ? null : ARouterManager.getInstance().build(path).navigation(this);
            if (!(page instanceof Fragment)) {
                continue;
            }
            Fragment fragment = (Fragment) page;
            // Each fragment is added hidden and tagged with its code. After this, switching tabs
            // only toggles visibility and never re-adds a fragment.
            ft.add(R.id.main_fl_content, fragment, codes.get(i)).hide(fragment);
            fragments.add(fragment);
            addTab(names.get(i));
        }
        // commitNow applies all additions synchronously, so selectTab's transaction finds the
        // fragments already added.
        ft.commitNow();
        // If no column resolved, no tab is selected and currentTab stays -1.
        if (!fragments.isEmpty()) {
            selectTab(0);
        }
    }

    /**
     * 栏目code对应的Fragment路由
     */
    private String getColumnPath(String code) {
        // For example, "BabyListen" maps to /listen/main, the route ListenFragment declares. Any
        // code not listed returns null, and initWidget drops that column.
        switch (code) {
            case "BabySee":
                return "/recommend/main";
            case "BabyStudy":
                return "/study/main";
            case "BabyListen":
                return "/listen/main";
            case "OffLine":
                return "/downloadmanager/main";
            default:
                return null;
        }
    }

    private void addTab(String name) {
        // Read before the tab is added, so the tab at index n selects the fragment at index n.
        final int position = tabs.size();
        TextView tab = new TextView(this);
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position);
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the bar's width.
        ll_tab.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
    }

    private void selectTab(int position) {
        // Selecting the tab that is already current does nothing, so no empty transaction runs.
        if (position == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            ft.hide(fragments.get(currentTab));
            tabs.get(currentTab).setSelected(false);
        }
        // For example, switching from tab 0 to tab 2 hides fragment 0 and shows fragment 2 in one
        // synchronous commit.
        ft.show(fragments.get(position)).commitNow();
        // 告知页面可见性（懒加载的栏目页在可见时才加载）；页面尚未resume时由onResumeFragments告知
        if (fragments.get(position).isResumed()) {
            if (currentTab >= 0) {
                fragments.get(currentTab).setUserVisibleHint(false);
            }
            fragments.get(position).setUserVisibleHint(true);
        }
        tabs.get(position).setSelected(true);
        // Updated last, so the checks above still refer to the previously selected tab.
        currentTab = position;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Sends the visible hint again each time fragments resume. This covers the first
        // selectTab, which ran before the fragment was resumed.
        if (currentTab >= 0) {
            fragments.get(currentTab).setUserVisibleHint(true);
        }
    }

    @Override
    public void loadData() {
        // Covers the case where the splash finished before this activity registered for the event.
        if (splashFinished) {
            onSplashFinished();
        }
    }

    /**
     * 启动页结束的通知（SplashPresenter.finishSplash）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPlaceholder(MainPlaceholder placeholder) {
        onSplashFinished();
    }

    /**
     * 配置已取得后执行一次：升级弹窗、插屏配置弹窗、未完成的下载、已安装应用上报、退出推荐图片预加载
     */
    private void onSplashFinished() {
        // Whichever caller comes first sets the flag, so a later call from the other path returns
        // here.
        if (splashTasksDone) {
            return;
        }
        splashTasksDone = true;
        UpdateManager.getInstance().showUpdateDialog(this, getSupportFragmentManager());
        TableScreenManager.getInstance().showIfNeeded(getSupportFragmentManager());
        DownloadAutoStarter.startPendingDownloads();
        AppReporter.reportInstalledApps();
        ExitRecommManager.getInstance().preloadImages();
    }

    @Override
    public void onBackPressed() {
        // 有退出推荐时弹出推荐，否则两次返回退出
        if (ExitRecommManager.getInstance().showDialog(getSupportFragmentManager())) {
            return;
        }
        // Example: a first press at t=10000 with lastBackPressTime 0 shows the toast and stores
        // 10000. A press at 11500 (1500 ms later) finishes the activity. A press at 12500 instead
        // shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show(this, getString(R.string.main_double_click_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
