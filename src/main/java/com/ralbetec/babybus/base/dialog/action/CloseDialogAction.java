/*
 * Dismisses the dialog when one is given and ignores the context and both arguments; a null dialog
 * does nothing.
 */
package com.ralbetec.babybus.base.dialog.action;

import android.content.Context;

import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * 关闭弹窗
 */
public class CloseDialogAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String arg1, String arg2) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
