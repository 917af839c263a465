/*
 * Dismisses the dialog when present and then calls UpdateManager.navigateToUpdate with the flag
 * set to false, which is the only difference from MandatoryUpdateAction apart from the dismissal.
 */
package com.ralbetec.babybus.base.dialog.action;

import android.content.Context;

import com.ralbetec.babybus.base.dialog.update.UpdateManager;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * 软件升级：关闭弹窗，进入升级页（arg1 为下载地址，arg2 为 apk 的 md5）
 */
public class SoftUpdateAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String arg1, String arg2) {
        if (dialog != null) {
            dialog.dismiss();
        }
        UpdateManager.navigateToUpdate(context, arg1, arg2, false);
    }
}
