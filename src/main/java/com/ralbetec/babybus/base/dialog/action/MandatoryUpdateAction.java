/*
 * Passes the context and both arguments to UpdateManager.navigateToUpdate with the flag set to
 * true, and unlike SoftUpdateAction it never dismisses the dialog.
 */
package com.ralbetec.babybus.base.dialog.action;

import android.content.Context;

import com.ralbetec.babybus.base.dialog.update.UpdateManager;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * 强制升级：弹窗保留，进入不可取消的升级页（arg1 为下载地址，arg2 为 apk 的 md5）
 */
public class MandatoryUpdateAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String arg1, String arg2) {
        UpdateManager.navigateToUpdate(context, arg1, arg2, true);
    }
}
