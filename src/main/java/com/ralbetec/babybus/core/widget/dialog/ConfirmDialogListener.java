/*
 * Receives the confirm or cancel choice of a confirmation dialog.
 */
package com.ralbetec.babybus.core.widget.dialog;

/**
 * 确认对话框的按钮回调
 */
public interface ConfirmDialogListener {

    void onConfirm();

    void onCancel();
}
