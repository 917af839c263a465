/*
 * Base Fragment for the MVP layer. It inflates its layout once and keeps it when the view is
 * recreated. It also wires up a presenter, ButterKnife bindings, a StateView for
 * loading/empty/error/content pages, and a progress-dialog helper. The first onCreateView runs
 * initialize, which inflates, binds, creates and attaches the presenter, calls initView and
 * bindEventListener, builds mStateView, then loads data at once or lazily. Lazy loading needs both
 * the prepared view and setUserVisibleHint(true), so loadData runs after whichever comes last. The
 * dialog helper is created in onCreate, so the dialog methods need onCreate to have run.
 */
package com.ralbetec.babybus.core.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.dialog.BaseDialogFragment;
import com.ralbetec.babybus.core.dialog.ProgressDialogHelper;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.widget.state.StateView;

/**
 * 基类Fragment
 */
public abstract class BaseFragment<P extends IPresenter<V>, V extends MvpView> extends Fragment
        implements MvpView, Loadable {

  public static final String TAG = BaseFragment.class.getSimpleName();
  /**
   * Set by initPresenter inside initialize; presenter holds the same object.
   */
  protected P mPresenter;//Presenter
  protected P presenter;
  protected LayoutInflater mInflater;
  /**
   * Kept after onDestroyView, so a recreated view reuses it instead of inflating again.
   */
  protected View rootView;//根View
  protected Unbinder unbinder;
  //是否可见
  protected boolean mIsVisible;
  //控制加载
  protected boolean mIsPrepare;

  protected BaseMvpActivity mActivity;
  protected Activity activity;
  //页面状态view
  protected StateView mStateView;

  protected ProgressDialogHelper mDialogFactory;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the host activity is not a BaseMvpActivity.
    mActivity = (BaseMvpActivity) getActivity();
    activity = getActivity();
  }

  protected BaseMvpActivity getHoldingActivity() {
    return mActivity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    LogUtils.d(TAG, "BaseFragment onCreateView rootView=" + rootView);
    //rootView为空才初始化
    if (rootView == null) {
      initialize(inflater, container, savedInstanceState);
    } else {
      // The old binding was released in onDestroyView, so fields are bound again to the kept
      // rootView.
      unbinder = ButterKnife.bind(this, rootView);
    }
    // With no loading layout id, the view handed back comes from mStateView rather than the
    // inflated layout.
    if(setLoadingLayoutId()<=0){
      rootView = mStateView.getLayout();
    }
    // A reused rootView may still hang under the previous container, and Android refuses to add a
    // view that already has a parent.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  protected void initialize(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    LogUtils.d(TAG, "BaseFragment initialize rootView");
    mInflater = inflater;
    rootView = mInflater.inflate(getLayoutId(), container, false);
    unbinder = ButterKnife.bind(this, rootView);
    // May be null, since createPresenter returns null by default; then no observer is added and no
    // view is attached.
    mPresenter = initPresenter();
    presenter = mPresenter;
    if (null != mPresenter) {
      // Registering as an observer lets the presenter's annotated IPresenter methods run on this
      // fragment's lifecycle events.
      getLifecycle().addObserver(mPresenter);
      mPresenter.attachView((V) this);
    }
    //初始化控件
    initView(rootView, savedInstanceState);
    bindEventListener();
    // The state view wraps the child with that id if it is found, and otherwise the whole
    // rootView.
    if(setLoadingLayoutId()>0){
      View loadingView = rootView.findViewById(setLoadingLayoutId());
      if(loadingView!=null){
        mStateView = new StateView(loadingView);
      }else{
        mStateView = new StateView(rootView);
      }
    }else{
      mStateView = new StateView(rootView);
    }
    if (isLazyLoad()) {
      // Marks the view ready; onLazyLoad then loads only if the fragment is already visible,
      // otherwise a later setUserVisibleHint(true) does it.
      mIsPrepare = true;
      onLazyLoad();
    } else {
      //加载数据
      loadData();
    }
  }

  protected boolean isLazyLoad(){ return true;}

  protected abstract int getLayoutId();

  /**
   * 初始化Presenter，默认取createPresenter()
   */
  protected P initPresenter() {
    return createPresenter();
  }

  protected P createPresenter() {
    return null;
  }

  /**
   * 初始化控件，默认调用initViews
   */
  protected void initView(View view, Bundle savedInstanceState) {
    initViews(view, savedInstanceState);
  }

  protected void initViews(View view, Bundle savedInstanceState) {
  }

  /**
   * 绑定控件监听器
   */
  protected void bindEventListener() {
  }

  /**
   * 加载数据，默认不做任何事
   */
  @Override
  public void loadData() {
  }

  /**
   * 重新加载
   */
  public void onReload() {
  }

  protected void onVisible() {
    onLazyLoad();
  }

  protected void onInvisible() {

  }

  /**
   * mIsPrepare is cleared before loading, so a tab that is shown, hidden and shown again calls
   * loadData only the first time.
   */
  private void onLazyLoad() {
    if (mIsVisible & mIsPrepare) {
      mIsPrepare = false;
      loadData();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      mIsVisible = true;
      onVisible();
    } else {
      mIsVisible = false;
      onInvisible();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The saved state lets the helper restore its dialogs after recreation; onSaveInstanceState
    // writes that state through dialogManager.
    mDialogFactory = new ProgressDialogHelper(getChildFragmentManager(),savedInstanceState);
    mDialogFactory.setData(this);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mDialogFactory.dialogManager.onSaveInstanceState(outState);
  }

  public BaseDialogFragment.DialogListener getDialogListener(){
    return mDialogFactory.dialogManager.getDialogListener();
  }


  public void clearDialogListener(){
    mDialogFactory.dialogManager.setDialogListener(null);
  }

  protected int setLoadingLayoutId() { return 0;}

  @Override
  public void showLoadingDialog(String message) {
    mDialogFactory.show(message,true);
  }

  @Override
  public void hideLoadingDialog() {
    mDialogFactory.dismiss();
  }

  @Override
  public void showErr(NetworkError err) {
    // Uses the activity stored in onAttach as the Toast context.
    Toast.makeText(mActivity, err.message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showEmptyView(int showType) { mStateView.showEmpty(this, showType);}

  @Override
  public void showErrorView() { mStateView.showError(this);}

  @Override
  public void showLoadingView() { mStateView.showLoading();}

  @Override
  public void showContentView() {mStateView.showContent();}

  public void showLoading() { showLoadingView();}

  public void showEmpty(int showType) { showEmptyView(showType);}

  public void showError() { showErrorView();}

  public void showContent() { showContentView();}

  @Override
  public void onDestroyView() {
    // ButterKnife returns Unbinder.EMPTY when nothing was bound; any failure while unbinding is
    // only printed.
    if (unbinder != Unbinder.EMPTY) {
      try {
        unbinder.unbind();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    super.onDestroyView();
  }

}
