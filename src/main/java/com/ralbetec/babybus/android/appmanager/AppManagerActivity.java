/*
 * Hosts the app manager screen as a two-page ViewPager, with downloads on page 0 and installed
 * apps on page 1, and a ViewPagerIndicator tab strip above it. loadData builds the tab titles, the
 * two fragments and the adapter, then opens on the installed page when there are no APK downloads.
 * The fragments call back into setDownloadingAction, setInstalledAction and refreshTabTitles.
 * These calls set the toolbar's right-hand action and the count badges on the tab titles. A click
 * on that action goes back to the fragment stored in the matching slot of the fragments array.
 */
package com.ralbetec.babybus.android.appmanager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.appmanager.downloading.DownloadingFragment;
import com.ralbetec.babybus.android.appmanager.installed.InstalledAppLoader;
import com.ralbetec.babybus.android.appmanager.installed.InstalledFragment;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.util.SortChecker;

@Route(path = "/appmanager/main")
public class AppManagerActivity extends BaseActivity {
    /**
     * Filled in by AppManagerActivity_ViewBinding, together with the indicator below.
     */
    @BindView(R2.id.appmanager_vp_appmanager)
    ViewPager vp_appmanger;
    private FragmentPagerAdapter pagerAdapter;
    @BindView(R2.id.appmanager_vpi_appmanager)
    ViewPagerIndicator vpi_appmanger;

    /**
     * Titles as shown, with badge text added. They are always rebuilt from tabNames, so badges
     * never stack up.
     */
    String[] tabTitles;
    /**
     * Slot 0 holds the downloading page and slot 1 the installed page. The toolbar click handlers
     * depend on this fixed order.
     */
    private Fragment[] fragments = new Fragment[2];

