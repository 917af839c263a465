/*
 * Adapter for IPopupWindow.PopupListener with empty bodies, so a subclass overrides only the show,
 * dismiss or hide events it needs, plus the exit and check-pass hooks added here.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.widget.PopupWindow;

import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;

/**
 * 弹窗监听：另有"返回"(onExit)和"家长验证通过"(onCheckPass)两个回调，其余空实现
 */
public abstract class SimplePopupListener implements IPopupWindow.PopupListener {

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss(PopupWindow popupWindow) {

    }

    @Override
    public void onHide() {

    }

    /**
     * 点击返回
     */
    public void onExit() {

    }

    /**
     * 家长验证通过
     */
    public void onCheckPass() {

    }
}
