/*
 * Base for popup controllers. The constructor stores the config and optional album detail, takes
 * the host window from the config, then asks the subclass for its content view and popup window.
 * Pause, resume and lifecycle hooks do nothing here, setListener only stores the listener, and
 * release() dismisses the popup if one exists.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupConfig;

/**
 * 弹窗基类
 */
public abstract class AbstractPopupWindow implements IPopupWindow {
    protected View contentView;
    protected PopupConfig params;
    protected PopupWindow popupWindow;
    protected PopupListener listener;

    protected Window window;

    protected VideoAlbumDetailBean albumDetail;

    public AbstractPopupWindow(PopupConfig params, VideoAlbumDetailBean detailBean) {
        // Set before init because subclasses read the album detail while building their content
        // view.
        this.albumDetail = detailBean;
        init(params);
    }

    public AbstractPopupWindow(PopupConfig params) {
        init(params);
    }

    private void init(PopupConfig params) {
        this.params = params;

        window = this.params.window;
        // Built before the popup window, which subclasses create around this view. Both calls run
        // inside this constructor, before any subclass field initializers.
        contentView = getContentView();
        popupWindow = getPopupWindow();
    }

    @Override
    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void release() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {

    }
}