    public static int TAB_DOWNLOADING = 0x0;
    public static int TAB_INSTALLED = 0x01;
    public static int TAB_EXTRA = 0x02;
    private String[] tabNames;
    private TextView toolbarLeftText;
    private TextView toolbarTitleText;
    private TextView toolbarRightText;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appmanager_activity_app_manager;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // The toolbar views are cast to TextView and may be null. Every later use checks for null
        // first.
        getToolbar().setVisibility(View.VISIBLE);
        toolbarLeftText = (TextView) getToolbarLeftView();
        toolbarTitleText = (TextView) getToolbarTitleView();
        toolbarRightText = (TextView) getToolbarRightView();
        initToolbar6();
    }
    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set to
     * its minimum size first.
     */
    private void initToolbar6(){
        if(toolbarLeftText!=null){
            Drawable drawable=ContextCompat.getDrawable(this,R.drawable.replaceable_drawable_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toolbarLeftText.setCompoundDrawablePadding(12);
            toolbarLeftText.setCompoundDrawables(drawable, null, null, null);
            toolbarLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if(toolbarTitleText!=null){
            toolbarTitleText.setText(R.string.appmanager_title);
        }
    }

    /**
     * Maps the downloading page's mode to the toolbar action. Paused shows "start all",
     * downloading shows "pause all", and default hides it with INVISIBLE, which keeps its layout
     * space. Any other value shows it with the previous text. The click listener is replaced on
     * each call and only acts if slot 0 really holds a DownloadingFragment.
     */
    public void setDownloadingAction(int tab){
        if (toolbarRightText != null) {
            if (tab == DownloadingFragment.TAB_PAUSED) {
                toolbarRightText.setVisibility(View.VISIBLE);
                toolbarRightText.setText(R.string.appmanager_action_all_start);
            }else if(tab == DownloadingFragment.TAB_DOWNLOADING){
                toolbarRightText.setVisibility(View.VISIBLE);
                toolbarRightText.setText(R.string.appmanager_action_all_pause);
            }else if (tab == DownloadingFragment.TAB_DEFAULT) {
                toolbarRightText.setVisibility(View.INVISIBLE);
            }else {
                toolbarRightText.setVisibility(View.VISIBLE);
            }
            toolbarRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragments[0] instanceof DownloadingFragment) {
                        ((DownloadingFragment) fragments[0]).toggleAllDownloads();
                    }
                }
            });
        }
    }

    /**
     * Works the same way for the installed page. Updatable shows "update all", downloading shows
     * "pause all", and none hides the action. A click runs checkAndDownload on slot 1.
     */
    public void setInstalledAction(int tab){
        if (toolbarRightText != null) {
            if (tab == InstalledFragment.MODE_UPDATABLE) {
                toolbarRightText.setVisibility(View.VISIBLE);
                toolbarRightText.setText(R.string.appmanager_action_all_update);
            }else if(tab == InstalledFragment.MODE_DOWNLOADING){
                toolbarRightText.setVisibility(View.VISIBLE);
                toolbarRightText.setText(R.string.appmanager_action_all_pause);
            }else if (tab == InstalledFragment.MODE_NONE) {
                toolbarRightText.setVisibility(View.INVISIBLE);
            }else {
                toolbarRightText.setVisibility(View.VISIBLE);
            }
            toolbarRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragments[1] instanceof InstalledFragment) {
                        ((InstalledFragment) fragments[1]).checkAndDownload();
                    }
                }
            });
        }
    }

    /**
     * The indicator reads the pager's current item while rebuilding, so this must run only after
     * loadData has bound the pager.
     */
    public void refreshTabTitles(int size, int tab){
        setTabBadge(size , tab);
        vpi_appmanger.updateTabTitles(tabTitles);
    }

    /**
     * For example, 5 gives "( 5 )" and 150 gives "( 99+ )". Zero or a negative number gives an
     * empty badge, so the title goes back to the plain name. A tab value other than the two
     * constants changes nothing. The length check guards against a resource array with fewer than
     * two names.
     */
    private void setTabBadge(int number,int tab){ // 更新“下载管理”或“已安装”的数字角标
        if(tabTitles.length >= 2){
            String badge = "";
                 if (number > 0 && number < 100) {
                badge = "( " + number + " )";
            } else if(number >= 100){
                badge = "( 99+ )";// 个数过多时显示99+
            }
            if(tab == TAB_DOWNLOADING){
                tabTitles[0] = tabNames[0] + badge;
            } else if(tab == TAB_INSTALLED){
                tabTitles[1] = tabNames[1] + badge;
            }
        }
    }

    //刷新我的应用下已安装tab的数字
    private void refreshInstalledBadge() {
        // Counts installed apps synchronously through InstalledAppLoader, so loading this list
        // delays the call.
        setTabBadge(InstalledAppLoader.loadInstalledApps(mActivity).size(), TAB_INSTALLED);
    }

    @Override
    public void loadData() {
        tabNames = getResources().getStringArray(R.array.appmanager_array_app);
        // tabTitles is cloned so that badge edits never overwrite the base names.
        tabTitles = tabNames.clone();

        // Sets the installed badge before the tabs are created, so the first render already shows
        // the count.
        refreshInstalledBadge();

        // 设置Tab的文字
        vpi_appmanger.setTabItemTitles(tabTitles);
        for (int i = 0; i < fragments.length; i++) {
            switch (i) {
                case 0:
                    fragments[i] = new DownloadingFragment();
                    break;
                case 1:
                    fragments[i] = new InstalledFragment();
                    break;
            }
        }
        // getItem only supplies the first instance of each page. instantiateItem below keeps the
        // array in step with the fragment manager.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restore, super may hand back the fragment the manager already holds
                // instead of the one getItem made. Storing it keeps the toolbar clicks pointed at
                // the live page.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }
        };
        vp_appmanger.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so neither is destroyed when the user swipes.
        vp_appmanger.setOffscreenPageLimit(2);

        // Opens on the installed page when there is no APK download, and on the downloading page
        // otherwise. bindViewPager gets the same index so the tab colours match.
        if (SortChecker.isEmpty(DownloadManager.getInstance().getDownloadList(DownloadInfo.DownloadType.APK))) {
            vp_appmanger.setCurrentItem(1);
            vpi_appmanger.bindViewPager(vp_appmanger, 1);
        } else {
            vp_appmanger.setCurrentItem(0);
            vpi_appmanger.bindViewPager(vp_appmanger, 0);
        }

    }
}
