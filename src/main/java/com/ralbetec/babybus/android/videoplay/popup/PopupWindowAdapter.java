/*
 * Gives empty bodies for onDismiss, onShow and onHide of IPopupWindow.PopupListener, so subclasses
 * override only the callbacks they need.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.widget.PopupWindow;

import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;

public abstract class PopupWindowAdapter implements IPopupWindow.PopupListener {

    @Override
    public void onDismiss(PopupWindow popupWindow) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
