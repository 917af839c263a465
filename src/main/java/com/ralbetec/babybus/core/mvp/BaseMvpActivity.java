/*
 * Base activity that lays out a programmatic Toolbar above the subclass's inflated content in a
 * vertical layout, then binds ButterKnife views. It attaches an optional presenter to the
 * lifecycle and creates a StateView and a progress-dialog helper before running the subclass hooks
 * in a fixed order. Hooks are empty by default, so subclasses override only what they need. The
 * view-state and dialog methods forward to the StateView, the ProgressDialogHelper or a Toast.
 * onSaveInstanceState hands dialog state to the helper, and onDestroy unbinds the views.
 */
package com.ralbetec.babybus.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbetec.babybus.core.R;
import com.ralbetec.babybus.core.dialog.ProgressDialogHelper;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.widget.state.StateView;

/**
 * 基类Activity
 * <p>
 * 页面 = 顶部Toolbar（isUseToolbar()为false时隐藏）+ getLayoutId()的内容。onCreate依次调用：
 * beforeSetContentView、setupStatusBar/initStatusBar、setContentView、initPresenter、initToolbar、
 * hideToolbar、initWidget/initView/initViews、addFragment、initData、bindEventListener、onViewsReady、loadData。
 */
public abstract class BaseMvpActivity<P extends IPresenter<V>, V extends MvpView> extends AppCompatActivity
        implements MvpView, Loadable {

    /**
     * mActivity and context, mPresenter and presenter, and mToolbar, toolbar, headerView and
     * titleBarView are aliases assigned the same objects, so either name may be used.
     */
    protected BaseMvpActivity mActivity;
    protected Context context;
    protected P mPresenter;
    protected P presenter;
    protected Toolbar mToolbar;
    protected Toolbar toolbar;
    protected View headerView;
    protected View titleBarView;
    //页面状态view
    protected StateView mStateView;
    protected ProgressDialogHelper mDialogFactory;
    protected Unbinder unbinder;

    private TextView toolbarLeftView;
    private TextView toolbarTitleView;
    private TextView toolbarRightView;
    private TextView toolbarSearchView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        context = this;
        // These hooks run before any view or the Toolbar exists, so they must not touch views or
        // mToolbar.
        beforeSetContentView();
        setupStatusBar();
        initStatusBar();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        createToolbar();
        // With isUseToolbar false the Toolbar stays in the hierarchy but is GONE, so the toolbar
        // getters still return non-null views.
        mToolbar.setVisibility(isUseToolbar() ? View.VISIBLE : View.GONE);
        root.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content's own root layout_width and layout_height are replaced: height 0 with weight
        // 1 makes it fill whatever space the Toolbar leaves.
        View content = getLayoutInflater().inflate(getLayoutId(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Binding runs after setContentView, so injected fields can find views inside the inflated
        // content.
        unbinder = ButterKnife.bind(this);

        // Created before initPresenter and the subclass hooks, so showLoadingDialog works from any
        // of them.
        mDialogFactory = new ProgressDialogHelper(getSupportFragmentManager(), savedInstanceState);
        mDialogFactory.setData(this);

        mPresenter = initPresenter();
        presenter = mPresenter;
        // A null presenter is allowed; then no lifecycle observer is added and no view is
        // attached.
        if (mPresenter != null) {
            // Observing the lifecycle lets the presenter receive onDestroy. The cast to V is
            // unchecked, so a subclass that does not implement V fails only when the presenter
            // uses its view.
            getLifecycle().addObserver(mPresenter);
            mPresenter.attachView((V) this);
        }

        if (isUseToolbar()) {
            initToolbar(savedInstanceState);
        }
        // hideToolbar always runs, so isShowToolbar returning false hides the Toolbar even after
        // initToolbar has set it up.
        hideToolbar(savedInstanceState);

        // 有加载区域id时只在该区域内切换状态，否则整个内容区
        View stateTarget = null;
        // An id of 0 or below, or an id not found in the layout, falls back to the whole content
        // view; setLoadingLayoutId is called twice, so it should return a constant.
        if (setLoadingLayoutId() > 0) {
            stateTarget = findViewById(setLoadingLayoutId());
        }
        mStateView = new StateView(stateTarget != null ? stateTarget : content);

        // Subclass hooks start only after the views, presenter, toolbar and StateView exist;
        // initWidget, initView and initViews, then initData() and initData(Bundle), run back to
        // back in that order.
        initWidget(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        if (isUseFragment()) {
            addFragment(savedInstanceState);
        }
        initData();
        initData(savedInstanceState);
        bindEventListener();
        onViewsReady();
        // loadData comes last, so any request it starts finds event listeners already bound.
        loadData();
    }

    /**
     * Builds the Toolbar with zero content insets and a full-size RelativeLayout holding four
     * single-line TextViews: back on the left, title centered, action on the right, and a hidden
     * search view just left of the action.
     */
    private void createToolbar() {
        mToolbar = new Toolbar(this);
        mToolbar.setContentInsetsAbsolute(0, 0);
        toolbar = mToolbar;
        headerView = mToolbar;
        titleBarView = mToolbar;

        RelativeLayout bar = new RelativeLayout(this);
        toolbarLeftView = newToolbarText(Gravity.CENTER_VERTICAL | Gravity.START);
        toolbarTitleView = newToolbarText(Gravity.CENTER);
        toolbarRightView = newToolbarText(Gravity.CENTER_VERTICAL | Gravity.END);
        toolbarSearchView = newToolbarText(Gravity.CENTER);
        toolbarSearchView.setVisibility(View.GONE);
        // The right view needs a generated id so the search view's LEFT_OF rule can refer to it.
        toolbarRightView.setId(View.generateViewId());

        // 12 dp converted to pixels by truncation; for example, density 3.5 gives 42 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        toolbarLeftView.setPadding(padding, 0, padding, 0);
        toolbarRightView.setPadding(padding, 0, padding, 0);
        toolbarSearchView.setPadding(padding, 0, padding, 0);

        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(toolbarLeftView, left);
        RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        title.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(toolbarTitleView, title);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(toolbarRightView, right);
        RelativeLayout.LayoutParams search = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        search.addRule(RelativeLayout.LEFT_OF, toolbarRightView.getId());
        bar.addView(toolbarSearchView, search);
        mToolbar.addView(bar, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 左侧默认为返回
        toolbarLeftView.setText(R.string.common_toolbar_back);
        toolbarLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through normal back handling, so overriding onBackPressed also changes what
                // this button does.
                onBackPressed();
            }
        });
    }

    private TextView newToolbarText(int gravity) {
        TextView textView = new TextView(this);
        textView.setGravity(gravity);
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * setContentView之前调用
     */
    protected void beforeSetContentView() {
    }

    protected void setupStatusBar() {
    }

    protected void initStatusBar() {
    }

    protected abstract int getLayoutId();

    /**
     * 初始化Presenter，默认取createPresenter()
     */
    protected P initPresenter() {
        // Override either initPresenter or createPresenter; both end in null by default, which
        // leaves the activity without a presenter.
        return createPresenter();
    }

    protected P createPresenter() {
        return null;
    }

    /**
     * isUseToolbar()为true时调用
     */
    protected void initToolbar(Bundle savedInstanceState) {
    }

    /**
     * isShowToolbar()为false时隐藏Toolbar
     */
    protected void hideToolbar(Bundle savedInstanceState) {
        if (!isShowToolbar()) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    protected void initWidget(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * isUseFragment()为true时调用，添加页面Fragment
     */
    protected void addFragment(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 绑定控件监听器
     */
    protected void bindEventListener() {
    }

    public void onViewsReady() {
    }

    @Override
    public void loadData() {
    }

    /**
     * 重新加载
     */
    public void onReload() {
    }

    /**
     * Returning false still creates the Toolbar but hides it and skips initToolbar.
     */
    protected boolean isUseToolbar() {
        return true;
    }

    public boolean isShowToolbar() {
        return true;
    }

    protected boolean isUseFragment() {
        return true;
    }

    /**
     * 返回布局中的View id则只在该View内切换页面状态；0或以下为整个内容区
     */
    protected int setLoadingLayoutId() {
        return 0;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public TextView getToolbarLeftView() {
        return toolbarLeftView;
    }

    public TextView getToolbarTitleView() {
        return toolbarTitleView;
    }

    public TextView getToolbarRightView() {
        return toolbarRightView;
    }

    /**
     * These alias getters return the same views as getToolbar and the toolbar text getters.
     */
    public Toolbar getTitleLayout() {
        return mToolbar;
    }

    public TextView getTitleBackView() {
        return toolbarLeftView;
    }

    public TextView getTitleTextView() {
        return toolbarTitleView;
    }

    public TextView getTitleActionView() {
        return toolbarRightView;
    }

    public TextView getBackView() {
        return toolbarLeftView;
    }

    public TextView getSettingView() {
        return toolbarRightView;
    }

    /**
     * 搜索按钮，位于右侧按钮左边，默认隐藏
     */
    public TextView getSearchView() {
        return toolbarSearchView;
    }

    @Override
    public void showLoadingDialog(String message) {
        mDialogFactory.show(message, true);
    }

    @Override
    public void hideLoadingDialog() {
        mDialogFactory.dismiss();
    }

    @Override
    public void showErr(NetworkError err) {
        // Only the error's message is shown; its code is not displayed.
        Toast.makeText(this, err.message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmptyView(int showType) {
        // mStateView is assigned before initWidget, so subclass hooks may already call these state
        // methods.
        mStateView.showEmpty(this, showType);
    }

    @Override
    public void showErrorView() {
        mStateView.showError(this);
    }

    @Override
    public void showLoadingView() {
        mStateView.showLoading();
    }

    @Override
    public void showContentView() {
        mStateView.showContent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDialogFactory.dialogManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unbinder.EMPTY is skipped, and exceptions from unbind are only printed, so
        // super.onDestroy always runs.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            try {
                unbinder.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
