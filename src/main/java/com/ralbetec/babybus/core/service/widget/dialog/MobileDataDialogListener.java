/*
 * Gives every dialog callback an empty body so subclasses override only what they need, and maps
 * the parent-check results onto onConfirm, onFail and onCancel.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

/**
 * 提示/家长验证对话框的监听，按需重写。
 * 用于家长验证时：答对回调 onConfirm，取消回调 onCancel，答错回调 onFail。
 */
public abstract class MobileDataDialogListener implements ParentCheckListener {

    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void onClose() {
    }

    public void onIgnore() {
    }

    public void onContinue() {
    }

    public void onCancelDownload() {
    }

    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    public void onExit() {
    }

    public void onFail() {
    }

    public void onNeutral() {
    }

    public void onAgeCorrectCancel() {
    }

    public void onAgeCorrectConfirm() {
    }

    @Override
    public void onNumberInput() {
    }

    /**
     * A correct parent-check answer arrives as onConfirm, so one override serves both plain
     * confirmation and verification.
     */
    @Override
    public void onCheckSuccess() {
        onConfirm();
    }

    @Override
    public void onCheckFailed() {
        onFail();
    }

    @Override
    public void onCheckCancel() {
        onCancel();
    }
}
