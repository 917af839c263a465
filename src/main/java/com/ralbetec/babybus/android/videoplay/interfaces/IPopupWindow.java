/*
 * Contract for a popup controller that also observes an Android lifecycle. The annotated methods
 * are invoked by the lifecycle it is registered with: destroy calls release(), pause and resume
 * are forwarded, and every event reaches onLifecycleChanged. PopupListener lets the owner learn
 * when the popup shows, hides or is dismissed.
 */
package com.ralbetec.babybus.android.videoplay.interfaces;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ralbetec.babybus.android.videoplay.popup.bean.PopupAnchor;

/**
 * 弹窗控制器接口
 */
public interface IPopupWindow extends LifecycleObserver {

    View getContentView();

    PopupWindow getPopupWindow();

    void setListener(PopupListener listener);

    void show(PopupAnchor anchor);

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void release();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    interface PopupListener {
        void onShow();

        void onDismiss(PopupWindow popupWindow);

        void onHide();
    }

}
