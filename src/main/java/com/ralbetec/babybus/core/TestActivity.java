/*
 * Shows a test screen that uses no presenter. initToolbar gives the top bar its three icon buttons
 * and a background, and makes the status bar translucent where the platform supports it. initViews
 * links a pull-to-refresh layout to a footer. A refresh resets the footer and ends after 500 ms.
 * Load-more starts disabled; if enabled, it waits 2 s, then marks the footer as having no more
 * data. loadData does nothing, so the list stays empty.
 */
package com.ralbetec.babybus.core;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.core.mvp.BaseMvpActivity;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.widget.CommonFooter;

public class TestActivity extends BaseMvpActivity {
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_test_view;
    }

    /**
     * Filled in by initViews from the common_test_view layout; they are null until then.
     */
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    CommonFooter footer;
    private TextView settingButton;
    private TextView backButton;
    private TextView searchButton;

    @Override
    public boolean isShowToolbar() {
        return false;
    }

    @Override
    public void loadData() {

    }

    int clickCount = 0;
    Handler handler = new Handler();
    boolean flag = false;

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Views come from the base class and may be null, which setupTopBarIcons checks before
        // using each one.
        settingButton = (TextView) getSettingView();
        backButton = (TextView) getBackView();
        searchButton = (TextView) getSearchView();

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep an opaque status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // The toolbar is made visible even though isShowToolbar returns false.
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        setupTopBarIcons();

        toolbar.setBackgroundResource(R.drawable.common_topbar_home);
        // Lets the toolbar pad itself below the translucent status bar instead of drawing under
        // it.
        toolbar.setFitsSystemWindows(true);
    }

    private void setupTopBarIcons() {
        if (settingButton != null) {
            Drawable rightIcon = ContextCompat.getDrawable(context, R.drawable.common_setting);
            // setCompoundDrawables draws nothing useful unless bounds are set, so each icon gets
            // its intrinsic minimum size; it is placed in the left slot.
            rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
            settingButton.setCompoundDrawables(rightIcon, null, null, null);

        }

        if (backButton != null) {
            Drawable backIcon = ContextCompat.getDrawable(context, R.drawable.common_back);
            backIcon.setBounds(0, 0, backIcon.getMinimumWidth(), backIcon.getMinimumHeight());
            backButton.setCompoundDrawables(backIcon, null, null, null);

        }

        if (searchButton != null) {
            // Clearing the text leaves only the search icon visible.
            searchButton.setText("");
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.common_ic_menu_search);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchButton.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        recyclerView = (RecyclerView) findViewById(R.id.common_test_recyclerView);
        footer = (CommonFooter) findViewById(R.id.common_test_recyclerView_footer);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.common_test_refreshLayout);
        // With load-more disabled, the load-more listener below only runs if it is enabled again.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                footer.reset();
                // Finishes the refresh as successful after a 500 ms delay; the outer field is used
                // because the parameter shadows it.
                TestActivity.this.refreshLayout.finishRefresh(500, true);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The Handler binds to the calling UI thread, so the delayed footer update runs
                // there 2 s later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footer.showNoMoreData();
                        // Ends the load-more animation after the footer has switched to its
                        // no-more-data look.
                        TestActivity.this.refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });
    }
}
