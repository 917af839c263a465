/*
 * Computes one visible flag from the fragment's lifecycle, hidden state, user-visible hint and
 * parent visibility, and re-evaluates it in every hook that can change one of those inputs. A
 * change goes to onVisibilityChanged, which forwards it to registered child fragments, so
 * visibility cascades down a nested tree.
 */
package com.ralbetec.babybus.core.service.baseview;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.service.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 可见性Fragment基类：页面对用户可见与否变化时回调onVisibilityChanged
 * 可见 = 已resume、未隐藏、userVisibleHint为true，且父Fragment（登记了本页面的）可见
 */
public abstract class BaseVisibilityFragment<P extends IPresenter<V>, V extends MvpView> extends BaseFragment<P, V>
        implements OnVisibilityChangedListener {

    private final List<OnVisibilityChangedListener> visibilityListeners = new ArrayList<>();

    /**
     * Starts true, so a fragment with no visibility-aware parent depends only on its own state.
     */
    private boolean parentVisible = true;

    /**
     * Starts false, so the first check that finds the fragment visible reports a change.
     */
    private boolean visible;

    /**
     * 登记子页面，立即告知当前可见性
     */
    public void addOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        // Duplicate registrations are ignored, so a child never receives the same notification
        // twice.
        if (listener != null && !visibilityListeners.contains(listener)) {
            visibilityListeners.add(listener);
            listener.onParentVisibilityChanged(visible);
        }
    }

    /**
     * 注销子页面
     */
    public void removeOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityListeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        // Removing itself from the parent stops the parent from notifying a destroyed child.
        // Removing a listener that was never registered does nothing.
        if (getParentFragment() instanceof BaseVisibilityFragment) {
            ((BaseVisibilityFragment<?, ?>) getParentFragment()).removeOnVisibilityChangedListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onParentVisibilityChanged(boolean parentVisible) {
        this.parentVisible = parentVisible;
        checkVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibility();
    }

    private void checkVisibility() {
        // All four conditions must hold; for example, a fragment that is resumed, shown and hinted
        // visible but has a hidden parent gives false.
        boolean nowVisible = isResumed() && !isHidden() && getUserVisibleHint() && parentVisible;
        // Only an actual flip is reported, so repeated hooks with unchanged inputs produce no
        // callbacks.
        if (nowVisible != visible) {
            visible = nowVisible;
            onVisibilityChanged(nowVisible);
        }
    }

    /**
     * 可见性变化，子类重写时需调用super以通知登记的子页面
     */
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        // Iterates over a copy, so a listener may register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (OnVisibilityChangedListener listener : new ArrayList<>(visibilityListeners)) {
            listener.onParentVisibilityChanged(isVisibleToUser);
        }
    }
}
