/*
 * Shows a light-themed confirm dialog with the given message; its two buttons report to an
 * optional callback and then close it.
 */
package com.ralbetec.babybus.android.ad.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;

/**
 * 通用提示框工具类
 */
public class CommonDialogUtil {
    public static void showDialog(Context context, String message, final CommonDialogInterface commonDialogInterface) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // Each button calls its callback first and dismisses afterwards, so the callback runs
        // while the dialog is still on screen.
        builder.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (commonDialogInterface != null) {
                    commonDialogInterface.onConfirm();
                }
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (commonDialogInterface != null) {
                    commonDialogInterface.onCancel();
                }
                dialog.dismiss();
            }
        }).setCancelable(false);
        // With cancel turned off, the back key and touches outside do not close it; the dialog
        // only closes through a button, which calls onConfirm or onCancel when a callback is set.
        builder.show();
    }
}
